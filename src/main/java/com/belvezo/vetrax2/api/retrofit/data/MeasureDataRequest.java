/*
 * Body for UploadAsMeasuredData, carrying one named reading per request. The value and date are
 * strings and the units are sent separately, so callers format them before constructing the
 * request.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class MeasureDataRequest
{
    @SerializedName("PatientID")
    private long patientID;
    @SerializedName("MeasuredDataName")
    private String measuredDataName;
    @SerializedName("Value")
    private String value;
    @SerializedName("Date")
    private String date;
    @SerializedName("Units")
    private String units;

    public MeasureDataRequest(long patientID, String measuredDataName,  String value, String date, String units) {
        this.patientID = patientID;
        this.measuredDataName = measuredDataName;
        this.value = value;
        this.date = date;
        this.units = units;
    }

}
