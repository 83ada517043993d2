/*
 * Body for UpdateSensorSetupStatus, sending the client and patient ids, a status string, and the
 * Wi-Fi networks found. The constructor turns the network list into JSON text up front, so
 * ssidList is a string field and Gson sends it as one quoted, escaped string rather than a nested
 * array.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSensorSetupStatusRequest {

    @SerializedName("ClientID")
    public long clientId;
    @SerializedName("PatientID")
    public long patientId;
    @SerializedName("SetupStatus")
    public String setUpStatus;
    @SerializedName("SSIDList")
    public String ssidList;

    /**
     * The list must not be null, because the for-each loop would throw a NullPointerException.
     */
    public UpdateSensorSetupStatusRequest(long clientId, long patientId, String setUpStatus, List<WiFiInfo> ssidListArray) {
        this.clientId = clientId;
        this.patientId = patientId;
        this.setUpStatus = setUpStatus;

        JSONArray array = new JSONArray();
        try {
            // One network ("Home", "WPA2") yields
            // [{"SSID":"Home","NetworkEncryptionType":"WPA2"}]. With org.json, putting a null
            // value removes the key, so a null SSID leaves that key out.
            for ( WiFiInfo wiFiInfo : ssidListArray) {
                JSONObject json = new JSONObject();
                json.put("SSID", wiFiInfo.ssid);
                json.put("NetworkEncryptionType", wiFiInfo.networkEncryptionType);
                array.put(json);
            }
        } catch (JSONException e) {
            // suppress
        }

        // The list is sent as a JSON array string, e.g. "[]" when empty.
        this.ssidList = array.toString();
    }

    /**
     * The constructor above builds the keys by hand, so these annotations take effect only if a
     * WiFiInfo is serialized by Gson directly.
     */
    public static class WiFiInfo {
        @SerializedName("SSID")
        public String ssid;
        @SerializedName("NetworkEncryptionType")
        public String networkEncryptionType;

        public WiFiInfo(String ssid, String networkEncryptionType) {
            this.ssid = ssid;
            this.networkEncryptionType = networkEncryptionType;
        }
    }
}
