/*
 * Request body for GetActivityData, holding a pet id and start and end date strings sent as PetID,
 * StartDate and EndDate.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class ActivityRequest {
    @SerializedName("PetID")
    private long petID;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;

    public ActivityRequest(long PetID, String sdate, String edate) {
        this.petID = PetID;
        this.startDate = sdate;
        this.endDate = edate;
    }
}
