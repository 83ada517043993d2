/*
 * Loads every pet of the logged-in client by GET and copies each one into the local database. The
 * URL is fixed at construction from DataMgr.loginResultBean's client ID. That same ID also becomes
 * each pet's client ID, since the reply is not used for it. doResponse expects a top-level JSON
 * array, and for each element it builds a PatientBean and adds it to the returned list. It then
 * inserts the bean with PetParentDB.PatientInsert and seeds default trend favorites for that pet
 * if it has none.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Path 获取Patient
 */
public class GetPatientsApi extends BaseApi {
    public GetPatientsApi() {
        methodName = "GetPatients";
        requestUrl = Consts.API_URL.GetPatientsApi + "/" + DataMgr.loginResultBean.getClientID();
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                getResponseDataByGetMethod();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        List<PatientBean> mList = new ArrayList<PatientBean>();
        // The list is the response object from the start, so pets parsed and inserted before an
        // exception stay in the delivered list.
        responseBean.object = mList;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONArray m = new JSONArray(response);
                    if (m != null && m.length() > 0) {
                        PatientBean mBean;
                        for (int i = 0; i < m.length(); i++) {
                            JSONObject j = m.optJSONObject(i);
                            mBean = new PatientBean();
                            mBean.setId(j.optInt("PetID", 0));
                            mBean.setName(j.optString("PetName", ""));
                            mBean.setPicture(j.optString("PhotoUrl", ""));
                            mBean.setWeight(j.optString("Weight", ""));
                            mBean.setAge(j.optString("petAge", ""));
                            mBean.setBithday(j.optString("Birthday", ""));
                            mBean.setBreed(j.optString("PetBreed", ""));
                            mBean.setSex(j.optString("Gender", ""));
                            // A missing IsNeutered reads as true, while the other fields fall back
                            // to empty strings or 0.
                            mBean.setNeutered(j.optBoolean("IsNeutered", true));
                            mBean.setClentId(DataMgr.loginResultBean.getClientID());
                            mBean.setConversationID(j.optString("ConversationID"));
                            mBean.setClinicName(j.optString("ClinicName"));
                            mBean.setDeviceNumber(j.optString("DeviceNumber"));
                            mBean.setPrimaryDiagnosis(j.optString("PrimaryDiagnosis"));
                            mBean.setSecondaryDiagnosis(j.optString("SecondaryDiagnosis"));
                            mBean.setBattery(j.optString("Battery"));
                            mBean.setLastSeen(j.optString("LastSeen"));
                            mBean.setFirmware(j.optString("Firmware"));
                            mBean.setPlanName(j.optString("PlanName"));
                            mBean.setStatus(j.optInt("Status"));
                            mList.add(mBean);
                            PetParentDB.PatientInsert(mBean);
                            // Runs after PatientInsert for the same pet, once per element.
                            InsertAllFavorite(mBean.getId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }

    /**
     * Seeds favorites only for a pet with no existing rows, so later calls insert nothing once any
     * row exists. The loop passes 1 through 7 as the first argument, which gives seven inserts,
     * each with 2 and 0 as the last two arguments.
     */
    private void InsertAllFavorite(int petID) {
        List<TrendsFavoritesBean> mList = PetParentDB.TrendsFavoritesAllByPatientId(petID);
        if (mList.size() <= 0) {
            for (int j = 1; j < 8; j++) {
                PetParentDB.TrendsFavoritesInsert(j, petID, 2, 0);
            }
        }
    }

}
