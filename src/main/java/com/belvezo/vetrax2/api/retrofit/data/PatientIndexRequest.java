/*
 * Body for GetPatientIndexData. The date is sent as StartDate, and the day count is sent as a
 * string rather than a number.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class PatientIndexRequest {
    @SerializedName("PatientID")
    private long patientId;
    @SerializedName("StartDate")
    private String date;
    @SerializedName("Days")
    private String days;

    public PatientIndexRequest(long patientId, String date, String days) {
        this.patientId = patientId;
        this.date = date;
        this.days = days;
    }
}
