/*
 * Lets the user enter the current pet's weight, uploads it as a measured-data record, and on
 * success returns that record to the caller and broadcasts it. initView reads the weight-unit
 * preference, resolves the weight behavior from the intent or from the pet's stored behaviors, and
 * wires the input and buttons. initData then reads the maximum from the "MINMAX" extra, so that
 * extra and initView's views must already be in place. Kilogram entries are multiplied by
 * 2.2046226 before they are uploaded and returned. Cancel, close, or OK with empty input finish
 * with no upload.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataRequest;
import com.belvezo.vetrax2.api.retrofit.data.ResultResponse;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.MeasureDataMinMax;
import com.belvezo.vetrax2.utils.MinMaxFilter;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UpdateWeightActivity extends BaseActivity {
    /**
     * Supplies the name and units sent with the upload and shown in the description, so it must be
     * non-null by the end of initView.
     */
    private BehaviorModelBean mBehaviorBean = null;
    /**
     * Action of the broadcast sent after a successful upload, carrying the new record under
     * "MEASURE_DATA".
     */
    public static final String PUSH_ANNOUNCMENT_ACTION_WEIGHT = "com.layer.sdk.Push.Announcement.Weight";
    private MeasureData mMeasureDataEditted;
    EditText tvTarget;
    TextView tvUnitEdit;
    TextView btnEditCancel;
    TextView btnEditOK;
    TextView tvDescription;
    private TextView tvUnitMin;
    private TextView tvUnitMax;
    private String sWeight;
    private MeasureDataMinMax mMeasureDataMinMax;
    private Boolean mIsJointCompetition = false;
    /**
     * When passed in, this gives the measured-data name for the returned record in place of the
     * behavior name.
     */
    private MeasureData mMeasureData;
    private String mLocalWeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateView(Bundle saveInstanceState){
        setContentView(R.layout.activity_update_weight);
    }


    @Override
    protected void initView() {
        mLocalWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class.getName());
        // A blank preference defaults to "Lbs", and any value containing "kg" in any case, such as
        // "KGs", becomes "kg". Other values stay as stored, and later checks treat every unit
        // except "kg" as pounds.
        if (!StringUtil.isNotBlank(mLocalWeight)) {
            mLocalWeight = "Lbs";
        } else {
            if (mLocalWeight.toLowerCase().indexOf("kg") >= 0) {
                mLocalWeight = "kg";
            }
        }

        mBehaviorBean = (BehaviorModelBean) getIntent().getSerializableExtra("BEHAVIOR");

        // Fallback when no behavior was passed: take the first of the current pet's behaviors
        // whose interval is "When Entered" and whose name is "Weight", ignoring case. If none
        // matches, the field stays null.
        if (mBehaviorBean == null) {
            List<BehaviorModelBean> beahviorList = PetParentDB.
                    GetBehaviors(HomeActivity.getCurrentPet().getId());
            for (BehaviorModelBean item : beahviorList) {
                if(item.getReportingIntervalIndicator().equalsIgnoreCase("When Entered") &&
                        item.getBehaviorName().equalsIgnoreCase("Weight")){
                    mBehaviorBean = item;
                    break;
                }
            }
        }

        mMeasureDataMinMax = (MeasureDataMinMax) getIntent()
                .getSerializableExtra("MINMAX");

        mMeasureData = (MeasureData)getIntent().getSerializableExtra("MEASURE_DATA");
        if (mMeasureData == null){
            sWeight = getIntent().getStringExtra("WEIGHT");
        }

        mIsJointCompetition = getIntent().getBooleanExtra("ISJOINTCOMPETITION", false);
        tvTarget = (EditText) findViewById(R.id.tv_target_edit);

        // The bounds 0.0 and 250.0 apply to the number as typed, whatever the display unit.
        tvTarget.setFilters(new InputFilter[] { new MinMaxFilter(0.0, 250.0) });

        // Tapping the field or its placeholder, or focusing the placeholder, switches to the
        // enlarged input through initWeightInput.
        tvTarget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                initWeightInput();
            }
        });
        findViewById(R.id.tv_target_edit2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                initWeightInput();
            }
        });
        findViewById(R.id.tv_target_edit2).setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    initWeightInput();
                }
            }
        });

        tvUnitMin = (TextView) findViewById(R.id.tv_unit_min);
        tvUnitMax = (TextView) findViewById(R.id.tv_unit_max);
        tvUnitEdit = (TextView) findViewById(R.id.tv_unit_edit);
        btnEditCancel = (TextView) findViewById(R.id.btn_cancel);
        btnEditOK = (TextView) findViewById(R.id.btn_ok);
        tvDescription = (TextView) findViewById(R.id.tv_edit_description);

        btnEditOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input closes the screen without uploading or setting a
                // result.
                if (tvTarget.getText().toString().trim().isEmpty()) {
                    finish();
                    return;
                }
                final float temp = Float.parseFloat(tvTarget.getText().toString());
                // The calendar and formatter are final so that the success callback stamps the
                // returned record with the same time the request was built for.
                final Calendar c = Calendar.getInstance();
                final SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // weights entered in kg are converted to lbs before upload
                MeasureDataRequest request = new MeasureDataRequest(
                        HomeActivity.getCurrentPet().getId(),
                        mBehaviorBean.getBehaviorName(),
                        mLocalWeight.equalsIgnoreCase("Kg") ? ""+(temp * 2.2046226) : ""+temp,
                        df.format(c.getTime()),
                        mBehaviorBean.getUnits());

                // On error only the stack trace is printed and the screen stays open, so the user
                // can press OK again.
                DataSource.getInstance().updateMeasuredData(UpdateWeightActivity.this, request, new DataCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse result) {
                        mMeasureDataEditted = new MeasureData();
                        mMeasureDataEditted.setDate(df.format(c.getTime()));
                        mMeasureDataEditted.setIsUpload("Yes");
                        mMeasureDataEditted.setMeasuredDataName(mMeasureData!=null ?
                                mMeasureData.getMeasuredDataName() :
                                mBehaviorBean.getBehaviorName());
                        // The returned record takes the behavior's short unit name, while the
                        // request above sent getUnits().
                        mMeasureDataEditted.setUnits(mBehaviorBean.
                                getShortNameOfUnits());
                        // This repeats the request's conversion. For example, 10 entered in kg
                        // becomes 10 × 2.2046226, about 22.046, stored as pounds; a pound entry is
                        // kept as typed.
                        mMeasureDataEditted.setValue(mLocalWeight.equalsIgnoreCase("Kg") ? ""+(temp * 2.2046226) : ""+temp);
                        Intent intent = new Intent();
                        intent.putExtra("MEASURE_DATA", mMeasureDataEditted);
                        // -1 is the value of Activity.RESULT_OK, and the caller reads the record
                        // under "MEASURE_DATA". A second intent then broadcasts the same record
                        // for other listeners.
                        UpdateWeightActivity.this.setResult(-1, intent);
                        intent = new Intent(PUSH_ANNOUNCMENT_ACTION_WEIGHT);
                        intent.putExtra("MEASURE_DATA", mMeasureDataEditted);
                        mContext.sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });

            }
        });

        btnEditCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Joint-competition mode picks a different text template, and both templates are filled
        // with the pet's name and the behavior name.
        if(mIsJointCompetition) {
            tvDescription.setText(getString(R.string.home_update_weight, HomeActivity.getCurrentPet().getName(),
                    mBehaviorBean.getBehaviorName() ));
        }else {
            tvDescription.setText(getString(R.string.update_weight_2, HomeActivity.getCurrentPet().getName(),
                    mBehaviorBean.getBehaviorName()));
        }

        // Only "kg" shows "kgs", and every other unit value shows "lbs".
        tvUnitEdit.setText(mLocalWeight.equalsIgnoreCase("kg") ? "kgs" : "lbs");
    }

    /**
     * Enlarges the input to a fixed 200 by 245 pixels, hides the placeholder view and makes the
     * field focusable. Repeated calls just apply the same values again.
     */
    private void initWeightInput() {
        ViewGroup.LayoutParams lp = tvTarget.getLayoutParams();
        lp.width = 200;
        lp.height = 245;
        tvTarget.setLayoutParams(lp);
        findViewById(R.id.tv_target_edit2).setVisibility(View.GONE);
        tvTarget.setFocusable(true);
    }


    /**
     * The minimum label is always "0". The maximum is the "MINMAX" value truncated to an int, so
     * "250.9" shows as 250, and a missing extra or a non-numeric value fails here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        tvUnitMin.setText("0");
        tvUnitMax.setText(""
                + (int) (Float.parseFloat(mMeasureDataMinMax
                .getMaximumValue())));

    }

}
