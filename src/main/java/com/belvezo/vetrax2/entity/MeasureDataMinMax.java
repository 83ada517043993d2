/*
 * A Gson record of the allowed range for one named measurement, keyed by the same MeasuredDataName
 * that MeasureData uses.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MeasureDataMinMax implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("MeasuredDataName")
    private String measuredDataName;
    /**
     * Both bounds are strings, so a range check must parse each side first; compared as text, "9"
     * ranks above "10".
     */
    @SerializedName("MinimumValue")
    private String minimumValue;
    @SerializedName("MaximumValue")
    private String maximumValue;

    public String getMeasuredDataName() {
        return measuredDataName;
    }

    public void setMeasuredDataName(String measuredDataName) {
        this.measuredDataName = measuredDataName;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }
}
