/*
 * Uploads a photo file for a patient from a background thread, passing the File to getResponseData
 * instead of a JSON body, and reads a Key/Value pair from the reply into a ForgetPasswordBean set
 * as the response object.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.StringUtil;

import java.io.File;

import org.json.JSONObject;

public class UploadPatientPhotoApi extends BaseApi {

    private String photoType;
    private int patientID;
    private File file;
    public UploadPatientPhotoApi(String photoType, int patientID, File file) {
        this.photoType = photoType;
        this.patientID = patientID;
        this.file = file;
        this.methodName = "UploadPatientPhoto";
        // The template's {photo} marker is replaced with photoType and the patient ID appended as
        // a path segment; for example photoType "avatar" with patientID 42 gives the template with
        // avatar in place of {photo}, followed by /42.
        this.requestUrl = Consts.API_URL.UploadPatientPhotoApi.replace("{photo}", photoType)+"/"+patientID;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {

                getResponseData(file);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
        responseBean.object = forgetPasswordBean;
        if (nc.responseCode == 200) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    final JSONObject jsonObj = new JSONObject(responseStr);
                    if (jsonObj != null) {
                        forgetPasswordBean.setKey(jsonObj.optString("Key"));
                        forgetPasswordBean.setValue(jsonObj.optString("Value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();

    }
}
