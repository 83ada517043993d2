/*
 * Fetches activity data for every patient stored for the current client, one request at a time, on
 * a two-hour timer. The first run comes two hours after onCreate, not at once. Each timed run
 * reloads mList from the local database and starts a chain: doGetActivityData handles the head of
 * the list, and its request callback removes that head and calls it again until the list is empty.
 * mList is shared between the timer runnable and those callbacks, and onDestroy clears the timer
 * so no further runs are queued.
 */
package com.belvezo.vetrax2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.GetActivityDataApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.List;

public class GetActivityDataService extends Service {
    /**
     * Handed to every request object; it is static, so all instances of the service share it.
     */
    public static Handler handler = new Handler();
    /**
     * Static, so pending posts outlive the service instance, which is why onDestroy must clear it.
     */
    public static Handler TimeHandler = new Handler();

    private static String ACTIVITY_DATA_ACTION = "activity_data_action";

    private List<PatientBean> mList;

    public GetActivityDataService() {
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Re-run the activity data request every two hours
        TimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rescheduling at the top of run keeps the cycle going even if a later step in
                // this run throws.
                TimeHandler.postDelayed(this, 7200000L);

                // The list is loaded before each timed run.
                if (DataMgr.loginResultBean != null) {
                    // Without a login the list is not refreshed, and doGetActivityData then does
                    // nothing because it checks the login again.
                    mList = PetParentDB.PatientGetAll(DataMgr.getmClient().getId());
                }
                doGetActivityData();
            }
        }, 7200000L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler, which stops the
        // repeating run.
        TimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only the head of mList is requested here, and the rest follow from onFinish; a null or empty
     * list or no login means nothing is sent. For example, three patients give three requests in
     * sequence, each started by the previous one's callback.
     */
    private void doGetActivityData() {
        if (mList != null && DataMgr.loginResultBean != null) {
            if (mList.size() > 0) {

                Intent gatt = new Intent();
                gatt.setAction(ACTIVITY_DATA_ACTION);
                gatt.putExtra("PETID", mList.get(0).getId());
                // The broadcast goes out before the request, naming the pet about to be fetched.
                sendBroadcast(gatt);

                String startDate;
                // The start date is read per pet under "PetID" plus the id, falling back to the
                // shared "is_first_time" value when that is empty; the end date is passed as an
                // empty string.
                startDate = (String) PreferenceHelper.getFromSharedPreferences("PetID" + mList.get(0)
                        .getId(), String.class.getName());
                if (StringUtil.isEmpty(startDate)) {
                    startDate = (String) PreferenceHelper.getFromSharedPreferences("is_first_time",
                            String.class.getName());
                }

                GetActivityDataApi getActivityDataApi = new GetActivityDataApi(String.valueOf(mList.get(0).getId()), startDate, "");
                getActivityDataApi.handler = handler;
                getActivityDataApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                    @Override
                    public void onFinish(ResponseBean obj, String methodName) {
                        if (obj.responseCode == 200) {
                            if (methodName.equals("GetActivityData")) {
                            }
                        }

                        // The head patient is dropped whatever the response code. The list is
                        // reloaded at the next timed run.
                        mList.remove(0);
                        if (mList.size() > 0) {
                            doGetActivityData();
                        } else {
                            // Set only once the chain has emptied the list.
                            PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                        }
                    }
                };
                getActivityDataApi.sendRequest();
            }
        }
    }

}
