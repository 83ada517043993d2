/*
 * A Serializable pet record that serves both as the Gson target of the pet list reply and as the
 * row kept in the local table. Most fields map to JSON keys through @SerializedName. clentId and
 * sex have no annotation, so Gson fills them only from keys spelled exactly like the field names;
 * otherwise they stay 0 and null until their setters are called. gender has a getter but no
 * setter, so its parsed value is read and copied into sex for storage.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A pet. From GetPatients the gender arrives in "Gender" and is stored in the sex column; status >= 1 marks an active pet.
 */
public class PatientBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Set from "PetID"; a reply without that key leaves it at 0.
     */
    @SerializedName("PetID")
    private int id;
    /**
     * No annotation, so Gson reads this only from a JSON key named "clentId"; otherwise it stays 0
     * until setClentId is called.
     */
    private int clentId;
    @SerializedName("PetName")
    private String name;
    @SerializedName("PhotoUrl")
    private String picture;
    /**
     * This key is lower-case "petAge", unlike the others. The match is exact, so a reply sending
     * "PetAge" would leave age null.
     */
    @SerializedName("petAge")
    private String age;
    /**
     * Holds the Birthday text exactly as sent; nothing here parses it as a date.
     */
    @SerializedName("Birthday")
    private String bithday;
    @SerializedName("PetBreed")
    private String breed;
    /**
     * The weight is kept as text, so arithmetic on it needs parsing first.
     */
    @SerializedName("Weight")
    private String weight;
    /**
     * No annotation: Gson fills this only from a key named exactly "sex", so after parsing the pet
     * list it is null until setSex is called.
     */
    private String sex;
    /**
     * Filled only by Gson from "Gender"; with no setter, it is the source copied into sex.
     */
    @SerializedName("Gender")
    private String gender;
    /**
     * Maps a JSON boolean; if the key is missing it reads false.
     */
    @SerializedName("IsNeutered")
    private boolean neutered;
    @SerializedName("ConversationID")
    private String conversationID;
    @SerializedName("ClinicName")
    private String clinicName;
    @SerializedName("DeviceNumber")
    private String deviceNumber;
    @SerializedName("PrimaryDiagnosis")
    private String primaryDiagnosis;
    @SerializedName("SecondaryDiagnosis")
    private String secondaryDiagnosis;
    /**
     * Battery, LastSeen and Firmware stay as the text sent, with no unit or date parsing here.
     */
    @SerializedName("Battery")
    private String battery;
    @SerializedName("LastSeen")
    private String lastSeen;
    @SerializedName("Firmware")
    private String firmware;
    @SerializedName("PlanName")
    private String planName;
    /**
     * An int. Following the class comment, 1 or more marks an active pet, so the 0 left by a
     * missing key reads as inactive.
     */
    @SerializedName("Status")
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClentId() {
        return clentId;
    }

    public void setClentId(int clentId) {
        this.clentId = clentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBithday() {
        return bithday;
    }

    public void setBithday(String bithday) {
        this.bithday = bithday;
    }

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGender() {
        return gender;
    }

    public boolean isNeutered() {
        return neutered;
    }

    public void setNeutered(boolean neutered) {
        this.neutered = neutered;
    }

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getPrimaryDiagnosis() {
        return primaryDiagnosis;
    }

    public void setPrimaryDiagnosis(String primaryDiagnosis) {
        this.primaryDiagnosis = primaryDiagnosis;
    }

    public String getSecondaryDiagnosis() {
        return secondaryDiagnosis;
    }

    public void setSecondaryDiagnosis(String secondaryDiagnosis) {
        this.secondaryDiagnosis = secondaryDiagnosis;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
