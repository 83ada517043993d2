/*
 * A full-screen dialog with no title and no dimmed background that lists behaviours in a vertical
 * RecyclerView through a TargetTypeAdapter; the close icon dismisses it. The adapter is created in
 * init, which onCreate calls, so setData only works after the dialog has been shown. setData
 * replaces the adapter's list and its item click listener.
 */
package com.belvezo.vetrax2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.ui.adapter.TargetTypeAdapter;

import java.util.ArrayList;

public class CustomChooseTargetTypeDialog extends Dialog {
    private Context mContext;
    private RecyclerView mListTargetType;
    private TargetTypeAdapter mAdapter;
    public CustomChooseTargetTypeDialog(Context context){
        super(context, R.style.MyTheme);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_target_type);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clears the dim flag, so the window behind stays undimmed under the full-screen dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        getWindow().setAttributes(wlp);
        init();
    }

    public void init() {
        mListTargetType = findViewById(R.id.list_target_type);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mListTargetType.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is filled later by setData.
        mAdapter = new TargetTypeAdapter(mContext,new ArrayList<>());
        mListTargetType.setAdapter(mAdapter);
        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CustomChooseTargetTypeDialog.this.dismiss();
            }
        });
    }

    /**
     * Calling this before show() would hit a null adapter, because onCreate has not yet run init.
     */
    public void setData(ArrayList<BehaviorModelBean> typeData, TargetTypeAdapter.IOnItemClickListener iOnItemClickListener){
        mAdapter.replaceAll(typeData);
        mAdapter.setOnItemClickListener(iOnItemClickListener);
    }
    @Override
    public void show() {
        super.show();
    }
}
