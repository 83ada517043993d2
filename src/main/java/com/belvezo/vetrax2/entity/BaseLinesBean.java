/*
 * A Serializable record of one baseline row: a pet id, a behaviour type and a day amount, all ints
 * that default to 0.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

public class BaseLinesBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int patientId;
    private int behaviorType;
    private int dayAmount;

    public void setId(int id) {
        this.id = id;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    /**
     * Only dayAmount has a getter; id, patientId and behaviorType can be set but not read back
     * through this class.
     */
    public int getDayAmount() {
        return dayAmount;
    }

    public void setDayAmount(int dayAmount) {
        this.dayAmount = dayAmount;
    }
}
