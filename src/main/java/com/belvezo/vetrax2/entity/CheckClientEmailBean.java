/*
 * A Serializable holder for two strings. Both fields start as null until set, so a reader can see
 * null as well as an empty email.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * Reply of CheckClientEmail: an empty email means no account.
 */
public class CheckClientEmailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String email;
    private String phoneNumber;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
