package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ClientLogin; the password is already 3DES-encrypted by the caller.
 */
public class LoginRequest {
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
