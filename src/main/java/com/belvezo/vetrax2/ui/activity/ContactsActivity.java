/*
 * Shows the clinic of HomeActivity's current pet. initData first puts the pet's own clinic name on
 * screen, then asks DataSource for the full clinic record and, when it arrives, overwrites the
 * name and fills doctor, address, email and phone. The phone number kept from that answer is what
 * the call row uses, so until a successful answer comes in, a tap on the row does nothing.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.entity.ClinicInformation;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.dialog.CallPhonePromptDialog;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * The current pet's clinic (GetClinicInformation); the phone row offers a call after
 * CallPhonePromptDialog.
 */
public class ContactsActivity extends BaseActivity {

    private TextView mTvName, mTvDoctor, mTvAddress, mTvEmail, mTvPhone;
    private String mPhoneNumber;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contacts);
    }

    @Override
    protected void initView() {
        setNavTitle("Contacts");
        mTvName = (TextView) findViewById(R.id.tv_clinic_name);
        mTvDoctor = (TextView) findViewById(R.id.tv_doctor_name);
        mTvAddress = (TextView) findViewById(R.id.tv_clinic_address);
        mTvEmail = (TextView) findViewById(R.id.tv_clinic_email);
        mTvPhone = (TextView) findViewById(R.id.tv_clinic_phone);
        findViewById(R.id.lin_call).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no current pet the screen stays empty and no request is made.
        PatientBean pet = HomeActivity.getCurrentPet();
        if (pet == null) return;
        mTvName.setText(pet.getClinicName());
        showLoading(mContext, getString(R.string.Loading));
        DataSource.getInstance().getClinicInformation(this, pet.getId(), new DataCallback<ClinicInformation>() {
            @Override
            public void onSuccess(ClinicInformation clinic) {
                dismissLoadingDialog();
                mTvName.setText(clinic.getClinicName());
                mTvDoctor.setText(clinic.getDoctorName());
                // The address is built from two inner joins and one outer join. For example, "1
                // Main St", "Springfield", "IL" and "62701" give "1 Main St\nSpringfield, IL
                // 62701", and with a blank city the result is "1 Main St, IL 62701".
                mTvAddress.setText(join(join(clinic.getAddress(), clinic.getCity(), "\n"),
                        join(clinic.getState(), clinic.getZip(), " "), ", "));
                mTvEmail.setText(clinic.getEmail());
                mPhoneNumber = clinic.getPhone();
                mTvPhone.setText(mPhoneNumber);
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.no_internet_connections);
            }
        });
    }

    /** a and b joined by the separator, leaving out blank parts. */
    private static String join(String a, String b, String separator) {
        // Example: join("", "b", "-") gives "b", join("a", "", "-") gives "a", and two blank parts
        // give "".
        if (StringUtil.isBlank(a)) return StringUtil.isBlank(b) ? "" : b;
        return StringUtil.isBlank(b) ? a : a + separator + b;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // mPhoneNumber is set only by a successful clinic answer, so a tap before it arrives, or
        // after a failed request, shows no dialog.
        if (v.getId() == R.id.lin_call && StringUtil.isNotBlank(mPhoneNumber)) {
            CallPhonePromptDialog dialog = new CallPhonePromptDialog(this, mPhoneNumber);
            dialog.setSureListener(new CallPhonePromptDialog.SureListener() {
                @Override
                public void onCheck() {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumber)));
                }
            });
            dialog.show();
        }
    }
}
