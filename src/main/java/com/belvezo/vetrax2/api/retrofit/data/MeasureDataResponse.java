/*
 * Reply of GetAsMeasuredData, holding the patient id, a MinMax list and a Data list of readings.
 * Any key missing from the JSON leaves its list null, so callers must check before iterating.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.MeasureDataMinMax;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeasureDataResponse implements Serializable {
    @SerializedName("PatientID")
    private long patientID;
    @SerializedName("MinMax")
    private ArrayList<MeasureDataMinMax> minMax;
    @SerializedName("Data")
    private ArrayList<MeasureData> measureDatas;

    public long getPatientID() {
        return patientID;
    }

    public void setPatientID(long patientID) {
        this.patientID = patientID;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also change this response.
     */
    public ArrayList<MeasureDataMinMax> getMinMax() {
        return minMax;
    }

    public void setMinMax(ArrayList<MeasureDataMinMax> minMax) {
        this.minMax = minMax;
    }

    /**
     * Like getMinMax, this returns the live list rather than a copy.
     */
    public ArrayList<MeasureData> getMeasureDatas() {
        return measureDatas;
    }

    public void setMeasureDatas(ArrayList<MeasureData> measureDatas) {
        this.measureDatas = measureDatas;
    }
}
