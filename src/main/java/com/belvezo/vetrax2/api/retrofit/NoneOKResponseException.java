package com.belvezo.vetrax2.api.retrofit;

/**
 * A Retrofit reply whose HTTP status is not 2xx (and not a handled 403).
 */
public class NoneOKResponseException extends Exception {

    public NoneOKResponseException(int code, String message) {
        super("HTTP " + code + " " + message);
    }
}
