/*
 * A Serializable doctor record with an int id, a name and a picture. It has setters but no
 * getters, so the fields are write-only here.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

public class DoctorBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String picture;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPciture(String picture) {
        this.picture = picture;
    }
}
