/*
 * Reply of UploadObservation, holding the ObservationID that later names the observation for its
 * photo upload.
 */
package com.belvezo.vetrax2.api.retrofit.data;

public class AddObservationResponse {
    private long ObservationID;

    public long getObservationID() {
        return ObservationID;
    }

    public void setObservationID(long observationID) {
        ObservationID = observationID;
    }
}
