/*
 * Holds one activity type with its low, high, average and standard-deviation values, all as ints.
 * The setters impose no order between low and high.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存ACTIVITY LEVEL TYPES的宠物信息
 */
public class PetActivityTypesBean implements Serializable {

    /**
     * A pinned serialVersionUID keeps already serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1L;

    private int activityType;


    private int lowValue;


    private int highValue;


    /**
     * The average and standard deviation are ints, so a fractional statistic must be rounded or
     * truncated before it is set.
     */
    private int avgValue;


    private int stdevValue;

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    public int getStdevValue() {
        return stdevValue;
    }

    public void setStdevValue(int stdevValue) {
        this.stdevValue = stdevValue;
    }
}
