/*
 * Builds a vertical list of chart views for one pet, one for each favorite trend graph loaded with
 * baseline 2, reading each graph's behavior type and activity data from PetParentDB. getView must
 * be called first, since it stores the pet id and inflates and fills the layout. While the layout
 * is attached to a window, a broadcast receiver rebuilds the same list when an
 * activity_data_action broadcast arrives for this pet. It reuses the favorites list loaded in
 * initView. mActivityDatas and mHomeChartView are overwritten on each loop pass and afterwards
 * hold only the last graph's values.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;

import java.util.ArrayList;
import java.util.List;

public class HomeAllChartsView {
    private Context mContext;
    private LinearLayout contentView;
    private LinearLayout linControl;
    private HomeChartView mHomeChartView;
    private int petID;
    private List<ActivityDataBean> mActivityDatas;
    private List<TrendsFavoritesBean> mFavoritesList;
    /**
     * Senders must use this exact action string for the refresh to run.
     */
    private static String ACTIVITY_DATA_ACTION = "activity_data_action";
    private BroadcastReceiver mBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without PETID reads as 0 and only matches a view built for pet 0.
            int pID = intent.getIntExtra("PETID", 0);
            if (pID == petID) {
                linControl.removeAllViews();
                for (TrendsFavoritesBean favoritesBean : mFavoritesList) {
                    // Show types 1, 2 and 3 pick the hourly, all-time and monthly queries. Any
                    // other value leaves mActivityDatas as loaded for the previous graph, and that
                    // list is passed on.
                    if (favoritesBean.getShowType() == 1) {
                        mActivityDatas = PetParentDB.ActivityDataGetForHours(pID, PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType());
                    } else if (favoritesBean.getShowType() == 2) {
                        mActivityDatas = PetParentDB.ActivityDataGetAll(pID, PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType());
                    } else if (favoritesBean.getShowType() == 3) {
                        mActivityDatas = PetParentDB.ActivityDataGetForMonth(pID, PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType());
                    }
                    mHomeChartView = new HomeChartView(mContext);
                    linControl.addView(mHomeChartView.getView(pID, mActivityDatas, favoritesBean.getGraphsId(), PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType()));
                }
            }
        }
    };

    public HomeAllChartsView(Context context) {
        mContext = context;
    }

    public View getView(int petID) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTIVITY_DATA_ACTION);
        this.petID = petID;
        // Inflated with no parent, so the layout params are set by hand below.
        contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_home_all_charts, null);
        // Tying registration to attach and detach pairs each register with an unregister and only
        // listens while the view is in a window.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mContext.registerReceiver(mBroadCast, filter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mContext.unregisterReceiver(mBroadCast);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(params);
        initView(contentView);
        return contentView;
    }

    private void initView(LinearLayout contentView) {

        // The favorites are queried only here; broadcasts reuse this list.
        mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLine(petID, 2);

        linControl = (LinearLayout) contentView.findViewById(R.id.lin_control);

        // Clearing first keeps a repeated build from adding duplicate charts.
        linControl.removeAllViews();

        for (TrendsFavoritesBean favoritesBean : mFavoritesList) {
            if (favoritesBean.getShowType() == 1) {
                mActivityDatas = PetParentDB.ActivityDataGetForHours(petID, PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType());
            } else if (favoritesBean.getShowType() == 2) {
                mActivityDatas = PetParentDB.ActivityDataGetAll(petID, PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType());
            } else if (favoritesBean.getShowType() == 3) {
                mActivityDatas = PetParentDB.ActivityDataGetForMonth(petID, PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType());
            }
            mHomeChartView = new HomeChartView(mContext);
            linControl.addView(mHomeChartView.getView(petID, mActivityDatas, favoritesBean.getGraphsId(), PetParentDB.TrendsGraphsGetById(favoritesBean.getGraphsId()).getBehaviorType()));
        }
    }

    /**
     * Filters the most recently loaded activity data by behavior type; returns an empty list, not
     * null, when nothing is loaded or nothing matches.
     */
    private List<ActivityDataBean> getActivityInfo(int behaviorType) {

        List<ActivityDataBean> mTestList = new ArrayList<>();
        if (mActivityDatas != null && mActivityDatas.size() > 0) {
            for (ActivityDataBean data : mActivityDatas) {
                if (data.getBehaviorType() == behaviorType) {
                    mTestList.add(data);
                }
            }
        }
        return mTestList;
    }
}
