/*
 * A mutable Serializable record of the logged-in client: one int id and eight strings, each
 * reached through a getter and setter pair with no checks. Nulls and empty strings pass through
 * exactly as given.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * The logged-in client, as stored in the client table.
 */
public class ClientBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so a client whose id was never set reads as 0 rather than null.
     */
    private int id;
    private String email;
    /**
     * Stored as whatever string the caller passes; the class neither encrypts it nor checks it.
     */
    private String password;
    /**
     * The class keeps clientName apart from firstName and lastName and derives none of them from
     * the others, so each must be set separately.
     */
    private String clientName;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    /**
     * A plain string; the class does not load or check it.
     */
    private String picture;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
