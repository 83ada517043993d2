/*
 * Fetches the client's home-tile settings by GET and returns them as a list of HomeTileSetedBean,
 * one per pet. The URL is fixed in the constructor from the client ID in DataMgr.loginResultBean.
 * The reply's Value field holds a JSON array encoded as a string, which doResponse parses a second
 * time. Each pet entry carries an Order string and a DisplayStatus array. Each DisplayStatus item
 * is written to PetParentDB as soon as it is read, so the database changes even if the list is
 * later dropped.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Path 获取 ClientSetting
 */
public class GetClientSettingsApi extends BaseApi {
    public GetClientSettingsApi() {
        methodName = "GetClientSetting";
        requestUrl = Consts.API_URL.GetClientSettingApi + "/" + DataMgr.loginResultBean.getClientID();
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
        List<HomeTileSetedBean> mList = new ArrayList<HomeTileSetedBean>();
        // The list is the response object from the start, so pets parsed before an exception stay
        // in it.
        responseBean.object = mList;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String petList = jsonObject.optString("Value");
                    // A missing Value gives an empty string, which JSONArray rejects, and the
                    // catch then leaves the list empty.
                    JSONArray m = new JSONArray(petList);
                    if (m != null && m.length() > 0) {
                        HomeTileSetedBean mBean;
                        for (int i = 0; i < m.length(); i++) {
                            JSONObject j = m.optJSONObject(i);
                            mBean = new HomeTileSetedBean();
                            mBean.setPetID(j.optInt("PetID", 0));
                            mBean.setOrder(j.optString("Order"));
                            List<HomeTileSetedBean.DisplayStatusBean> MDisplayStatusList = new ArrayList<>();
                            JSONArray t = j.optJSONArray("DisplayStatus");
                            if (t != null && t.length() > 0) {
                                for (int k = 0; k < t.length(); k++) {
                                    JSONObject p = t.optJSONObject(k);
                                    HomeTileSetedBean mBean2 = new HomeTileSetedBean();
                                    // DisplayStatusBean is an inner class, so it needs an
                                    // enclosing HomeTileSetedBean; a fresh one is made for each
                                    // item.
                                    HomeTileSetedBean.DisplayStatusBean mD = mBean2.new DisplayStatusBean();
                                    mD.setBehaviorType(p.optInt("BehaviorType"));
                                    mD.setFavoriteStatus(p.optInt("FavoriteStatus"));
                                    // The update uses the pet ID set above, so PetID must be
                                    // parsed before DisplayStatus; a missing PetID updates rows
                                    // for pet 0.
                                    PetParentDB.TrendsFavoriteUpdateNoShowType(mD.getBehaviorType(), mBean.getPetID(), mD.getFavoriteStatus());
                                    MDisplayStatusList.add(mD);
                                }
                            }
                            // A pet without DisplayStatus gets an empty list, not null.
                            mBean.setDisplayStatus(MDisplayStatusList);
                            mList.add(mBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
