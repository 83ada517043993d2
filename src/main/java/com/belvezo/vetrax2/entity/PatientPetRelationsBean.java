/*
 * A Serializable link between a doctor and a patient by int ids, plus a free string object. Only
 * setters exist, so nothing here reads it back.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

public class PatientPetRelationsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int doctorId;
    private int patientId;
    private String object;

    public void setId(int id) {
        this.id = id;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
