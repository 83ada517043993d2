/*
 * Carries a client ID and a token for setting a password. Unlike most beans here, it does not
 * implement Serializable.
 */
package com.belvezo.vetrax2.entity;

/**
 *  set password
 */
public class SetPasswordBean {

    private int ClientID;
    private String Token;


    public int getClientID() {
        return ClientID;
    }

    public void setClientID(int clientID) {
        this.ClientID = clientID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }
}
