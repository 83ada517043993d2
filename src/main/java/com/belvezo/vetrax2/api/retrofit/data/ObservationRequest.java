/*
 * Body for UploadObservation, holding a patient, a behavior type, an upload time string, the note
 * text and a tag. The server replies with an AddObservationResponse.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class ObservationRequest {
    @SerializedName("PatientID")
    private long patientID;
    @SerializedName("BehaviorType")
    private int behaviorType;
    @SerializedName("UploadDateTime")
    private String uploadDateTime;
    @SerializedName("ObsText")
    private String obsText;
    /**
     * The field is capitalized, but the annotation alone sets the JSON key to "Tag".
     */
    @SerializedName("Tag")
    private String Tag;

    public ObservationRequest(long patientID, int behaviorType, String uploadDateTime, String obsText, String Tag) {
        this.patientID = patientID;
        this.behaviorType = behaviorType;
        this.uploadDateTime = uploadDateTime;
        this.obsText = obsText;
        this.Tag = Tag;
    }

}
