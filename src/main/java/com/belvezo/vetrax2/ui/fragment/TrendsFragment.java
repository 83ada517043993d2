/*
 * Hosts the trends screen as two tabs, favorites and library, swapping a child fragment into the
 * same container and recoloring the tab icons and background. Selecting the favorites tab always
 * creates a new TrendsFavoriteFragment, whose add-from-library callback switches to the library
 * tab. The library fragment is created once and reused. Opening the library tab, by tap or by
 * callback, reads a stored flag and shows a first-time dialog until the user confirms it, which
 * stores the flag as true.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.dialog.TrendsFirstCheckDialog;
import com.belvezo.vetrax2.utils.PreferenceHelper;

/**
 * 功能描述:趋势
 */
public class TrendsFragment extends BaseFragment {

    private ImageView ivFavorite;

    private ImageView ivSelect;

    private LinearLayout linTabs;

    private TrendsFavoriteFragment mTrendsFavoriteFragment;

    private TrendsSelectFragment mTrendsSelectFragment;

    /**
     * Copy of the stored trends_first_check flag, read again each time the library tab opens;
     * false means the first-time dialog is still due.
     */
    private boolean isNotFirst;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_trends);
    }

    @Override
    protected void initView() {
        initTitle(getString(R.string.trends));
        linTabs = (LinearLayout) findViewById(R.id.lin_tabs);
        ivFavorite = (ImageView) findViewById(R.id.iv_favorite);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        ivFavorite.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        // The favorites tab is shown first; its listener is set after instantiateFrament so a tap
        // on its add-from-library panel can open the library tab.
        mTrendsFavoriteFragment = new TrendsFavoriteFragment();
        instantiateFrament(R.id.control, mTrendsFavoriteFragment);
        mTrendsFavoriteFragment.setOnAddLibListener(new TrendsFavoriteFragment.OnAddLibListener() {
            @Override
            public void onAddLib() {
                // The cast unboxes the stored Boolean; the flag stays false until the dialog's
                // confirm callback runs.
                isNotFirst = (boolean) PreferenceHelper.getFromSharedPreferences(
                        "trends_first_check", Boolean.class.getName());
                // Library tab look: white library icon, plain favorites icon, and a background
                // that highlights the right half.
                ivSelect.setImageResource(R.drawable.library_favorites_icon_white);
                ivFavorite.setImageResource(R.drawable.icon_favorites_icon);
                linTabs.setBackground(getActivity().getResources().getDrawable(R.drawable.selected_bg_right));
                // Created once and reused on later switches, unlike the favorites fragment.
                if (mTrendsSelectFragment == null) {
                    mTrendsSelectFragment = new TrendsSelectFragment();
                }
                instantiateFrament(R.id.control, mTrendsSelectFragment);
                // Only onCheck stores the flag, so until it runs the dialog appears on every
                // opening of the library tab.
                if (!isNotFirst) {
                    final TrendsFirstCheckDialog dialog = new TrendsFirstCheckDialog(getActivity());
                    dialog.show();
                    dialog.setSureListener(new TrendsFirstCheckDialog.SureListener() {
                        @Override
                        public void onCheck() {
                            dialog.dismiss();
                            // Storing true makes later reads return true, so the dialog is skipped
                            // from then on.
                            PreferenceHelper.saveToSharedPreferences(
                                    "trends_first_check", true);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Favorites tab look: white favorites icon, plain library icon, and a background that
        // highlights the left half.
        if (id == ivFavorite.getId()) {
            ivFavorite.setImageResource(R.drawable.icon_favorites_icon_white);
            ivSelect.setImageResource(R.drawable.library_favorites_icon);
            linTabs.setBackground(getActivity().getResources().getDrawable(R.drawable.selected_bg_left));
            // A new favorites fragment each time, so it loads pets and favorites afresh and needs
            // its listener set again.
            mTrendsFavoriteFragment = new TrendsFavoriteFragment();
            instantiateFrament(R.id.control, mTrendsFavoriteFragment);
            // Same switch to the library tab as the listener set in initView.
            mTrendsFavoriteFragment.setOnAddLibListener(new TrendsFavoriteFragment.OnAddLibListener() {
                @Override
                public void onAddLib() {
                    isNotFirst = (boolean) PreferenceHelper.getFromSharedPreferences(
                            "trends_first_check", Boolean.class.getName());
                    ivSelect.setImageResource(R.drawable.library_favorites_icon_white);
                    ivFavorite.setImageResource(R.drawable.icon_favorites_icon);
                    linTabs.setBackground(getActivity().getResources().getDrawable(R.drawable.selected_bg_right));
                    if (mTrendsSelectFragment == null) {
                        mTrendsSelectFragment = new TrendsSelectFragment();
                    }
                    instantiateFrament(R.id.control, mTrendsSelectFragment);
                    if (!isNotFirst) {
                        final TrendsFirstCheckDialog dialog = new TrendsFirstCheckDialog(getActivity());
                        dialog.show();
                        dialog.setSureListener(new TrendsFirstCheckDialog.SureListener() {
                            @Override
                            public void onCheck() {
                                dialog.dismiss();
                                PreferenceHelper.saveToSharedPreferences(
                                        "trends_first_check", true);
                            }
                        });
                    }
                }
            });
        } else if (id == ivSelect.getId()) {
            // A direct tap on the library tab runs the same steps as onAddLib.
            isNotFirst = (boolean) PreferenceHelper.getFromSharedPreferences(
                    "trends_first_check", Boolean.class.getName());
            ivSelect.setImageResource(R.drawable.library_favorites_icon_white);
            ivFavorite.setImageResource(R.drawable.icon_favorites_icon);
            linTabs.setBackground(getActivity().getResources().getDrawable(R.drawable.selected_bg_right));
            if (mTrendsSelectFragment == null) {
                mTrendsSelectFragment = new TrendsSelectFragment();
            }
            instantiateFrament(R.id.control, mTrendsSelectFragment);
            if (!isNotFirst) {
                final TrendsFirstCheckDialog dialog = new TrendsFirstCheckDialog(getActivity());
                dialog.show();
                dialog.setSureListener(new TrendsFirstCheckDialog.SureListener() {
                    @Override
                    public void onCheck() {
                        dialog.dismiss();
                        PreferenceHelper.saveToSharedPreferences(
                                "trends_first_check", true);
                    }
                });
            }
        }
    }
}
