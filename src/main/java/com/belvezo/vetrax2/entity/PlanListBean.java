/*
 * Holds one plan list entry: a type name, the pet's name and the plan ID, with plain getters and
 * setters.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存宠物plan subscription界面的数据
 */
public class PlanListBean implements Serializable {

    private static final long serialVersionUID = -1L;

    private String TypeName;

    /**
     * 宠物名称
     */
    private String PetName;


    /**
     * PlanID stays 0 until it is set, like any int field.
     */
    private int PlanID;


    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int planID) {
        this.PlanID = planID;
    }

    public String getPetName() {
        return PetName;
    }

    public void setPetName(String petName) {
        this.PetName = petName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }
}
