/*
 * Carries a behavior's definition: its type, name, value range, units, targets and string flags.
 * It has no Gson annotations, so the capitalised field names are the names a reflective mapper
 * sees. Getters and setters only move values, so strings start null and ints start 0. VetTarget
 * and UserTarget are ints here, not strings as in BehaviorModelBean.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing
 * fields changes that id for previously serialized data.
 */
public class BehaviorsBean implements Serializable {
    /**
     * Gson with default naming reads keys spelled exactly as these fields, for example
     * "BehaviorType", and the matching is case-sensitive. The setters can skip "this." because
     * each parameter differs from its field in case.
     */
    private int BehaviorType;
    private String BehaviorName;
    private int MaximumValue;
    private int MinimumValue;
    private String Units;
    private int VetTarget;
    private int UserTarget;
    private String PositiveIndicator;
    private String ReportingIntervalIndicator;
    private String IncludedInIndex;
    /**
     * Written with a lowercase "of". This exact spelling is the key default naming matches, so
     * renaming the field changes the expected key.
     */
    private String ShortNameofUnits;
    private String InPlan;
    private String AllowsTarget;

    public BehaviorsBean() {
    }

    public int getBehaviorType() {
        return BehaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        BehaviorType = behaviorType;
    }

    public String getBehaviorName() {
        return BehaviorName;
    }

    public void setBehaviorName(String behaviorName) {
        BehaviorName = behaviorName;
    }

    public int getMaximumValue() {
        return MaximumValue;
    }

    public void setMaximumValue(int maximumValue) {
        MaximumValue = maximumValue;
    }

    public int getMinimumValue() {
        return MinimumValue;
    }

    public void setMinimumValue(int minimumValue) {
        MinimumValue = minimumValue;
    }

    public String getUnits() {
        return Units;
    }

    public void setUnits(String units) {
        Units = units;
    }

    public int getVetTarget() {
        return VetTarget;
    }

    public void setVetTarget(int vetTarget) {
        VetTarget = vetTarget;
    }

    public int getUserTarget() {
        return UserTarget;
    }

    public void setUserTarget(int userTarget) {
        UserTarget = userTarget;
    }

    public String getPositiveIndicator() {
        return PositiveIndicator;
    }

    public void setPositiveIndicator(String positiveIndicator) {
        PositiveIndicator = positiveIndicator;
    }

    public String getReportingIntervalIndicator() {
        return ReportingIntervalIndicator;
    }

    public void setReportingIntervalIndicator(String reportingIntervalIndicator) {
        ReportingIntervalIndicator = reportingIntervalIndicator;
    }

    public String getIncludedInIndex() {
        return IncludedInIndex;
    }

    public void setIncludedInIndex(String includedInIndex) {
        IncludedInIndex = includedInIndex;
    }

    public String getShortNameofUnits() {
        return ShortNameofUnits;
    }

    public void setShortNameofUnits(String shortNameofUnits) {
        ShortNameofUnits = shortNameofUnits;
    }

    public String getInPlan() {
        return InPlan;
    }

    public void setInPlan(String inPlan) {
        InPlan = inPlan;
    }

    public String getAllowsTarget() {
        return AllowsTarget;
    }

    public void setAllowsTarget(String allowsTarget) {
        AllowsTarget = allowsTarget;
    }
}
