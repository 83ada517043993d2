/*
 * Reply of UploadObservationPhoto. PhotoUrl has no annotation, so Gson matches the JSON key
 * "PhotoUrl" by field name.
 */
package com.belvezo.vetrax2.api.retrofit.data;

public class PhotoResponse {

    private String PhotoUrl;

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
