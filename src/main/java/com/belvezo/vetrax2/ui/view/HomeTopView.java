/*
 * Shows a pet's picture and name as a header view. getView inflates the layout once and binds the
 * PatientBean passed on that first call.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.PatientBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeTopView {

    private Context mContext;

    private CircleImageView ivPets;
    private TextView tvPetsName;
    private PatientBean mPatientBean;


    private LinearLayout contentView;

    public HomeTopView(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls store the new bean but do not rebind the picture or name, since initView runs
     * only while contentView is null.
     */
    public View getView(PatientBean patientBean) {
        this.mPatientBean = patientBean;
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_home_top, null);
            // LayoutParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            contentView.setLayoutParams(params);

            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout rootView) {

        ivPets = (CircleImageView) rootView.findViewById(R.id.iv_pets);
        tvPetsName = (TextView) rootView.findViewById(R.id.tv_pets_name);

        // The picture is loaded asynchronously by Universal Image Loader with the shared
        // DataMgr.options.
        ImageLoader.getInstance().displayImage(mPatientBean.getPicture(), ivPets, DataMgr.options);
        tvPetsName.setText(mPatientBean.getName());
    }


}
