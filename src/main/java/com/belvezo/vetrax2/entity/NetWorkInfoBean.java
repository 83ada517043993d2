/*
 * Holds a network name and a network type as two plain strings, with no checks, no Gson key names
 * and no Serializable support.
 */
package com.belvezo.vetrax2.entity;

public class NetWorkInfoBean {
    private String netWorkName;
    private String netWorkType;

    public String getNetWorkName() {
        return netWorkName;
    }

    public void setNetWorkName(String netWorkName) {
        this.netWorkName = netWorkName;
    }

    public String getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }
}
