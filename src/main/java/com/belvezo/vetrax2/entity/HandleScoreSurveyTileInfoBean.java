package com.belvezo.vetrax2.entity;

/**
 * Reply of HandleScoreSurveyTileInfo, a {Key, Value} reply whose Value holds the survey token.
 */
public class HandleScoreSurveyTileInfoBean extends ForgetPasswordBean {
    private static final long serialVersionUID = 1L;
}
