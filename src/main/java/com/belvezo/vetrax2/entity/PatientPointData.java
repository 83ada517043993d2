/*
 * Holds a patient's contest points as read from JSON: contest ID, running total, points for the
 * next level, a reward status text, and two PatientPointDataItem lists (gained and history). Each
 * @SerializedName key matches its field name, so renaming a field leaves the JSON key unchanged.
 * The getters and setters pass values through with no checks or conversion.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Get My Points API bean
 */

public class PatientPointData implements Serializable {

    @SerializedName("PatientContestID")
    private int PatientContestID;
    /**
     * A missing TotalPoint or NextLevelPoint key leaves 0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("TotalPoint")
    private int TotalPoint;
    @SerializedName("NextLevelPoint")
    private int NextLevelPoint;
    @SerializedName("RewardStatus")
    private String RewardStatus;
    /**
     * A missing list key leaves the field null rather than empty. The getters return the stored
     * list itself, so edits made through it change this object.
     */
    @SerializedName("GainedPoints")
    private List<PatientPointDataItem> GainedPoints;
    @SerializedName("HistoryPoints")
    private List<PatientPointDataItem> HistoryPoints;

    public int getPatientContestID() {
        return PatientContestID;
    }

    public void setPatientContestID(int patientContestID) {
        PatientContestID = patientContestID;
    }

    public int getTotalPoint() {
        return TotalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        TotalPoint = totalPoint;
    }

    public int getNextLevelPoint() {
        return NextLevelPoint;
    }

    public void setNextLevelPoint(int nextLevelPoint) {
        NextLevelPoint = nextLevelPoint;
    }

    public String getRewardStatus() {
        return RewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        RewardStatus = rewardStatus;
    }

    public List<PatientPointDataItem> getGainedPoints() {
        return GainedPoints;
    }

    public void setGainedPoints(List<PatientPointDataItem> gainedPoints) {
        GainedPoints = gainedPoints;
    }

    public List<PatientPointDataItem> getHistoryPoints() {
        return HistoryPoints;
    }

    public void setHistoryPoints(List<PatientPointDataItem> historyPoints) {
        HistoryPoints = historyPoints;
    }
}
