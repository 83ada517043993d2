/*
 * Generic result holder with public message, detail, status, code and flag fields and two untyped
 * Object payloads. The message and detail start as empty strings, not null.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    private static final long serialVersionUID = 8504126211504387970L;
    //错误信息
    public String resultMessage = "";
    //错误提示
    public String resultDetail = "";
    //错误代码
    public int responseCode;
    public int flag;
    //请求结果
    public String resultStatus;
    public Object object;
    public Object objectArray;
}
