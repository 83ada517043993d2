/*
 * Body for ForgotPassword. The email is sent under the JSON key "value", and "key" is always sent
 * as an empty string.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordRequest {
    @SerializedName("value")
    private String email;
    @SerializedName("key")
    private String key;

    public ForgotPasswordRequest(String email){
        this.email = email;
        this.key = "";
    }
}
