/*
 * Reply of GetDeviceStatus, holding three values kept as raw strings: whether data is uploading,
 * the last sync, and when data was last received. Nothing here parses them, so callers must
 * interpret formats themselves. Serializable allows the whole reply to be stored or passed as one
 * object.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDeviceStatusResponse implements Serializable {
    /**
     * The fields are package-private, but Gson fills them by reflection regardless.
     */
    @SerializedName( "DataUploading")
    String dataUploading;
    @SerializedName( "LastSync")
    String lastSync;
    @SerializedName( "LastDataReceived")
    String lastDataReceived;

    public String getDataUploading() {
        return dataUploading;
    }

    public void setDataUploading(String dataUploading) {
        this.dataUploading = dataUploading;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public String getLastDataReceived() {
        return lastDataReceived;
    }

    public void setLastDataReceived(String lastDataReceived) {
        this.lastDataReceived = lastDataReceived;
    }
}
