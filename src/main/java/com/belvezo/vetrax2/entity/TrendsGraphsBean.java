/*
 * Holds one trends graph entry: an id, a behavior type, a chart type and an average value, all
 * ints with pass-through accessors.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存宠物首页动态graphs界面的数据
 */
public class TrendsGraphsBean implements Serializable {

    private static final long serialVersionUID = -1L;


    private int id;


    /**
     * behaviorType and chartType are bare ints, and this class defines no set of allowed values.
     */
    private int behaviorType;

    /**
     * 平均值
     */
    private int avgValue;


    private int chartType;

    public int getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }
}
