/*
 * Shows a horizontal list of the client's pets and, below it, one trend view for each graph row
 * stored in the local database. Each trend view is filled with the selected pet's activity data
 * for that graph's behavior type. initView builds the first set for the pet at index 0. A tap on a
 * pet, or a broadcast whose pet id matches the pet on screen, clears the container and rebuilds
 * every graph view for the pet at mPosition. The receiver is registered in onStart and
 * unregistered in onStop, so refreshes arrive only while the fragment is started.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.ui.adapter.TrendsPetAdapter;
import com.belvezo.vetrax2.ui.view.HorizontalListView;
import com.belvezo.vetrax2.ui.view.TrendsSelectPetsView;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private HorizontalListView mListView;
    private TrendsPetAdapter mAdapter;
    private List<PatientBean> mPets;
    private LinearLayout linTrendsPetsControl;
    private TrendsSelectPetsView mTrendsSelectView;
    private List<ActivityDataBean> mActivityDatas;
    private List<TrendsGraphsBean> mChartsList;
    private String mHomeTileSet;
    private List<HomeTileSetedBean> mNetWorkSetData;
    /**
     * Action the receiver listens for; a broadcast with this action and a PETID extra can trigger
     * a graph rebuild.
     */
    private static String ACTIVITY_DATA_ACTION = "activity_data_action";
    /**
     * Index into mPets of the pet whose graphs are on screen; initView sets it to 0, onItemClick
     * sets it to the tapped row, and the receiver reads it.
     */
    private int mPosition;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_select_trends_page);
    }

    @Override
    protected void initView() {
        //network workset data
        mNetWorkSetData = new ArrayList<>();
        // The stored tile setting is parsed into mNetWorkSetData as PetID/Order pairs, with a
        // missing PetID becoming 0; malformed JSON is only logged and leaves the list empty.
        mHomeTileSet = (String) PreferenceHelper.getFromSharedPreferences("home_tile_set", String.class.getName());
        try{
            JSONObject object = new JSONObject(mHomeTileSet);
            JSONArray mPetArray = object.optJSONArray("Value");
            if(mPetArray != null && mPetArray.length() > 0){
                for (int i = 0; i < mPetArray.length(); i++) {
                    JSONObject o = mPetArray.optJSONObject(i);
                    HomeTileSetedBean bean = new HomeTileSetedBean();
                    bean.setPetID(o.optInt("PetID", 0));
                    bean.setOrder(o.optString("Order"));
                    mNetWorkSetData.add(bean);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }


        linTrendsPetsControl = (LinearLayout)findViewById(R.id.lin_trends_pets_control);
        mListView = (HorizontalListView)findViewById(R.id.lv_pets);
        mPets = new ArrayList<>();
        // Index 0 of this list is read below, so a client with no pets gets no graphs.
        mPets = PetParentDB.PatientGetAll(DataMgr.getmClient().getId());
        if (mPets.isEmpty()) {
            return;
        }
        mChartsList = PetParentDB.TrendsGraphsAll();
        // Clearing first keeps views from an earlier build from stacking up with the new ones.
        linTrendsPetsControl.removeAllViews();
        mPosition = 0;
        // One view per graph row, each loaded with the first pet's activity data for that row's
        // behavior type; the order of mChartsList sets the on-screen order.
        for (TrendsGraphsBean trendsGraphsBean : mChartsList){
            mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(0).getId(), trendsGraphsBean.getBehaviorType());
            mTrendsSelectView = new TrendsSelectPetsView(getActivity());
            linTrendsPetsControl.addView(mTrendsSelectView.getView(mPets.get(0).getId(), mActivityDatas, trendsGraphsBean.getId(), trendsGraphsBean.getBehaviorType()));
        }
        mAdapter = new TrendsPetAdapter(getActivity(), mPets);
        // Row 0 is highlighted so the list matches the graphs just built for mPets.get(0).
        mAdapter.setSelectItem(0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The highlight moves to the tapped row, then the container is emptied and refilled for
        // that pet, as in initView; i indexes straight into mPets because the adapter was built
        // from the same list.
        mAdapter.setSelectItem(i);
        mAdapter.notifyDataSetChanged();
        linTrendsPetsControl.removeAllViews();
        // Stored so the broadcast receiver knows which pet is on screen.
        mPosition = i;
        mTrendsSelectView = new TrendsSelectPetsView(getActivity());
        for (TrendsGraphsBean trendsGraphsBean : mChartsList){
            mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(i).getId(), trendsGraphsBean.getBehaviorType());
            mTrendsSelectView = new TrendsSelectPetsView(getActivity());
            linTrendsPetsControl.addView(mTrendsSelectView.getView(mPets.get(i).getId(), mActivityDatas, trendsGraphsBean.getId(), trendsGraphsBean.getBehaviorType()));
        }

    }


    /**
     * broadCast
     */
    private BroadcastReceiver mBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing PETID extra yields 0; the rebuild runs only when the id matches the pet
            // currently shown, so updates for other pets wait until that pet is tapped.
            int intExtra = intent.getIntExtra("PETID", 0);
            if(mPets.get(mPosition).getId() == intExtra) {
                mAdapter.setSelectItem(mPosition);
                mAdapter.notifyDataSetChanged();
                linTrendsPetsControl.removeAllViews();
                mTrendsSelectView = new TrendsSelectPetsView(getActivity());
                for (TrendsGraphsBean trendsGraphsBean : mChartsList){
                    mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(mPosition).getId(), trendsGraphsBean.getBehaviorType());
                    mTrendsSelectView = new TrendsSelectPetsView(getActivity());
                    linTrendsPetsControl.addView(mTrendsSelectView.getView(mPets.get(mPosition).getId(), mActivityDatas, trendsGraphsBean.getId(), trendsGraphsBean.getBehaviorType()));
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTIVITY_DATA_ACTION);
        // Each start adds this registration and the matching onStop removes it, keeping the two
        // calls paired.
        getActivity().registerReceiver(mBroadCast, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mBroadCast);
    }

}
