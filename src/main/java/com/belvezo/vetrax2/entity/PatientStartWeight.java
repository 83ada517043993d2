/*
 * Holds a pet's start-weight values for JSON: pet ID, start weight, its unit and the vet's target
 * weight, with the keys fixed by @SerializedName.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 保存宠物start weight界面的数据
 */
public class PatientStartWeight implements Serializable {

    @SerializedName("PetID")
    private int petid;
    /**
     * This is a boxed Float, so an absent StartWeight key leaves null, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("StartWeight")
    private Float startweight;//体重数字
    @SerializedName("WeightUnit")
    private String weightunit;//体重单位
    @SerializedName("VetTargetWeight")
    private String vettargetweight;//目标体重
    /**
     * Gson works on the fields directly, so these accessor names do not affect the JSON keys.
     */
    public int getPetid() {
        return petid;
    }

    public void setPetid(int patientid) {
        this.petid = patientid;
    }

    public Float getStartWeight() {
        return startweight;
    }

    public void setStartWeight(Float startWeight) {
        this.startweight = startWeight;
    }

    public String getWeightUnit() {
        return weightunit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightunit = weightUnit;
    }

    public String getVetTargetWeight() {
        return vettargetweight;
    }

    public void setVetTargetWeight(String vetTargetWeight) {
        this.vettargetweight = vetTargetWeight;
    }
}
