/*
 * Lets the user build an observation for the current pet from free text, a tag picked in a
 * spinner, a date and an optional cropped photo, then posts it through DataSource. initView wires
 * the clickable groups, and initData fills the spinner from the tags array, stamps the current
 * date and pre-fills text and tag from push extras. Save validates the input, sends the
 * observation and, if a crop finished, uploads the photo to the new id. notifyObservationAdded
 * then broadcasts the bean to HomeActivity's reload action and closes the screen. Image picking
 * runs through CropImage's chooser and crop activities, with permission prompts resumed in
 * onRequestPermissionsResult.
 */
package com.belvezo.vetrax2.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.AddObservationResponse;
import com.belvezo.vetrax2.api.retrofit.data.PhotoResponse;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.ObservationBean;
import com.belvezo.vetrax2.entity.PhotoUrlBean;
import com.belvezo.vetrax2.ui.dialog.PromptPermissionDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddObservationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData: the text extra pre-fills the content box, and the select
     * extra picks the first tag that contains it.
     */
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TEXT = "come_from_push_text";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_SELECT = "come_from_push_select";
    /**
     * Spinner index of the chosen tag, 0 until the listener fires; save uses it to index
     * strArrayTags, and validateData treats 0 (the first entry) as no tag chosen.
     */
    private int mBehaviorPosition;
    private List<BehaviorModelBean> mArrayBehaviorBean;

    private Spinner mSpnActivities;
    private TextView mTvDateTime;
    private EditText mEdtContent;
    /**
     * Observation date, created by Calendar.getInstance in initData so it keeps the current time
     * of day; the date picker replaces only year, month and day.
     */
    private Calendar mDate;
    private String[] strArrayTags;

    private View mGroupDateTime;
    private View mGroupTake;
    private View mGroupSave;
    private ImageView mImvPhoto;
    private final AtomicReference<String> mPhotoFilePath = new AtomicReference<>(null);
    final int ACTIVITY_REQUEST_CODE = 2323;
    /**
     * Set only after a crop returns RESULT_OK; a non-null value at save time makes the success
     * callback upload the photo before finishing.
     */
    private Uri mImageUri;
    /**
     * Image picked before cropping; stored ahead of the permission prompt so
     * onRequestPermissionsResult can start the crop with it.
     */
    private Uri mCropImageUri;
    /**
     * Built in the save success callback and carried in the broadcast by notifyObservationAdded; a
     * successful photo upload attaches its URL first.
     */
    private ObservationBean mObservationCurrent;
    /**
     * Display format for mTvDateTime only; the value sent to the server uses its own pattern in
     * onClick.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_add_observation);
    }

    @Override
    protected void initView() {

        mEdtContent = (EditText) findViewById(R.id.emptyDelEditText);
        mSpnActivities = (Spinner) findViewById(R.id.spn_tags);
        mTvDateTime = (TextView) findViewById(R.id.tv_datetime);
        mGroupDateTime = findViewById(R.id.group_date);
        mGroupDateTime.setOnClickListener(this);
        mGroupTake = findViewById(R.id.group_picture);
        mGroupTake.setOnClickListener(this);
        mGroupSave = findViewById(R.id.group_save);
        mGroupSave.setOnClickListener(this);
        mImvPhoto = (ImageView) findViewById(R.id.imv_photo);
        mImvPhoto.setOnClickListener(this);
        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Intent data = getIntent();
        String comeFromOtherPush = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_TEXT);
        String comeFromSelectPush = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_SELECT);
        try {
            mArrayBehaviorBean = HomeActivity.getFullBehaviorOrginalData();
            // A placeholder with behavior type -1 goes in at index 0 only when the first entry is
            // not one already, so a list that starts with it gets no second copy.
            if (mArrayBehaviorBean.size() > 0 && mArrayBehaviorBean.get(0).getBehaviorType() != -1) {
                BehaviorModelBean options = new BehaviorModelBean();
                options.setBehaviorName("Select a behavior (optional)");
                options.setBehaviorType(-1);
                mArrayBehaviorBean.add(0, options);
            }

            // The spinner is backed by the tags string array, not by the behavior list above, so
            // mBehaviorPosition is an index into strArrayTags.
            strArrayTags = getResources().getStringArray(R.array.tags);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, strArrayTags);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            mSpnActivities.setAdapter(spinnerArrayAdapter);
            mSpnActivities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    mBehaviorPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mDate = Calendar.getInstance();
            mTvDateTime.setText(mDateFormat.format(mDate.getTime()));

            // Null or empty text extras leave the box empty.
            if (null != comeFromOtherPush && comeFromOtherPush.length() > 0) {
                mEdtContent.setText(comeFromOtherPush);
            } else {
                mEdtContent.setText("");
            }
            if (null != comeFromSelectPush && comeFromSelectPush.length() > 0) {
                // Case-insensitive substring match where the first hit wins: an extra "walk"
                // selects a tag "Walking", because "WALKING" contains "WALK". The tag is trimmed
                // and uppercased, but the extra is only uppercased.
                for (int i = 0; i < strArrayTags.length; i++) {
                    if (strArrayTags[i].toUpperCase().trim().contains(comeFromSelectPush.toUpperCase())) {
                        mSpnActivities.setSelection(i, true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, and the screen keeps whatever was set
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.group_date:
                // The picker opens on the stored date; its month is zero-based like
                // Calendar.MONTH, so values pass both ways unchanged.
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                mDate.set(year, monthOfYear, dayOfMonth);
                                mTvDateTime.setText(mDateFormat.format(mDate.getTime()));
                            }
                        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;
            // Tapping the shown photo reopens the chooser directly, without the permission check
            // used by the picture group.
            case R.id.imv_photo:
                CropImage.startPickImageActivity(this);
                break;
            case R.id.group_picture:
                // The chooser opens only when camera, write and read storage are all granted;
                // otherwise the prompt dialog's confirm requests all three under code 10, which
                // onRequestPermissionsResult handles.
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    CropImage.startPickImageActivity(this);
                } else {
                    PromptPermissionDialog dialog = new PromptPermissionDialog(this, "");
                    dialog.show();
                    dialog.setSureListener(new PromptPermissionDialog.SureListener() {
                        @Override
                        public void onCheck() {
                            requestPermissions(new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                        }
                    });
                }
                break;
            case R.id.group_save:
                if (validateData()) {
                    // The sent timestamp keeps mDate's time of day; the bean later stores the same
                    // string with slashes turned to dashes, so yyyy/MM/dd HH:mm:ss becomes
                    // yyyy-MM-dd HH:mm:ss.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    final String date = simpleDateFormat.format(mDate.getTime());
                    // The loading dialog stays up until notifyObservationAdded, the error callback
                    // or a rejected id in uploadPhoto dismisses it.
                    showLoading(this, getString(R.string.saving_observation));
                    // Behavior type is sent as 0, and the tag travels as the text at the spinner
                    // index.
                    DataSource.getInstance().addObservation(AddObservationActivity.this, HomeActivity.getCurrentPet().getId(), 0, date,
                            mEdtContent.getText().toString().trim(), strArrayTags[mBehaviorPosition], new DataCallback<AddObservationResponse>() {
                                @Override
                                public void onSuccess(AddObservationResponse addObservationResponse) {

                                    mObservationCurrent = new ObservationBean();
                                    mObservationCurrent.setObsText(mEdtContent.getText().toString().trim());
                                    mObservationCurrent.setUploadDateTime(date.replace("/", "-"));
                                    mObservationCurrent.setBehaviorType(0);
                                    mObservationCurrent.setObservationID(addObservationResponse.getObservationID());
                                    // Without a cropped photo the flow ends here; with one,
                                    // notifyObservationAdded runs from uploadPhoto's callbacks
                                    // instead.
                                    if (null != mImageUri) {
                                        uploadPhoto(addObservationResponse.getObservationID());
                                    } else {
                                        notifyObservationAdded();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                    // On failure the screen stays open with its input, so the user
                                    // can save again.
                                    dismissLoadingDialog();
                                    showToast(R.string.vtrax_could_not_communicate_servers);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Uploads the cropped file as the observation's photo, and every outcome except a non-positive
     * id ends in notifyObservationAdded.
     */
    public void uploadPhoto(long observationId) {

        // Ids of zero or less get a retry toast and leave the screen open without uploading.
        if (observationId > 0) {
            try {
                File myFile = new File(mImageUri.getPath());
                InputStream in = new FileInputStream(myFile);
                byte[] buf;
                // The buffer is sized from available() on the local file and filled by repeated
                // read calls; a zero-length buffer skips the reads.
                buf = new byte[in.available()];
                while (buf.length > 0 && in.read(buf) != -1) ;
                in.close();
                // Sent as raw octet-stream bytes, with the format passed separately as "PNG".
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buf);

                DataSource.getInstance().uploadImageObservation(this, observationId, "PNG"
                        , requestBody, new DataCallback<PhotoResponse>() {
                    @Override
                    public void onSuccess(PhotoResponse photoResponse) {

                        ArrayList<PhotoUrlBean> photoUrlBeans = new ArrayList<>();
                        photoUrlBeans.add(new PhotoUrlBean(photoResponse.getPhotoUrl()));
                        mObservationCurrent.setPhotoList(photoUrlBeans);

                        notifyObservationAdded();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // An upload failure still counts as added, so the observation goes out
                        // without a photo list.
                        notifyObservationAdded();
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // File errors end the same way as a failed upload: the observation is reported
                // without its photo.
                notifyObservationAdded();
            } catch (IOException e) {
                e.printStackTrace();
                notifyObservationAdded();
            }
        } else {
            showToast(R.string.plz_try_again);
            dismissLoadingDialog();
        }
    }

    /**
     * Ends every completed save: a toast, a broadcast carrying the ADDED flag and the bean, then
     * the loading dialog is dismissed and the screen finishes.
     */
    private void notifyObservationAdded() {
        showToast(R.string.observation_added);
        Intent intent = new Intent(HomeActivity.ACTION_OBSERVATION_RELOADED);
        intent.putExtra("ADDED", true);
        intent.putExtra("OBSERVATION", mObservationCurrent);
        sendBroadcast(intent);
        dismissLoadingDialog();
        finish();
    }

    /**
     * Passes when the trimmed text is non-empty, or when there is no text but a picked or cropped
     * image and a tag other than the first. For example, empty text with a cropped photo at
     * spinner position 0 fails with the add-content toast.
     */
    public boolean validateData() {

        boolean bRet = true;
        if (mEdtContent.getText().toString().trim().length() > 0) {

        } else if ((null != mImageUri || null != mCropImageUri) && mBehaviorPosition > 0) {

        } else {
            showToast(R.string.plz_add_content);
            bRet = false;
        }
        return bRet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Chooser result: the picked uri becomes mCropImageUri on both branches, and cropping
            // starts now or after the read permission is granted.
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // The library decides whether reading this uri needs storage permission; if it
                // does, the crop is deferred behind the prompt dialog.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri;
                    PromptPermissionDialog dialog = new PromptPermissionDialog(this, "");
                    dialog.show();
                    dialog.setSureListener(new PromptPermissionDialog.SureListener() {
                        @Override
                        public void onCheck() {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                        }
                    });
                } else {
                    // no permissions required or already granted, can start crop image activity
                    mCropImageUri = imageUri;
                    startCropImageActivity(mCropImageUri);
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // A crop result code other than OK or the error code is ignored.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    mImageUri = result.getUri();
                    mImvPhoto.setImageURI(mImageUri);
                    mImvPhoto.setVisibility(View.VISIBLE);
                    // Once a photo shows, the take-picture group is hidden, so further picks come
                    // from tapping the photo.
                    mGroupTake.setVisibility(View.GONE);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            switch (requestCode) {
                case 10:
                    // Re-checks the real grants rather than grantResults; on any denial the prompt
                    // shows again, so each denial leads back to it.
                    if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                            && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        CropImage.startPickImageActivity(this);
                    } else {
                        PromptPermissionDialog dialog = new PromptPermissionDialog(this, "");
                        dialog.show();
                        dialog.setSureListener(new PromptPermissionDialog.SureListener() {
                            @Override
                            public void onCheck() {
                                requestPermissions(new String[]{
                                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                            }
                        });
                    }
                    break;

                case CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE:
                    // Resumes the deferred crop, checking only the first grant result; without a
                    // stored uri or a grant it cancels with a toast.
                    if (mCropImageUri != null
                            && grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCropImageActivity(mCropImageUri);
                    } else {
                        Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // The crop screen reports back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setActivityTitle("Observation Image")
                .start(this);
    }
}
