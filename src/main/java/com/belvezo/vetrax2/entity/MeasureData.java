/*
 * A Gson and Java-serializable record of one measurement. All five fields, value and date
 * included, are strings mapped to capitalized JSON keys, so numbers and dates arrive unparsed.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One measured value (for example a weight); IsUpload is "Yes" or "No".
 */
public class MeasureData implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("MeasuredDataName")
    private String measuredDataName;
    /**
     * The value stays text. A reader must convert it, for example "12.5" with Double.parseDouble,
     * and handle null or non-numeric input.
     */
    @SerializedName("Value")
    private String value;
    @SerializedName("Date")
    private String date;
    @SerializedName("Units")
    private String units;
    /**
     * Compared as text against "Yes" or "No", and the comparison is case-sensitive.
     */
    @SerializedName("IsUpload")
    private String isUpload;

    public String getMeasuredDataName() {
        return measuredDataName;
    }

    public void setMeasuredDataName(String measuredDataName) {
        this.measuredDataName = measuredDataName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }
}
