/*
 * Wraps a single photo URL under the JSON key PhotoUrl.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片链接
 */

public class PhotoUrlBean implements Serializable{

    public PhotoUrlBean(String url){
        PhotoUrl = url;
    }
    /**
     * The empty constructor leaves PhotoUrl null until setPhotoUrl is called.
     */
    public PhotoUrlBean(){

    }
    @SerializedName("PhotoUrl")
    private String PhotoUrl;

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
