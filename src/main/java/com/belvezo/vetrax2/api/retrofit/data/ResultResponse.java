/*
 * Shared reply for several endpoints, each of which fills only some fields. Any field the JSON
 * omits stays false, null or 0.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @SerializedName("Result")
    public boolean result;
    @SerializedName("Key")
    public boolean key;
    @SerializedName("Value")
    public String value;

    @SerializedName("RebateRequestID")
    public long rebateRequestID;
}
