/*
 * Shows the current pet's behavior targets and a derm-score row. onCreate registers a receiver for
 * HomeActivity.ACTION_ACTIVITY_RELOADED, which onDestroy unregisters. Each broadcast, like
 * initData, calls loadData, which pulls the target list and patient index from HomeActivity and
 * refreshes the adapter and the derm-score labels for the day before the current day. Tapping a
 * target, or picking one in the add-target dialog, pushes an ActivityDetailFragment carrying the
 * behavior as "BEHAVIOR_EXTRA" onto the parent BaseGroupParentFragment, and the derm row pushes
 * DermScoreFragment. filterToAddTarget decides which behaviors the dialog offers.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.adapter.TargetAdapter;
import com.belvezo.vetrax2.ui.adapter.TargetTypeAdapter;
import com.belvezo.vetrax2.ui.fragment.group.BaseGroupParentFragment;
import com.belvezo.vetrax2.ui.view.CustomChooseTargetTypeDialog;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TargetFragment extends BaseActionBarFragment {
    private NestedScrollView mScrollview;
    private RecyclerView mListBehavior;
    private TargetAdapter mAdapter;
    /**
     * The last list taken from HomeActivity, read by filterToAddTarget; it is null until loadData
     * runs.
     */
    private ArrayList<BehaviorModelBean> mArrayBehaviorModelBean;
    private PatientIndex mPatientIndex;

    private GetDataReceiver mGetDataReceiver;

    public TargetFragment() {
    }

    /**
     * Keeps the given context for the add-target dialog and creates a Handler on the calling
     * thread.
     */
    public TargetFragment(Context context) {
        mContext = context;
        handler = new Handler();
    }

    /**
     * Null when the no-argument constructor is used, in which case the dialog falls back to
     * getActivity().
     */
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter activityReloadedIntentFilter = new IntentFilter(HomeActivity.ACTION_ACTIVITY_RELOADED);
        mGetDataReceiver = new GetDataReceiver();
        // The receiver is registered on the host activity and stays active until onDestroy
        // unregisters it.
        getActivity().registerReceiver(mGetDataReceiver, activityReloadedIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that onCreate registered.
        getActivity().unregisterReceiver(mGetDataReceiver);
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_target);

    }

    @Override
    protected void initView() {
        super.initView();

        mScrollview = (NestedScrollView) mView.findViewById(R.id.scrollView);
        mListBehavior = (RecyclerView) mView.findViewById(R.id.list_target);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the list size itself to its content inside the NestedScrollView.
        layoutManager.setAutoMeasureEnabled(true);
        mListBehavior.setLayoutManager(layoutManager);

        mListBehavior.setHasFixedSize(true);

        // The adapter is built only once and kept across view recreation, so later initView calls
        // reattach the same instance and its data.
        if (mAdapter == null) {
            mAdapter = new TargetAdapter(getActivity(), new ArrayList<BehaviorModelBean>(), new TargetAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(BehaviorModelBean behaviormodel, int pos) {

                    final ActivityDetailFragment frg = new ActivityDetailFragment(HomeActivity.getCurrentPet());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BEHAVIOR_EXTRA", behaviormodel);
                    // The parent fragment must be a BaseGroupParentFragment, because the cast that
                    // follows depends on it.
                    frg.setArguments(bundle);


                    ((BaseGroupParentFragment) getParentFragment()).addFragment(frg);


                }

            });
        }
        mListBehavior.setAdapter(mAdapter);


        mView.findViewById(R.id.group_add_target).setOnClickListener((arg0) -> {
            // Uses the constructor's context when it was given, otherwise the host activity.
            CustomChooseTargetTypeDialog dialog = new CustomChooseTargetTypeDialog(mContext != null ? mContext : getActivity());
            dialog.show();
            // The offered list is computed when the button is tapped, so it reflects the latest
            // data from loadData.
            dialog.setData(filterToAddTarget(), new TargetTypeAdapter.IOnItemClickListener() {
                @Override
                public void onItemClick(BehaviorModelBean data) {

                    // The dialog is closed before the detail fragment is pushed.
                    dialog.dismiss();

                    final ActivityDetailFragment frg = new ActivityDetailFragment(HomeActivity.getCurrentPet());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BEHAVIOR_EXTRA", data);
                    frg.setArguments(bundle);


                    ((BaseGroupParentFragment) getParentFragment()).addFragment(frg);

                }
            });

        });

        // Opens the derm-score screen for the pet selected at the moment of the click.
        mView.findViewById(R.id.layout_derm_score).setOnClickListener(v -> {
            ((BaseGroupParentFragment) getParentFragment()).addFragment(DermScoreFragment.newInstance(HomeActivity.getCurrentPet()));

        });

        // click more info
        findViewById(R.id.btn_more_info).setOnClickListener(view -> showInfo(getString(R.string.targets_des_title), getString(R.string.targets_des_content), "http://support.example/targets", false));


    }

    /**
     * Requires the host to be a HomeActivity, and initView must already have created mAdapter.
     */
    public void loadData() {
        mArrayBehaviorModelBean = ((HomeActivity) getActivity()).getTargetData();
        mAdapter.replaceAll(mArrayBehaviorModelBean);

        Calendar current = HomeActivity.getCurrentDay();
        // Steps back one day, so the derm value shown belongs to the day before the current day,
        // for example day N gives day N-1.
        current.add(Calendar.DATE, -1);

        // Days are compared as formatted day strings, so the time of day does not affect the
        // match.
        String day = StringUtil.getDMYByTimestamp(current.getTimeInMillis());

        HomeActivity activity = (HomeActivity) getActivity();

        mPatientIndex = HomeActivity.getPatientIndex();

        Indice indice = null;
        if (mPatientIndex != null && mPatientIndex.getIndicesByDate() != null && mPatientIndex.getIndicesByDate().size() > 0) {
            // The adapter gets every dated index entry, not just the one matched below.
            mAdapter.setData(mPatientIndex.getIndicesByDate());
            for (Indice indiceT : mPatientIndex.getIndicesByDate()) {
                String dayT = StringUtil.getDMYByTimestamp(indiceT.getDate().getTime());

                // The first entry whose day string matches is used.
                if (day.equalsIgnoreCase(dayT)) {
                    indice = indiceT;
                    break;
                }
            }
        } else {
            mAdapter.setData(new ArrayList<>());
        }

        // The derm row is made visible in both branches; only the label texts differ.
        if (mPatientIndex != null && indice != null) {

            findViewById(R.id.layout_derm_score).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tv_derm_score)).setText(mPatientIndex.getShortName());

            String value = indice.getPlanIndex();
            // A plan index of "85%" is shown as "85".
            value = value.replace("%", "");
            ((TextView) findViewById(R.id.tv_value_derm_score)).setText(value);

        } else {
            // With no index or no entry for that day, the value reads "N/A", and the name does too
            // when there is no index.
            findViewById(R.id.layout_derm_score).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_derm_score)).setText(mPatientIndex != null ? mPatientIndex.getShortName() : "N/A");

            ((TextView) findViewById(R.id.tv_value_derm_score)).setText("N/A");
        }

    }

    /**
     * Keeps only behaviors with target type 3 whose user target is null, empty or "0": a type-3
     * item with target "0" is kept, one with "5" is dropped, and a type-1 item is dropped.
     */
    public ArrayList<BehaviorModelBean> filterToAddTarget() {

        ArrayList<BehaviorModelBean> arrFilter = new ArrayList<>();

        // Before loadData has run, this returns an empty list.
        if (mArrayBehaviorModelBean != null) {

            for (BehaviorModelBean item : mArrayBehaviorModelBean) {

                Log.w("tester", "target considering " + item.getBehaviorName());
                // only metric targets without a user target can be added
                if (item.getTargetType() != 3) {

                } else {
                    if (item.getUserTarget() != null && !item.getUserTarget().equalsIgnoreCase("") && !item.getUserTarget().equalsIgnoreCase("0")) {

                    } else {

                        // Renames the shared bean in place, so the new name "Activity" also
                        // appears wherever that same object is shown.
                        if (item.getBehaviorName().equalsIgnoreCase("Combined Activity"))
                            item.setBehaviorName("Activity");

                        arrFilter.add(item);
                    }
                }
            }
        }


        return arrFilter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Header info is set only when a pet is selected, but loadData runs either way.
        if (HomeActivity.getCurrentPet() != null) {
            showInfo(HomeActivity.getCurrentPet());
        }

        loadData();
    }

    private void showInfo(PatientBean pb) {
        // The nav bar shows the pet's picture and name.
        showAvatar(pb.getPicture());
        setNavTitle(pb.getName());

    }

    /**
     * An inner class, so each broadcast reloads the data of the fragment instance that registered
     * it.
     */
    public class GetDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
