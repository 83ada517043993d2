/*
 * A read-only Gson target for the clinic reply. Each of its eight string fields maps to a
 * capitalized JSON key through @SerializedName. There are no setters, so the values come from
 * deserialization.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Reply of GetClinicInformation: the pet's clinic, shown on the contacts screen.
 */
public class ClinicInformation implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Keys must match the JSON exactly: a missing key, or one with different capitals, leaves its
     * field null.
     */
    @SerializedName("ClinicName")
    private String clinicName;
    @SerializedName("DoctorName")
    private String doctorName;
    @SerializedName("Address")
    private String address;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("Zip")
    private String zip;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Email")
    private String email;

    public String getClinicName() {
        return clinicName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
