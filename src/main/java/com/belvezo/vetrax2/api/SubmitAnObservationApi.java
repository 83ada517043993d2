/*
 * Packs a patient ID, note text, file name and file content string into a JSON body and posts it
 * from a background thread. doResponse checks for a 200 status with a non-empty JSON body but puts
 * nothing from it into responseBean, so listeners learn only that sendResponse ran.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class SubmitAnObservationApi extends BaseApi {


    private String patientId,noteText,fileName,fileStream;

    public SubmitAnObservationApi(String patientId,String noteText,String fileName,String fileStream) {
        this.methodName = "ClientLogin";
        this.requestUrl = Consts.API_URL.LoginApi;
        this.patientId = patientId;
        this.noteText = noteText;
        this.fileName = fileName;
        this.fileStream = fileStream;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // Keys and values pair by index: PatientID, NoteText, FileName and FileStream must
                // keep the same order as the values array.
                String[] stringsKey = new String[]{"PatientID", "NoteText","FileName", "FileStream"};
                String[] stringsValue = new String[]{patientId, noteText,fileName,fileStream};
                postData = getJsonToString(stringsKey, stringsValue);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        if (nc.responseCode == 200) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(responseStr);
                    if (jsonObj != null) {

                        jsonObj.optInt("id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whatever the status or parse outcome, so callers are always notified.
        sendResponse();

    }
}
