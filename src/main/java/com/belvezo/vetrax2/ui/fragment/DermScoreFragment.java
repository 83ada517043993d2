/*
 * Shows a pet's index scores in a page set up through BaseFragment's order of calls.
 * onFragmentCreate first reads the pet from the arguments and inflates the layout. Then initData
 * loads the pet's PatientIndex from PetParentDB and keeps only the days that have a date and a
 * readable score. It sorts those days newest first. The newest day fills the score text, the
 * progress view and the chart, which compares it with the next day in the list. Every kept day,
 * the newest included, also becomes one row of the history list.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.ui.view.DermScoreChart;
import com.belvezo.vetrax2.ui.view.DermScoreProgressView;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The pet's index score page: the latest score as a picture and a number, a bar against the day
 * before, and the scores of the stored days (patient_index_data / indice tables), newest first.
 */
public class DermScoreFragment extends BaseActionBarFragment {

    private PatientBean mPet;

    /**
     * The pet travels as a Serializable argument, so it is still there when the fragment is
     * recreated from its arguments.
     */
    public static DermScoreFragment newInstance(PatientBean pet) {
        DermScoreFragment fragment = new DermScoreFragment();
        Bundle args = new Bundle();
        args.putSerializable("pet", pet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Needs the arguments set by newInstance, because getArguments() is read without a null
        // check.
        mPet = (PatientBean) getArguments().getSerializable("pet");
        setContentView(R.layout.fragment_derm_score);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no pet or no stored index, the list stays empty and the page takes the "N/A" path
        // below.
        PatientIndex index = mPet == null ? null : PetParentDB.GetPatientIndex(mPet.getId());
        setNavTitle(index != null && StringUtil.isNotBlank(index.getLongName()) ? index.getLongName() : getString(R.string.index_home_des_title));
        List<Indice> days = new ArrayList<>();
        if (index != null && index.getIndicesByDate() != null) {
            for (Indice indice : index.getIndicesByDate()) {
                // score() returns -1 for a missing or unparsable plan index, and a negative parsed
                // value is below 0 too, so both are dropped here. This also makes the unchecked
                // getDate() calls further down safe from null.
                if (indice.getDate() != null && score(indice) >= 0) days.add(indice);
            }
        }
        // Sorts by date, latest first, so index 0 is the current score and index 1 is the one
        // before it.
        Collections.sort(days, new Comparator<Indice>() {
            @Override
            public int compare(Indice a, Indice b) {
                return b.getDate().compareTo(a.getDate());
            }
        });
        DermScoreProgressView progress = (DermScoreProgressView) findViewById(R.id.progress_derm);
        DermScoreChart chart = (DermScoreChart) findViewById(R.id.chart_derm);
        // With no usable days, only the two texts are set, and the progress view, the chart and
        // the history are left as the layout made them.
        if (days.isEmpty()) {
            ((TextView) findViewById(R.id.tv_score)).setText("N/A");
            ((TextView) findViewById(R.id.tv_score_date)).setText(R.string.no_data);
            return;
        }
        int current = score(days.get(0));
        // With a single day, previous equals current, so the flat icon is chosen and the chart
        // gets the same value twice.
        int previous = days.size() > 1 ? score(days.get(1)) : current;
        progress.setProgress(current);
        ((TextView) findViewById(R.id.tv_score)).setText(current + "%");
        ((TextView) findViewById(R.id.tv_score_date)).setText(StringUtil.getDMYByTimestamp(days.get(0).getDate().getTime()));
        // The icon follows the direction of change. For example, current 80 and previous 70 pick
        // ic_smile_white, 60 and 70 pick ic_smile3_white, and equal scores pick
        // ic_smile_flat_white.
        chart.setIcon(getResources().getDrawable(current > previous ? R.mipmap.ic_smile_white
                : current < previous ? R.mipmap.ic_smile3_white : R.mipmap.ic_smile_flat_white));
        chart.setPercent(previous, current);
        if (days.size() > 1) {
            ((TextView) findViewById(R.id.tv_previous)).setText("Day before: " + previous + "%");
        }
        LinearLayout history = (LinearLayout) findViewById(R.id.lin_history);
        // One plain TextView per day is appended to lin_history in the sorted order.
        for (Indice day : days) {
            TextView row = new TextView(mContext);
            row.setPadding(0, 8, 0, 8);
            row.setTextColor(getResources().getColor(R.color.app_text_color7));
            row.setText(StringUtil.getDMYByTimestamp(day.getDate().getTime()) + "    " + score(day) + "%");
            history.addView(row);
        }
    }

    /** The day's plan index ("75%") as a whole percent, or -1 when it has none. */
    private static int score(Indice indice) {
        try {
            // The "%" is stripped and the number rounded, so "75.6%" gives 76. A null plan index
            // throws inside the try and ends as -1.
            return Math.round(Float.parseFloat(indice.getPlanIndex().replace("%", "").trim()));
        } catch (Exception e) {
            return -1;
        }
    }
}
