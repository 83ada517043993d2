/*
 * Holds one activity reading as Gson reads it from JSON: a pet id, a behavior type, a date string,
 * an hour, a quarter ordering and an amount. Every value is stored as given, with no checks and no
 * derived fields.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityDataBean implements Serializable {
    /**
     * Fixed at -1, so Java serialization does not reject saved instances for a class id mismatch
     * after fields change. Fields added since then read back as 0 or null.
     */
    private static final long serialVersionUID = -1;

    private int id;
    /**
     * The JSON key is "PetID" while the Java side calls it patientId. The field id has no key
     * name, so Gson with default naming matches it only by "id".
     */
    @SerializedName("PetID")
    private int patientId;
    @SerializedName("BehaviorType")
    private int behaviorType;
    @SerializedName("CreateDate")
    private String createDate;
    @SerializedName("Hour")
    private int hour;
    @SerializedName("QuarterOrdering")
    private int quarterOrdering;
    @SerializedName("Amount")
    private int amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getQuarterOrdering() {
        return quarterOrdering;
    }

    public void setQuarterOrdering(int quarterOrdering) {
        this.quarterOrdering = quarterOrdering;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
