/*
 * Describes one behavior and its target settings as Gson reads them from JSON, plus four fields
 * with no @SerializedName: target type, yesterday's Event, a list of activity readings and a value
 * from two days ago. The flags inPlan, includedInIndex and allowsTarget are kept as strings that
 * default to "No". The copy constructor copies only the JSON-keyed settings, so a copy starts with
 * default values in the other four fields. toString gives the behavior name alone.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any field change
 * then makes previously serialized instances unreadable.
 */
public class BehaviorModelBean implements Serializable {

	@SerializedName("BehaviorName")
	private String behaviorName;
	@SerializedName("BehaviorType")
	private int behaviorType=12;
	@SerializedName("InPlan")
	private String inPlan="No";
	@SerializedName("IncludedInIndex")
	private String includedInIndex="No";
	@SerializedName("AllowsTarget")
	private String allowsTarget="No";
	@SerializedName("LongNameOfChartHeader")
	private String longNameOfChartHeader="";
	@SerializedName("MaximumValue")
	private int maximumValue;
	@SerializedName("MinimumValue")
	private int minimumValue;
	@SerializedName("Units")
	private String units;
	@SerializedName("ShortNameOfUnits")
	private String shortNameOfUnits="units";
	/**
	 * vetTarget and userTarget are strings here, whereas BehaviorsBean holds them as int, so
	 * moving values between the two needs a conversion.
	 */
	@SerializedName("VetTarget")
    private String vetTarget;
	@SerializedName("UserTarget")
    private String userTarget;
	@SerializedName("PositiveIndicator")
	private String positiveIndicator;
	@SerializedName("ReportingIntervalIndicator")
    private String reportingIntervalIndicator;
	private int targetType=3;
	private Event yesterdayEvent;
	/**
	 * Declared as ArrayList rather than List, so anything set here must be an ArrayList. Java
	 * serialization writes these readings along with the bean, which ActivityDataBean supports by
	 * being Serializable.
	 */
	private ArrayList<ActivityDataBean> arraysValueInActivityData;
	/**
	 * Reads as 0 until set, which cannot be told apart from a measured zero.
	 */
	private int measuredValue2DayAgo;
	@SerializedName("RelativeVetTarget")
    private String relativeVetTarget;
	@SerializedName("TargetHasBaseline")
    private String targetHasBaseline;
	/**
	 * Kept as the raw JSON string; nothing here parses it as a date.
	 */
	@SerializedName("TargetBaselineDate")
    private String targetBaselineDate;

	public BehaviorModelBean(){}

	/**
	 * Copies all seventeen JSON-keyed fields through their getters and setters. In the copy,
	 * targetType keeps its default 3, yesterdayEvent and arraysValueInActivityData stay null, and
	 * measuredValue2DayAgo stays 0. The copied strings are shared, which is harmless because
	 * String is immutable. A null argument throws NullPointerException at the first getter.
	 */
	public BehaviorModelBean(BehaviorModelBean bean){
         this.setAllowsTarget(bean.getAllowsTarget());
        this.setBehaviorName(bean.getBehaviorName());
        this.setBehaviorType(bean.getBehaviorType());
        this.setIncludedInIndex(bean.getIncludedInIndex());
        this.setInPlan(bean.getInPlan());
        this.setLongNameOfChartHeader(bean.getLongNameOfChartHeader());
        this.setMinimumValue(bean.getMinimumValue());
        this.setMaximumValue(bean.getMaximumValue());
        this.setPositiveIndicator(bean.getPositiveIndicator());
        this.setShortNameOfUnits(bean.getShortNameOfUnits());
        this.setReportingIntervalIndicator(bean.getReportingIntervalIndicator());
        this.setUserTarget(bean.getUserTarget());
        this.setUnits(bean.getUnits());
        this.setVetTarget(bean.getVetTarget());
        this.setRelativeVetTarget(bean.getRelativeVetTarget());
        this.setTargetHasBaseline(bean.getTargetHasBaseline());
        this.setTargetBaselineDate(bean.getTargetBaselineDate());
	}

	public String getBehaviorName() {
		return behaviorName;
	}

	public void setBehaviorName(String behaviorName) {
		this.behaviorName = behaviorName;
	}

	public int getBehaviorType() {
		return behaviorType;
	}

	public void setBehaviorType(int behaviorType) {
		this.behaviorType = behaviorType;
	}

	public String getInPlan() {
		return inPlan;
	}

	public void setInPlan(String inPlan) {
		this.inPlan = inPlan;
	}

	public String getIncludedInIndex() {
		return includedInIndex;
	}

	public void setIncludedInIndex(String includedInIndex) {
		this.includedInIndex = includedInIndex;
	}

	public String getAllowsTarget() {
		return allowsTarget;
	}

	public void setAllowsTarget(String allowsTarget) {
		this.allowsTarget = allowsTarget;
	}

	public String getLongNameOfChartHeader() {
		return longNameOfChartHeader;
	}

	public void setLongNameOfChartHeader(String longNameOfChartHeader) {
		this.longNameOfChartHeader = longNameOfChartHeader;
	}

	public int getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(int maximumValue) {
		this.maximumValue = maximumValue;
	}

	public int getMinimumValue() {
		return minimumValue;
	}

	public void setMinimumValue(int minimumValue) {
		this.minimumValue = minimumValue;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getShortNameOfUnits() {
		return shortNameOfUnits;
	}

	public void setShortNameOfUnits(String shortNameOfUnits) {
		this.shortNameOfUnits = shortNameOfUnits;
	}

	public String getVetTarget() {
		return vetTarget;
	}

	public void setVetTarget(String vetTarget) {
		this.vetTarget = vetTarget;
	}

	public String getUserTarget() {
		return userTarget;
	}

	public void setUserTarget(String userTarget) {
		this.userTarget = userTarget;
	}

	public String getPositiveIndicator() {
		return positiveIndicator;
	}

	public void setPositiveIndicator(String positiveIndicator) {
		this.positiveIndicator = positiveIndicator;
	}

	public String getReportingIntervalIndicator() {
		return reportingIntervalIndicator;
	}

	public void setReportingIntervalIndicator(String reportingIntervalIndicator) {
		this.reportingIntervalIndicator = reportingIntervalIndicator;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public Event getYesterdayEvent() {
		return yesterdayEvent;
	}

	public void setYesterdayEvent(Event yesterdayEvent) {
		this.yesterdayEvent = yesterdayEvent;
	}

	public ArrayList<ActivityDataBean> getArraysValueInActivityData() {
		return arraysValueInActivityData;
	}

	public void setArraysValueInActivityData(ArrayList<ActivityDataBean> arraysValueInActivityData) {
		this.arraysValueInActivityData = arraysValueInActivityData;
	}

	public int getMeasuredValue2DayAgo() {
		return measuredValue2DayAgo;
	}

	public void setMeasuredValue2DayAgo(int measuredValue2DayAgo) {
		this.measuredValue2DayAgo = measuredValue2DayAgo;
	}

	public String getRelativeVetTarget() {
		return relativeVetTarget;
	}

	public void setRelativeVetTarget(String relativeVetTarget) {
		this.relativeVetTarget = relativeVetTarget;
	}

	public String getTargetHasBaseline() {
		return targetHasBaseline;
	}

	public void setTargetHasBaseline(String targetHasBaseline) {
		this.targetHasBaseline = targetHasBaseline;
	}

	public String getTargetBaselineDate() {
		return targetBaselineDate;
	}

	public void setTargetBaselineDate(String targetBaselineDate) {
		this.targetBaselineDate = targetBaselineDate;
	}

	/**
	 * Returns only behaviorName, or null when it was never set, so anything that shows the bean as
	 * text shows just its name.
	 */
	@Override
	public String toString() {
		return this.behaviorName;
	}
}
