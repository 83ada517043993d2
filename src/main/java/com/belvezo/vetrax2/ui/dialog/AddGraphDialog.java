/*
 * Asks the user to confirm adding a chart of the given type for a pet to favourites, with the
 * pet's name filled into the prompt. The constructor builds the whole view at once: init loads the
 * patient record for the ID, fills the two labels and wires OK and Cancel. OK runs the optional
 * SureListener before closing, and Cancel only closes.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;

public class AddGraphDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;
    private int patientID;
    private TextView tvOk, tvFavoritesPet, tvCancel,tvBarChart;
    private SureListener sureListener;
    private String chartType;

    public interface SureListener {
        void onCheck();
    }

    public AddGraphDialog(Context context, int patientId,String chartType) {
        super(context, default_width, default_height, R.layout.dialog_add_graph, R.style.DialogTheme, Gravity.CENTER);
        setCancelable(true);
        patientID = patientId;
        this.chartType = chartType;
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("NewApi")
    private void init() {
        // Takes the first row returned for the ID; the record is read here because the prompt text
        // is built from the pet's name.
        PatientBean patientBean = (PatientBean) PetParentDB.PatientGetByPatientID(patientID).get(0);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvFavoritesPet = (TextView) findViewById(R.id.tv_favorites_pet);
        String format = context.getResources().getString(R.string.to_favorite);
        // The to_favorite string is a format pattern that receives the pet name as its argument.
        tvFavoritesPet.setText(String.format(format,patientBean.getName()));
        tvBarChart = (TextView) findViewById(R.id.tv_bar_chart);
        // The chart type is placed before the localized label, separated by one space.
        tvBarChart.setText(chartType+" "+getContext().getString(R.string.activity_bar_chart));
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is set after construction, so it may still be null when OK is
                // tapped; in that case the dialog only closes.
                if (sureListener != null) {
                    sureListener.onCheck();
                }
                dismiss();
            }
        });
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
