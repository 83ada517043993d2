/*
 * A Gson holder for a {Key, Value} pair of strings; HandleScoreSurveyTileInfoBean reuses it by
 * subclassing.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Generic {Key, Value} reply; Key is "true"/"false" as text.
 */
public class ForgetPasswordBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Key stays a String, so callers compare text such as "true" instead of reading a boolean.
     */
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
