package com.belvezo.vetrax2.utils;

import com.belvezo.vetrax2.common.Consts;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionUtil {

    /** Whether the server at Consts.ServerIP answers an HTTP request (any status) within 5 seconds. Blocking. */
    public static boolean httpTest() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Consts.ServerIP).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return conn.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
