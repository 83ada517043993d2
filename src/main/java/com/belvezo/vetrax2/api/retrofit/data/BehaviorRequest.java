/*
 * Body for SetUserTarget, giving one patient's target value and unit for one behavior type. All
 * four fields are set only in the constructor and have no getters, so the object exists only to be
 * serialized.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class BehaviorRequest {
    @SerializedName("PatientID")
    private long patientID;
    @SerializedName("BehaviorType")
    private int behaviorType;
    @SerializedName("TargetValue")
    private int targetValue;
    @SerializedName("TargetUnit")
    private String targetUnit;


    public BehaviorRequest(long patientID, int behaviorType,  int targetValue,  String targetUnit) {
        this.patientID = patientID;
        this.behaviorType = behaviorType;
        this.targetValue = targetValue;
        this.targetUnit = targetUnit;
    }

}
