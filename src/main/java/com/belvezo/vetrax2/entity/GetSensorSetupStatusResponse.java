/*
 * Carries a sensor setup status and an SSID list from JSON, both kept as plain strings.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

public class GetSensorSetupStatusResponse {

	@SerializedName("SetupStatus")
	private String setupStatus;
	
	/**
	 * One string, not a collection; nothing here splits it into separate network names.
	 */
	@SerializedName("SSIDList")
	private String SSIDList;

	public String getSetupStatus() {
		return setupStatus;
	}

	public void setSetupStatus(String setupStatus) {
		this.setupStatus = setupStatus;
	}

	public String getSSIDList() {
		return SSIDList;
	}

	public void setSSIDList(String sSIDList) {
		SSIDList = sSIDList;
	}
	
	
}
