/*
 * Records one observation with its id, behavior type, text, upload time and photos, read by Gson
 * from JSON. The fields are public as well as having getters and setters, so callers can change
 * them either way.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ObservationBean implements Serializable{


    @SerializedName("ObservationID")
	public long ObservationID;
	@SerializedName("BehaviorType")
    public int BehaviorType;
	@SerializedName("ObsText")
    public String ObsText;
	@SerializedName("UploadDateTime")
    public String UploadDateTime;
	public int Photo;

	public long getObservationID() {
		return ObservationID;
	}

	public void setObservationID(long observationID) {
		ObservationID = observationID;
	}

	public String getObsText() {
		return ObsText;
	}

	public void setObsText(String obsText) {
		ObsText = obsText;
	}

	public int getBehaviorType() {
		return BehaviorType;
	}

	public void setBehaviorType(int behaviorType) {
		BehaviorType = behaviorType;
	}

	public String getUploadDateTime() {
		return UploadDateTime;
	}

	public void setUploadDateTime(String uploadDateTime) {
		UploadDateTime = uploadDateTime;
	}

	/**
	 * When this list is not empty, Java serialization of an observation also needs PhotoUrlBean to
	 * be Serializable.
	 */
	@SerializedName("PhotoList")
	public ArrayList<PhotoUrlBean> PhotoList;

	public ArrayList<PhotoUrlBean> getPhotoList() {
		return PhotoList;
	}

	public void setPhotoList(ArrayList<PhotoUrlBean> photoList) {
		PhotoList = photoList;
	}

	public int getPhoto() {
		return Photo;
	}

	public void setPhoto(int photo) {
		Photo = photo;
	}

}
