/*
 * Holds one behavior's figures as Gson reads them: a vet goal, the current day's measured value,
 * an other-dog value, and two strings for a three-day graph and a behavior index, which are stored
 * unparsed. BehaviorModelBean keeps one Event as its yesterday event, and Indice keeps a list of
 * them per date.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable{
    @SerializedName("BehaviorType")
    private int behaviorType=12;
    @SerializedName("VetGoal")
    private int vetGoal;
    /**
     * The JSON key is the short form "CrtDayMeasured", not the field name.
     */
    @SerializedName("CrtDayMeasured")
    private int currentDayMeasured;
    @SerializedName("ThreeDayGraph")
    private String threeDayGraph;
    @SerializedName("BehaviorIndex")
    private String behaviorIndex;
    @SerializedName("ThreeDayOtherDog")
    private int threeDayOtherDog;

    public Event(){}

    /**
     * Sets only the measured value. behaviorType still takes 12 from its initializer, and every
     * other field stays 0 or null.
     */
    public Event(int currentDayMeasured){this.currentDayMeasured=currentDayMeasured;}

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public int getVetGoal() {
        return vetGoal;
    }

    public void setVetGoal(int vetGoal) {
        this.vetGoal = vetGoal;
    }

    public int getCurrentDayMeasured() {
        return currentDayMeasured;
    }

    public void setCurrentDayMeasured(int currentDayMeasured) {
        this.currentDayMeasured = currentDayMeasured;
    }

    public String getThreeDayGraph() {
        return threeDayGraph;
    }

    public void setThreeDayGraph(String threeDayGraph) {
        this.threeDayGraph = threeDayGraph;
    }

    public String getBehaviorIndex() {
        return behaviorIndex;
    }

    public void setBehaviorIndex(String behaviorIndex) {
        this.behaviorIndex = behaviorIndex;
    }

    public int getThreeDayOtherDog() {
        return threeDayOtherDog;
    }

    public void setThreeDayOtherDog(int threeDayOtherDog) {
        this.threeDayOtherDog = threeDayOtherDog;
    }
}
