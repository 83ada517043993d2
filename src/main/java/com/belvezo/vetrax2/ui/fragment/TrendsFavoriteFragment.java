/*
 * Shows the trend graphs a client has favorited for one pet at a time, with a horizontal pet list
 * for switching pets. Each rebuild reads the selected pet's favorites from PetParentDB, picks an
 * activity-data query for each favorite by its show type, and adds one TrendsFavoritePetsView per
 * favorite to a container. It then switches between the graphs' scroll view and an empty panel.
 * The rebuild runs at setup for the first pet, on a pet click, on resume, and when a broadcast
 * names the selected pet, all sharing the position field for the selected pet. A receiver is
 * registered in onStart and removed in onStop.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.ui.adapter.TrendsPetAdapter;
import com.belvezo.vetrax2.ui.view.HorizontalListView;
import com.belvezo.vetrax2.ui.view.TrendsFavoritePetsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for pet clicks on the horizontal list; the fragment itself is also the click listener
 * for the add-from-library panel, through the onClick it inherits and overrides.
 */
public class TrendsFavoriteFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private HorizontalListView mListView;

    private LinearLayout linAddOneFromLibrary;

    private LinearLayout linNoGroup;

    private TextView tvFavoritesPet;

    private ScrollView svControl;

    private TrendsPetAdapter mAdapter;

    /**
     * Pets of the current client, loaded once in initView; the position field indexes into it.
     */
    private List<PatientBean> mPets;

    /**
     * Set by the parent fragment; it must be set before the add-from-library panel is tapped,
     * since onClick calls it directly.
     */
    private OnAddLibListener mListener;

    /**
     * Action the receiver is registered for in onStart; a sender must use this same string and put
     * the pet id under the PETID extra.
     */
    private static String ACTIVITY_DATA_ACTION = "activity_data_action";

    private LinearLayout linTrendsPetsControl;

    /**
     * Favorites of the selected pet, queried with baseline 0; reloaded on every rebuild and by
     * each graph view's callback.
     */
    private List<TrendsFavoritesBean> mFavoritesList;

    /**
     * Holds only the last query result; a favorite whose show type is not 1, 2 or 3 reuses
     * whatever was left here.
     */
    private List<ActivityDataBean> mActivityDatas;

    private List<TrendsGraphsBean> mChartsList;

    /**
     * Only the most recently created graph view; earlier ones are reachable only as children of
     * the container.
     */
    private TrendsFavoritePetsView mTrendsFavoritePetsView;

    /**
     * Index of the selected pet in mPets, read by onResume and the receiver; onItemClick updates
     * it, and it starts at 0 to match the first pet that initView builds.
     */
    private int position = 0;

    private BroadcastReceiver mBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing PETID extra gives 0, which triggers a rebuild only if the selected pet's
            // id is 0.
            int petID = intent.getIntExtra("PETID", 0);
            // Broadcasts for other pets are ignored, so only the graphs on screen are refreshed.
            if (mPets.get(position).getId() == petID) {
                // Cleared first so the loop below replaces the old graphs instead of appending to
                // them.
                linTrendsPetsControl.removeAllViews();
                for (TrendsFavoritesBean bean : mFavoritesList) {
                    // The show type picks the query: 1 reads hourly data, 2 all data, 3 monthly
                    // data, each for the graph's behavior type looked up by its graphs id.
                    if (bean.getShowType() == 1) {
                        mActivityDatas = PetParentDB.ActivityDataGetForHours(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
                    } else if (bean.getShowType() == 2) {
                        mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
                    } else if (bean.getShowType() == 3) {
                        mActivityDatas = PetParentDB.ActivityDataGetForMonth(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
                    }
                    // A fresh view per favorite, because each one is added to the container as a
                    // separate child.
                    mTrendsFavoritePetsView = new TrendsFavoritePetsView(getActivity());
                    linTrendsPetsControl.addView(mTrendsFavoritePetsView.getView(mPets.get(position).getId(), mActivityDatas, bean.getGraphsId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType()));
                    mTrendsFavoritePetsView.setOnViewAddLibListener(new TrendsFavoritePetsView.OnViewAddLibListener() {
                        @Override
                        public void onViewAddLib() {
                            // Fired by a graph view: reloads favorites for the pet selected at
                            // that moment and switches panels, without removing or rebuilding the
                            // graphs already shown.
                            mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(position).getId(), 0);
                            showFavoritesOrEmptyPanel();
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_favorite_trends_page);
    }

    @Override
    protected void initView() {
        // Loads the client's pets and shows the favorites of the first pet. A client with no pets
        // gets no graphs.
        linTrendsPetsControl = (LinearLayout) findViewById(R.id.lin_trends_pets_control);
        svControl = (ScrollView) findViewById(R.id.sv_control);
        linNoGroup = (LinearLayout) findViewById(R.id.lin_no_graphs);
        linAddOneFromLibrary = (LinearLayout) findViewById(R.id.lin_add_one_from_library);
        mListView = (HorizontalListView) findViewById(R.id.lv_pets);
        tvFavoritesPet = (TextView) findViewById(R.id.tv_favorites_pet);
        mPets = new ArrayList<>();
        // The empty list made above is replaced by the query result for the client held by
        // DataMgr.
        mPets = PetParentDB.PatientGetAll(DataMgr.getmClient().getId());
        // Returning here leaves mFavoritesList, the adapter and the click listeners unset;
        // onResume checks the same empty list before using them.
        if (mPets.isEmpty()) {
            return;
        }
        //1 一日内每个小时  2 总数   3按要求间隔
        mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(0).getId(), 0);
        // With no favorites, the scroll view is hidden and the no-graphs panel is shown. The same
        // switch runs wherever favorites are loaded again.
        showFavoritesOrEmptyPanel();
        // Cleared so that a repeated initView does not stack a second set of graphs.
        linTrendsPetsControl.removeAllViews();
        // Same per-favorite build as the receiver, but fixed to the first pet, index 0.
        for (TrendsFavoritesBean bean : mFavoritesList) {
            if (bean.getShowType() == 1) {
                mActivityDatas = PetParentDB.ActivityDataGetForHours(mPets.get(0).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            } else if (bean.getShowType() == 2) {
                mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(0).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            } else if (bean.getShowType() == 3) {
                mActivityDatas = PetParentDB.ActivityDataGetForMonth(mPets.get(0).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            }
            mTrendsFavoritePetsView = new TrendsFavoritePetsView(getActivity());
            linTrendsPetsControl.addView(mTrendsFavoritePetsView.getView(mPets.get(0).getId(), mActivityDatas, bean.getGraphsId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType()));
            mTrendsFavoritePetsView.setOnViewAddLibListener(new TrendsFavoritePetsView.OnViewAddLibListener() {
                @Override
                public void onViewAddLib() {
                    mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(0).getId(), 0);
                    showFavoritesOrEmptyPanel();
                }
            });
        }
        // The no_graphs string takes the pet's name as its format argument, so the label names the
        // pet shown.
        String str = getActivity().getResources().getString(R.string.no_graphs);

        tvFavoritesPet.setText(String.format(str, mPets.get(0).getName()));
        mAdapter = new TrendsPetAdapter(getActivity(), mPets);
        // Marks the first pet as selected so the list matches the graphs built above.
        mAdapter.setSelectItem(0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        linAddOneFromLibrary.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Highlights the tapped pet and redraws the list.
        mAdapter.setSelectItem(position);
        mAdapter.notifyDataSetChanged();
        linTrendsPetsControl.removeAllViews();
        mTrendsFavoritePetsView = new TrendsFavoritePetsView(getActivity());
        // The parameter shadows the field, so this copies the tap into the field that onResume and
        // the receiver read.
        this.position = position;
        mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(position).getId(), 0);
        showFavoritesOrEmptyPanel();
        for (TrendsFavoritesBean bean : mFavoritesList) {
            if (bean.getShowType() == 1) {
                mActivityDatas = PetParentDB.ActivityDataGetForHours(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            } else if (bean.getShowType() == 2) {
                mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            } else if (bean.getShowType() == 3) {
                mActivityDatas = PetParentDB.ActivityDataGetForMonth(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            }
            mTrendsFavoritePetsView = new TrendsFavoritePetsView(getActivity());
            linTrendsPetsControl.addView(mTrendsFavoritePetsView.getView(mPets.get(position).getId(), mActivityDatas, bean.getGraphsId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType()));
            mTrendsFavoritePetsView.setOnViewAddLibListener(new TrendsFavoritePetsView.OnViewAddLibListener() {
                @Override
                public void onViewAddLib() {
                    // Here position is the final parameter captured at the tap, not the field;
                    // this callback hides the graphs when the list is empty but does not show them
                    // again otherwise.
                    mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(position).getId(), 0);
                    if (mFavoritesList.size() <= 0) {
                        svControl.setVisibility(View.GONE);
                        linNoGroup.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        String str = getActivity().getResources().getString(R.string.no_graphs);
        // Relabels the empty panel for the tapped pet.
        tvFavoritesPet.setText(String.format(str, mPets.get(position).getName()));
    }

    /**
     * TrendsFragment calls this right after adding the fragment.
     */
    public void setOnAddLibListener(OnAddLibListener addLibListener) {
        mListener = addLibListener;
    }

    public interface OnAddLibListener {
        void onAddLib();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the add-from-library panel is handled here; other views go to the superclass
        // onClick above.
        if (id == linAddOneFromLibrary.getId()) {
            mListener.onAddLib();
        }
    }

    /**
     * Shows the graphs' scroll view when the pet has favorites, and the empty panel when not.
     */
    private void showFavoritesOrEmptyPanel() {
        // A size of zero means no favorites; the list must already be loaded, since it is not
        // null-checked.
        if (mFavoritesList.size() <= 0) {
            svControl.setVisibility(View.GONE);
            linNoGroup.setVisibility(View.VISIBLE);
        } else {
            svControl.setVisibility(View.VISIBLE);
            linNoGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips a client with no pets, for whom initView returned before building anything.
        if (mPets.isEmpty()) {
            return;
        }
        linTrendsPetsControl.removeAllViews();
        // Reloads from the database on every resume, so the graphs reflect the current favorites
        // of the pet at position.
        mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(position).getId(), 0);
        showFavoritesOrEmptyPanel();
        for (TrendsFavoritesBean bean : mFavoritesList) {
            if (bean.getShowType() == 1) {
                mActivityDatas = PetParentDB.ActivityDataGetForHours(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            } else if (bean.getShowType() == 2) {
                mActivityDatas = PetParentDB.ActivityDataGetAll(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            } else if (bean.getShowType() == 3) {
                mActivityDatas = PetParentDB.ActivityDataGetForMonth(mPets.get(position).getId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType());
            }
            mTrendsFavoritePetsView = new TrendsFavoritePetsView(getActivity());
            linTrendsPetsControl.addView(mTrendsFavoritePetsView.getView(mPets.get(position).getId(), mActivityDatas, bean.getGraphsId(), PetParentDB.TrendsGraphsGetById(bean.getGraphsId()).getBehaviorType()));
            mTrendsFavoritePetsView.setOnViewAddLibListener(new TrendsFavoritePetsView.OnViewAddLibListener() {
                @Override
                public void onViewAddLib() {
                    mFavoritesList = PetParentDB.TrendsFavoritesAllByBaseLineNotCancel(mPets.get(position).getId(), 0);
                    showFavoritesOrEmptyPanel();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTIVITY_DATA_ACTION);
        // Registered on start and removed on stop, so broadcasts rebuild graphs only while the
        // fragment is started; the two calls must stay paired, since unregistering a receiver that
        // is not registered throws.
        getActivity().registerReceiver(mBroadCast, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mBroadCast);
    }
}
