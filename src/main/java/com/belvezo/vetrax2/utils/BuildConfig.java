package com.belvezo.vetrax2.utils;

public class BuildConfig {
    public static final String APPLICATION_ID = "com.belvezo.vetrax2";
}
