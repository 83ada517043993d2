/*
 * Backfills activity data one day at a time, going back from a start window toward a floor 31 days
 * before now. onCreate sets a one-day window, loads the client's patients and starts the chain,
 * unless a saved floor shows the backfill has already reached it. Each callback broadcasts the pet
 * id and moves to the next patient. Once every patient has been requested for the window, it
 * reloads the list, shifts the window one day earlier, saves progress and goes on. startDate,
 * endDate and mList are shared between onCreate and the callbacks, and a non-200 response stops
 * the service.
 */
package com.belvezo.vetrax2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.GetFirstActivityDataApi;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.List;

public class GetFirstActivityDataService extends Service {
    public static Handler handler = new Handler();

    private static String ACTIVITY_DATA_ACTION = "activity_data_action";

    private List<PatientBean> mList;
    private String startDate;
    private String endDate;

    public GetFirstActivityDataService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String allDays = (String) PreferenceHelper.getFromSharedPreferences("all_days", String.class.getName());
        String oldData = (String) PreferenceHelper.getFromSharedPreferences("last_get_data", String.class.getName());
        if (StringUtil.isNotBlank(oldData)) {
            // Resumes from the saved day D: the window runs from D to D plus 86400000 ms, one day.
            startDate = StringUtil.getDateByTimestamp(StringUtil.getStringToDateTime(oldData));
            endDate = StringUtil.getDateByTimestamp(StringUtil.getStringToDateTime(oldData) + 86400000L);
        } else {
            // With nothing saved, the window is the 24 hours ending now.
            startDate = StringUtil.getDateByTimestamp(System.currentTimeMillis() - 86400000L);
            endDate = StringUtil.getDateByTimestamp(System.currentTimeMillis());
        }

        if (DataMgr.loginResultBean != null) {
            mList = PetParentDB.PatientGetAll(DataMgr.getmClient().getId());
        }

        // When both dates are saved, fetching starts only if the floor is earlier than the last
        // fetched day. If they are equal, the service starts but sends nothing; if either is
        // blank, it always fetches.
        if (StringUtil.isNotBlank(allDays) && StringUtil.isNotBlank(oldData)) {
            if (StringUtil.getStringToDateTime(allDays) < StringUtil.getStringToDateTime(oldData)) {
                doGetActivityData();
            }
        } else {
            doGetActivityData();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void doGetActivityData() {
        if (DataMgr.loginResultBean != null) {
            // The window stays fixed until every patient in mList has been requested for it.
            if (mList.size() > 0) {
                GetFirstActivityDataApi getActivityDataApi = new GetFirstActivityDataApi(String.valueOf(mList.get(0).getId()), startDate, endDate);
                getActivityDataApi.handler = handler;
                getActivityDataApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                    @Override
                    public void onFinish(ResponseBean obj, String methodName) {
                        Intent gatt = new Intent();
                        gatt.setAction(ACTIVITY_DATA_ACTION);
                        // This reads the head before it is removed below, so the broadcast names
                        // the pet this response belongs to.
                        gatt.putExtra("PETID", mList.get(0).getId());
                        GetFirstActivityDataService.this.sendBroadcast(gatt);

                        if (obj.responseCode == 200) {
                            if (methodName.equals("GetActivityData")) {
                            }
                        } else {
                            // The saved day is left as it is, so a restarted service fetches it again.
                            stopService(new Intent(AppContext.getInstance(), GetFirstActivityDataService.class));
                            return;
                        }

                        mList.remove(0);
                        if (mList.size() > 0) {
                            doGetActivityData();
                        } else {
                            // All pets done for this day: step one day back, up to 31 days
                            mList = PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());
                            PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                            // 2678400000 ms is 31 days, so stepping back continues while startDate
                            // is less than 31 days before now. For example, a start 30 days ago
                            // moves to 31 days ago, and the next check then stops.
                            if ((StringUtil.getStringToDateTime(startDate) + 2678400000L) > System.currentTimeMillis()) {
                                startDate = StringUtil.getDateByTimestamp(StringUtil.getStringToDateTime(startDate) - 86400000L);
                                endDate = StringUtil.getDateByTimestamp(StringUtil.getStringToDateTime(endDate) - 86400000L);

                                // Saving the new start lets a later onCreate resume here, and
                                // "all_days" records the 31-day floor that onCreate compares
                                // against it.
                                PreferenceHelper.saveToSharedPreferences("last_get_data", startDate);
                                PreferenceHelper.saveToSharedPreferences("all_days", StringUtil.getDateByTimestamp(System.currentTimeMillis() - 2678400000L));
                                doGetActivityData();
                            } else {
                                // The floor has been reached, so the backfill ends.
                                stopService(new Intent(AppContext.getInstance(), GetFirstActivityDataService.class));
                            }
                        }
                    }
                };
                getActivityDataApi.sendRequest();
            }
        }
    }
}
