/*
 * Describes a patient's index over time: plan type, scoring system, short and long names, and a
 * list of Indice entries. Each Indice holds a date, a plan index and that date's Events. Gson
 * fills it from JSON keys, but the id field has no key name and is matched only by "id". The class
 * is not Serializable, so it cannot travel with Java serialization the way the Serializable beans
 * can.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientIndex {
    private int id;
    /**
     * A String here, while ActivityDataBean and Competitions hold patient ids as int, so comparing
     * them needs a conversion.
     */
    @SerializedName("PatientID")
    private String patientID;
    @SerializedName("PlanType")
    private String planType;
    @SerializedName("ScoringSystem")
    private String scoringSystem;
    /**
     * A missing key leaves this list null rather than empty, so code that iterates it has to check
     * for null first.
     */
    @SerializedName("IndicesByDate")
    private List<Indice> indicesByDate;
    @SerializedName("ShortName")
    private String shortName;
    @SerializedName("LongName")
    private String longName;

    public PatientIndex(){}

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getScoringSystem() {
        return scoringSystem;
    }

    public void setScoringSystem(String scoringSystem) {
        this.scoringSystem = scoringSystem;
    }

    public List<Indice> getIndicesByDate() {
        return indicesByDate;
    }

    public void setIndicesByDate(List<Indice> indicesByDate) {
        this.indicesByDate = indicesByDate;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
