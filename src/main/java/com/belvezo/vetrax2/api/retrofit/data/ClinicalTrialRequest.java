/*
 * Reply of IsClinicalTrial: a single Key flag, which stays false if the JSON omits it.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class ClinicalTrialRequest {
 @SerializedName("Key")
    public boolean key;
}
