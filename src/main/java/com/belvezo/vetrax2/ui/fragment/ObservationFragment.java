/*
 * Lists the current pet's journal observations under sticky section headers and shows a score card
 * for the pet's index entry from the day before the current day. initView creates the adapter
 * once, starts a network fetch through addData, and wires up headers, dividers and buttons;
 * initData then calls loadData to fill the score card, avatar and title. Two broadcast receivers,
 * registered in onCreate and removed in onDestroy, keep the screen in step with HomeActivity: one
 * appends a newly added observation and refreshes, the other only refreshes. The current pet, day
 * and index are all read from static getters on HomeActivity.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.ObservationBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.ui.activity.AddObservationActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.adapter.ObservationAdapter;
import com.belvezo.vetrax2.ui.fragment.group.BaseGroupParentFragment;
import com.belvezo.vetrax2.utils.DividerDecoration;
import com.belvezo.vetrax2.utils.StringUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.Calendar;

public class ObservationFragment extends BaseActionBarFragment {

    private RecyclerView mListBehavior;
    private ObservationAdapter mAdapter;
    private PatientIndex mPatientIndex;
    /**
     * Kept so that when the view is rebuilt, the previous observer is unregistered before a new
     * one is added, and the adapter never holds two observers invalidating the headers.
     */
    private RecyclerView.AdapterDataObserver mHeadersObserver;

    /**
     * Reacts only when the ADDED extra is true: the serialized observation is added to the
     * adapter, then loadData refreshes the score card; the list itself is not fetched again.
     */
    private BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("ADDED") && intent.getBooleanExtra("ADDED", false)) {
                ObservationBean obs = (ObservationBean) intent.getSerializableExtra("OBSERVATION");
                mAdapter.addItem(obs);
                loadData();
            }
        }
    };

    /**
     * Assigns the inherited handler field on the thread that constructs the fragment.
     */
    public ObservationFragment() {
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps both receivers active while
        // the fragment's view is torn down and rebuilt; both calls go through getActivity, so the
        // fragment must be attached at these points.
        getActivity().registerReceiver(mDataReceiver, new IntentFilter(HomeActivity.ACTION_OBSERVATION_RELOADED));
        getActivity().registerReceiver(mGetDataReceiver, new IntentFilter(HomeActivity.ACTION_ACTIVITY_RELOADED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mDataReceiver);
        getActivity().unregisterReceiver(mGetDataReceiver);
    }

    /**
     * Refreshes only the score card, avatar and title; the observation list is left as it is.
     */
    BroadcastReceiver mGetDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_observation);
    }

    @Override
    protected void initView() {
        super.initView();
        mListBehavior = (RecyclerView) mView.findViewById(R.id.list_target);
        // The adapter survives view re-creation, so items already loaded stay until addData
        // replaces them.
        if (mAdapter == null) {
            mAdapter = new ObservationAdapter(getActivity(), new ArrayList<ObservationBean>());
        }
        // addData is asynchronous: the adapter is attached next with its current items, and the
        // callback swaps in new contents later.
        addData();
        mListBehavior.setAdapter(mAdapter);

        int orientation =  getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        mListBehavior.setLayoutManager(layoutManager);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mListBehavior.addItemDecoration(headersDecor);
        mListBehavior.addItemDecoration(new DividerDecoration(getActivity()));

        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(mListBehavior, headersDecor);

        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {

            }
        });

        mListBehavior.addOnItemTouchListener(touchListener);


        if (mHeadersObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mHeadersObserver);
        }
        // Headers are recomputed only on a full onChanged notification; item-range notifications
        // are not overridden and leave the headers as they were.
        mHeadersObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        };
        mAdapter.registerAdapterDataObserver(mHeadersObserver);

        // Redraw the sticky headers once the list has been laid out.
        mListBehavior.post(new Runnable() {
            @Override
            public void run() {
                headersDecor.invalidateHeaders();
            }
        });

        findViewById(R.id.group_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getActivity(), AddObservationActivity.class);
            }
        });



        findViewById(R.id.btn_more_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the journal description with its title, text and a help page link.
                showInfo(getString(R.string.journal_des_title), getString(R.string.journal_des_content), "http://support.petapp.example/journal", false);

            }
        });


    }

    /**
     * Landscape gives a horizontal list and portrait a vertical one; any other value, such as an
     * undefined orientation, falls back to horizontal.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        switch (activityOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return LinearLayout.HORIZONTAL;
            case Configuration.ORIENTATION_PORTRAIT:
                return LinearLayout.VERTICAL;
            default:
                return LinearLayout.HORIZONTAL;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

    public void loadData() {

        // update avatar if pet changed
        if (HomeActivity.getCurrentPet() != null) {
            showInfo(HomeActivity.getCurrentPet());
        }

        // The calendar from getCurrentDay is moved back one day, and both it and each entry's date
        // go through the same formatter, so an entry matches when the formatted strings are equal,
        // ignoring case.
        Calendar yesterday = HomeActivity.getCurrentDay();
        yesterday.add(Calendar.DATE, -1);

        String yesterdayString = StringUtil.getDMYByTimestamp(yesterday.getTimeInMillis());
        final HomeActivity activity = (HomeActivity) getActivity();
        mPatientIndex = HomeActivity.getPatientIndex();
        Indice indiceYesterday = null;
        // The loop stops at the first entry whose formatted date equals yesterday's, so later
        // entries on the same day are ignored.
        if (mPatientIndex != null && mPatientIndex.getIndicesByDate() != null && mPatientIndex.getIndicesByDate().size() > 0) {
            for (final Indice indice : mPatientIndex.getIndicesByDate()) {
                final String dateString = StringUtil.getDMYByTimestamp(indice.getDate().getTime());
                if (yesterdayString.equalsIgnoreCase(dateString)) {
                    indiceYesterday = indice;
                    break;
                }
            }
        }
        // The plan index is shown with every percent sign removed, so a value of "85%" is
        // displayed as "85".
        if (mPatientIndex != null && indiceYesterday != null) {
            findViewById(R.id.layout_derm_score).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_derm_score)).setText(mPatientIndex.getShortName());
            ((TextView) findViewById(R.id.tv_value_derm_score)).setText(indiceYesterday.getPlanIndex().replace("%", ""));
        } else {
            // The card stays visible even without an index or an entry for yesterday, showing the
            // short name, or N/A if there is no index, and N/A for the value.
            findViewById(R.id.layout_derm_score).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_derm_score)).setText(mPatientIndex != null ? mPatientIndex.getShortName() : "N/A");
            ((TextView) findViewById(R.id.tv_value_derm_score)).setText("N/A");
        }


        // The listener is replaced on each loadData call; the pet handed to DermScoreFragment is
        // read at click time, and the parent fragment has to be a BaseGroupParentFragment for the
        // cast to work.
        mView.findViewById(R.id.layout_derm_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseGroupParentFragment) getParentFragment()).addFragment(DermScoreFragment.newInstance(HomeActivity.getCurrentPet()));


            }
        });

    }

    public void addData() {

        // The pet is captured when the request starts, so the callback can tell whether the
        // selection changed while the request was running.
        final PatientBean pet = HomeActivity.getCurrentPet();
        DataSource.getInstance().getObservation((HomeActivity) getActivity(), pet.getId(), 100, new DataCallback<ArrayList<ObservationBean>>() {
            @Override
            public void onSuccess(ArrayList<ObservationBean> response) {

                // The response is always cached under the requested pet's ID, but it fills the
                // list only if that pet is still current. For example, a reply for pet 5 that
                // arrives after the user switched to pet 7 is stored for pet 5 and leaves the list
                // alone.
                if (response != null) {
                    PetParentDB.InsertObservation(pet.getId(), response);
                    PatientBean current = HomeActivity.getCurrentPet();
                    if (current != null && current.getId() == pet.getId()) {
                        mAdapter.replaceAll(response);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // On failure the list falls back to cached observations for whichever pet is
                // current when the error arrives.
                if (HomeActivity.getCurrentPet() != null) {
                    mAdapter.replaceAll(PetParentDB.GetObservations(HomeActivity.getCurrentPet().getId()));
                }
            }
        });
    }


    /**
     * Updates the header with the pet's picture and name; loadData calls this each time it runs,
     * so a change of pet is shown there.
     */
    private void showInfo(PatientBean pet) {
        showAvatar(pet.getPicture());
        setNavTitle(pet.getName());
    }
}
