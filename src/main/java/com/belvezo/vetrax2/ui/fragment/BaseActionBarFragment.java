/*
 * Base for fragments that share a navigation header: avatar, background image, title and a back
 * button. initView finds these views in mView and loads the current pet's picture. Any of the
 * views may be absent from a subclass layout, so each use checks for null. A receiver registered
 * on the host activity in onCreate and unregistered in onDestroy reloads the avatar when
 * HomeActivity broadcasts ACTION_RELOAD_PATIENT_INFOR. For a HomeFragment it also refreshes the
 * pet details.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.squareup.picasso.Picasso;

abstract public class BaseActionBarFragment extends BaseFragment {
    ImageView mNavImgAvatar;
    ImageView mNavImgBackground;
    TextView mNavTvTitle;
    TextView mNavBtnBack;
    View mNavLayout;
    View mNavLayoutStatus;
    private LoadPatientInforReceiver mLoadPatientInforReceiver;

    @Override
    protected void initView() {
        intActionBar();
    }

    private void intActionBar() {
        mNavLayout = mView.findViewById(R.id.nav_layout);
        mNavImgAvatar = (ImageView) mView.findViewById(R.id.nav_img_pet_avatar);
        mNavImgBackground = (ImageView) mView.findViewById(R.id.nav_img_background);
        mNavTvTitle = (TextView) mView.findViewById(R.id.nav_tv_title);
        mNavLayoutStatus = mView.findViewById(R.id.nav_layout_status);
        mNavBtnBack = (TextView) mView.findViewById(R.id.nav_btn_back);

        // The back view exists only in some layouts. When present, it forwards to the activity's
        // back handling.
        if (mNavBtnBack != null) {
            mNavBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
        // Unlike the receiver, this call does not check getCurrentPet for null, so a current pet
        // must exist when the view is built.
        showAvatar(HomeActivity.getCurrentPet().getPicture());
    }

    public void setNavTitle(CharSequence title){
        if(mNavTvTitle != null){
            mNavTvTitle.setText(title);
        }
    }
    /**
     * The same image goes into both the avatar and the background. A null url loads the
     * placeholder drawable instead. pet_default_avatar is shown while either load is in progress.
     */
    public void showAvatar(String url) {
        if (mNavImgAvatar != null) {
            if (url != null) {
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.pet_default_avatar).into(mNavImgAvatar);
            } else {
                Picasso.with(getActivity()).load(R.drawable.placeholder).placeholder(R.drawable.pet_default_avatar).into(mNavImgAvatar);
            }
        }

        if (mNavImgBackground != null) {
            if (url != null) {
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.pet_default_avatar).into(mNavImgBackground);
            } else {
                Picasso.with(getActivity()).load(R.drawable.placeholder).placeholder(R.drawable.pet_default_avatar).into(mNavImgBackground);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(HomeActivity.ACTION_RELOAD_PATIENT_INFOR);
        mLoadPatientInforReceiver = new LoadPatientInforReceiver();
        // The receiver is registered on the activity, not the fragment. It therefore stays active
        // from onCreate to onDestroy, and onDestroy must unregister this same instance.
        getActivity().registerReceiver(mLoadPatientInforReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mLoadPatientInforReceiver);
    }

    public class LoadPatientInforReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(HomeActivity.getCurrentPet() != null){
                showAvatar(HomeActivity.getCurrentPet().getPicture());
                // Only HomeFragment subclasses refresh their info panel. Other fragments update
                // just the header images.
                if(BaseActionBarFragment.this instanceof HomeFragment){
                    HomeFragment homeFragment = (HomeFragment) BaseActionBarFragment.this;
                    homeFragment.showInfo(HomeActivity.getCurrentPet());
                }
            }
        }
    }
}
