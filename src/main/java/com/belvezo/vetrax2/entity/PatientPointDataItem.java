package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * One {key: date, value: points} entry of PatientPointData.
 */
public class PatientPointDataItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private int value;

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
