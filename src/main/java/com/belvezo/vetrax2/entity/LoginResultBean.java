/*
 * A Serializable record of a login outcome: an int client id and four strings (email, token,
 * password and device number), with plain getters and setters.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * Login result held in DataMgr.loginResultBean.
 */
public class LoginResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so a result whose id was never set reads as 0.
     */
    private int clientID;
    private String email;
    /**
     * Stored as given; the class does not check it for null or emptiness.
     */
    private String token;
    private String password;
    private String deviceNumber;

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
