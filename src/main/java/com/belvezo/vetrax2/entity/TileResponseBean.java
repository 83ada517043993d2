/*
 * Holds one submitted tile response: response and schedule IDs, the tile definition ID, pet ID,
 * plan ID, order number, submission time and response value, plus an id field. The getters and
 * setters pass values through unchanged. The fields are declared in a mixed order, interleaved
 * with their accessors.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 保存Tile response list的数据
 */
public class TileResponseBean implements Serializable {

    @SerializedName("ResponseID")
    private int ResponseID;

    public int getResponseID() {
        return ResponseID;
    }

    public void setResponseID(int responseID) {
        ResponseID = responseID;
    }


    /**
     * ScheduleID is an int here, while TilesInfoBean.TileInfoChildBean holds scheduleId as a long.
     * Copying from there needs a narrowing cast, which drops bits beyond the int range.
     */
    @SerializedName("ScheduleID")
    private int ScheduleID;

    public int getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(int scheduleID) {
        ScheduleID = scheduleID;
    }


    private static final long serialVersionUID = 1L;

    private int id;


    /**
     * tile 定义ID
     */
    @SerializedName("TileDefID")
    private int TileDefID;


    private int PetID;


    @SerializedName("PlanID")
    private int PlanID;


    @SerializedName("OrderNumber")
    private int OrderNumber;


    /**
     * SubmittedTime is kept as text and is not parsed here.
     */
    @SerializedName("SubmittedTime")
    private String SubmittedTime;


    @SerializedName("ResponseValue")
    private String ResponseValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTileDefID() {
        return TileDefID;
    }

    public void setTileDefID(int tileDefID) {
        this.TileDefID = tileDefID;
    }

    public int getPetID() {
        return PetID;
    }

    public void setPetID(int petID) {
        this.PetID = petID;
    }

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int planID) {
        this.PlanID = planID;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.OrderNumber = orderNumber;
    }

    public String getResponseValue() {
        return ResponseValue;
    }

    public void setResponseValue(String responseValue) {
        this.ResponseValue = responseValue;
    }

    public String getSubmittedTime() {
        return SubmittedTime;
    }

    public void setSubmittedTime(String submittedTime) {
        SubmittedTime = submittedTime;
    }
}
