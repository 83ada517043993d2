/*
 * Holds a dismiss button's id and title as read from the JSON keys "ID" and "ButtonTitle".
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

public class GetDismissButtonsBean {
    /**
     * A long, so ids beyond the int range still fit.
     */
    @SerializedName("ID")
    private long ID;
    @SerializedName("ButtonTitle")
    private String ButtonTitle;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getButtonTitle() {
        return ButtonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        ButtonTitle = buttonTitle;
    }
}
