/*
 * Groups a date and a plan index string with the list of Events for that date, read by Gson from
 * the keys "Date", "PlanIndex" and "EventData".
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Indice {
    @SerializedName("Date")
    private Date date;
    @SerializedName("PlanIndex")
    private String planIndex;
    @SerializedName("EventData")
    private List<Event> eventData;

    public Indice(){}
    /**
     * Sets only planIndex, leaving date and eventData null.
     */
    public Indice (String planIndex){this.planIndex=planIndex;}

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPlanIndex() {
        return planIndex;
    }

    public void setPlanIndex(String planIndex) {
        this.planIndex = planIndex;
    }

    public List<Event> getEventData() {
        return eventData;
    }

    public void setEventData(List<Event> eventData) {
        this.eventData = eventData;
    }
}
