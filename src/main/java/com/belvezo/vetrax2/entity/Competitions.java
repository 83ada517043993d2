/*
 * Links a patient to a clinic, a plan and two contest ids, which Gson reads from keys such as
 * "PatientContestID" into lower-case int fields.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Competitions implements Serializable {

    @SerializedName("PatientID")
    private int patientid;
    @SerializedName("ClinicID")
    private int clinicid;
    @SerializedName("PlanID")
    private int planid;
    /**
     * Reached through getContestid and setContestid; no accessor has "account" in its name.
     */
    @SerializedName("AccountContestID")
    private int accountcontestid;
    /**
     * Kept apart from accountcontestid, each with its own key and accessor pair.
     */
    @SerializedName("PatientContestID")
    private int patientcontestID;

    public int getPatientid() {
		return patientid;
	}

	public void setPatientid(int patientid) {
		this.patientid = patientid;
	}

	public int getClinicid() {
		return clinicid;
	}

	public void setClinicid(int clinicid) {
		this.clinicid = clinicid;
	}

	public int getPlanid() {
		return planid;
	}

	public void setPlanid(int planid) {
		this.planid = planid;
	}

	public int getContestid() {
		return accountcontestid;
	}

	public void setContestid(int accountcontestid) {
		this.accountcontestid = accountcontestid;
	}

	public int getPatientContestid() {
		return patientcontestID;
	}

	public void setPatientContestid(int patientcontestID) {
		this.patientcontestID = patientcontestID;
	}

    

}
