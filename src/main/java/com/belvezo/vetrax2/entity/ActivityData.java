/*
 * Gson fills the single list from the reply's "ActivityData" array; if that key is absent the list
 * stays null.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GetActivityData.
 */
public class ActivityData {
    @SerializedName("ActivityData")
    private List<ActivityDataBean> activityDataBean;

    public List<ActivityDataBean> getActivityDataBean() {
        return activityDataBean;
    }
}
