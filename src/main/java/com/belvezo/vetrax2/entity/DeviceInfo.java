/*
 * Pairs a pet id with a device number and a firmware string read from JSON; both strings are
 * stored as given and never parsed here.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    @SerializedName("PetID")
    private int PetID;
    /**
     * A String rather than a number, so leading zeros or letters survive the trip through JSON.
     */
    @SerializedName("DeviceNumber")
    private String DeviceNumber;
    @SerializedName("Firmware")
    private String Firmware;

    public int getPetID() {
        return PetID;
    }

    public void setPetID(int petID) {
        PetID = petID;
    }

    public String getDeviceNumber() {
        return DeviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        DeviceNumber = deviceNumber;
    }

    public String getFirmware() {
        return Firmware;
    }

    public void setFirmware(String firmware) {
        Firmware = firmware;
    }
}
