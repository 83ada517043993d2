package com.belvezo.vetrax2.network;

import java.io.File;

/**
 * Network helper used by BaseApi: each request fills responseCode and responseString.
 * responseCode stays 0 when no HTTP answer was received.
 */
public abstract class NetConnect {
    public int responseCode;
    public String responseString;

    public abstract void requestPostData(String url, String data);

    public abstract void requestPostFileData(String url, File file);

    public abstract void requestGetData(String url);
}
