/*
 * A centered, cancelable dialog that asks the user to confirm removing a chart from a patient's
 * favorites. The constructor saves the patient id and chart type before init uses them. init loads
 * the patient record to show its name. OK notifies the SureListener and then closes the dialog;
 * Cancel only closes it.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;

public class RemoveGraphDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;

    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvChartType;
    private TextView tvFavoritePet;
    private int patientID;
    private String chartType;

    private SureListener sureListener;

    public RemoveGraphDialog(Context context, int patientId, String chartType) {
        super(context, default_width, default_height, R.layout.dialog_remove_graph, R.style.DialogTheme, Gravity.CENTER);

        setCancelable(true);
        this.patientID = patientId;
        this.chartType = chartType;
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        // The lookup must return at least one row for this id, otherwise get(0) throws. Only the
        // first patient returned is used.
        PatientBean patientBean  = (PatientBean) PetParentDB.PatientGetByPatientID(this.patientID).get(0);

        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvFavoritePet = (TextView) findViewById(R.id.tv_favorites_pet);
        tvChartType = (TextView) findViewById(R.id.tv_bar_chart);
        // The title reads as the chart type, a space, then the activity_bar_chart string. For
        // example, "Weekly" becomes "Weekly " followed by that string.
        tvChartType.setText(chartType + " " + context.getString(R.string.activity_bar_chart));
        String format =context.getResources().getString(R.string.from_favorites);
        // from_favorites is a format string whose placeholder receives the patient's name.
        tvFavoritePet.setText(String.format(format, patientBean.getName()));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs first and the dialog is dismissed after it returns.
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

    public interface SureListener {
        public void onCheck();
    }
}
