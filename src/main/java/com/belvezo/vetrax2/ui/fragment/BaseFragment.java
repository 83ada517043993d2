package com.belvezo.vetrax2.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

/**
 * Base for the app's fragments, the fragment form of BaseActivity: subclasses set their layout in
 * onFragmentCreate, then initView and initData run each time the view is created.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected View mView;
    protected Handler handler;

    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    protected abstract void onFragmentCreate(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API callbacks are posted through it, so they reach the views on the main thread.
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        onFragmentCreate(savedInstanceState);
        initView();
        // As in BaseActivity, a failing data load is only logged.
        try {
            initData(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    protected void setContentView(int layoutResID) {
        mView = mInflater.inflate(layoutResID, mContainer, false);
    }

    public View findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    /** Subclasses override this to handle their own clicks. */
    @Override
    public void onClick(View v) {
    }

    /** False keeps the host from leaving this page on back. */
    public boolean canBack() {
        return true;
    }

    protected void initTitle(String title) {
        View tvTitle = findViewById(R.id.nav_tv_title);
        if (tvTitle instanceof TextView) {
            ((TextView) tvTitle).setText(title);
        }
    }

    /** Shows the fragment in a container of this fragment's own layout. */
    protected void instantiateFrament(int res, Fragment fgm) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(res, fgm);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivity(Context context, Class<?> clsActivity) {
        context.startActivity(new Intent(context, clsActivity));
    }

    public void showToast(String toastMsg) {
        AppContext.showToast(toastMsg);
    }

    public void showAlert(CharSequence s) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showAlert(s);
        }
    }

    public void dismissLoadingDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoadingDialog();
        }
    }

    /** An explanation with a button that opens its web page. */
    public void showInfo(String title, String message, final String url, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.ok, null)
                .setPositiveButton(R.string.open_link, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
