/*
 * Bundles a list of activity readings with an end date string. It is not Serializable and has no
 * key names, so mapping follows "mList" and "EndDate".
 */
package com.belvezo.vetrax2.entity;

import java.util.List;

public class GetActivityDataResultBean {
    private List<ActivityDataBean> mList;
    private String EndDate;

    public List<ActivityDataBean> getmList() {
        return mList;
    }

    public void setmList(List<ActivityDataBean> mList) {
        this.mList = mList;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
