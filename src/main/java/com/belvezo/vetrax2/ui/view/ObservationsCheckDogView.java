/*
 * Pet picker used by CameraFragment. It lists the client's pets from the local database in a
 * horizontal list. Picking one highlights it, remembers its conversation id and enables Continue,
 * which passes that id to the OnContinueListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.adapter.CheckPetAdapter;
import com.belvezo.vetrax2.ui.fragment.CameraFragment;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ObservationsCheckDogView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CameraFragment mContext;
    private Handler handler;

    private HorizontalListView hlvPets;
    private TextView tvContinue;

    private CheckPetAdapter mAdapter;
    private List<PatientBean> mPets;
    /**
     * Null until a pet is picked. Continue cannot be clicked before then, so the listener always
     * receives a picked id.
     */
    private String conversationID;
    private OnContinueListener mContinueListener;

    private LinearLayout contentView;

    public ObservationsCheckDogView(CameraFragment context) {
        this.mContext = context;
        this.handler = new Handler();
    }

    public View getView() {
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext.getActivity()).inflate(R.layout.view_take_photo_check_dog, null);
            // LayoutParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout contentView) {
        hlvPets = (HorizontalListView) contentView.findViewById(R.id.hlv_pets);
        tvContinue = (TextView) contentView.findViewById(R.id.tv_continue);

        tvContinue.setOnClickListener(this);

        mPets = new ArrayList<>();
        Integer id = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
        // A stored client id of 0 or -1 is treated as no client, which leaves the list empty.
        if (id != 0 && id != -1) {
            mPets = PetParentDB.PatientGetAll(id);
        }

        // The adapter is given mPets itself, so the positions reported in onItemClick index the
        // same list.
        mAdapter = new CheckPetAdapter(mContext.getActivity(), mPets);
        hlvPets.setAdapter(mAdapter);
        hlvPets.setOnItemClickListener(this);
        // Placed after setOnClickListener, which would otherwise leave the button clickable.
        tvContinue.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvContinue.getId()) {
            mContinueListener.onContinue(conversationID);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectItem(position);
        // Redraws the list so the highlight moves to the newly picked row.
        mAdapter.notifyDataSetChanged();
        conversationID = mPets.get(position).getConversationID();
        tvContinue.setTextColor(mContext.getResources().getColor(R.color.white));
        tvContinue.setBackgroundResource(R.drawable.login_continue_canclick_shape);
        // Picking another pet replaces conversationID; Continue stays enabled.
        tvContinue.setClickable(true);
    }

    public interface OnContinueListener {
        void onContinue(String conversationID);
    }

    public void setOnContinueListener(OnContinueListener listener) {
        this.mContinueListener = listener;
    }

}
