/*
 * Shows a strip of pet pictures where the selected pet gets a colored border and a camera button.
 * Tapping that button lets the user take a new photo or pick one from the album for that pet. The
 * pet's id is saved to preferences first, then a CameraDialog offers both options. The camera path
 * checks camera and storage permissions and either asks for them through the activity or starts a
 * capture into DataMgr.tempPhotoPath, while the album path opens a content picker. Results of both
 * requests go to the Activity given to the constructor, not to this adapter.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.dialog.CameraDialog;
import com.belvezo.vetrax2.ui.dialog.PromptPermissionDialog;
import com.belvezo.vetrax2.ui.view.CircleImageView;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import permissions.dispatcher.NeedsPermission;

public class MorePetsAdapter extends BaseAdapter {

    /*
     * Property
    * */
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    /*
     * Private
    * */
    private Context mContext;
    /**
     * Used to request permissions and start activities for a result, while mContext inflates rows,
     * reads resources and builds the CameraDialog.
     */
    private Activity activity;
    /**
     * Null until setData, and getCount reads it without a check.
     */
    private List<PatientBean> mPetList;
    /**
     * -1 matches no position, so no camera button shows until setSelectItem is called.
     */
    private int selectItem = -1;
    private LinearLayout linContent;

    /*
     * Constructor
    * */
    public MorePetsAdapter(Activity mContext, Context context) {
        this.mContext = context;
        this.activity = mContext;
    }
    public void setData(List<PatientBean> mList) {
        this.mPetList = mList;
    }

    @Override
    public int getCount() {
        return mPetList.size();
    }

    @Override
    public Object getItem(int i) {
        return mPetList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        //Properties
        final PatientBean mBean = mPetList.get(i);
        ViewHolder mHolder;

        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_more_pet, null);
            mHolder.ivPet = view.findViewById(R.id.iv_pet);
            mHolder.ivCamera = view.findViewById(R.id.iv_camera);
            linContent = view.findViewById(R.id.lin_content);

            // Set only for a freshly inflated row, the width is the full, half or third of
            // DataMgr.screenWidth for 1, 2 or 3+ pets, for example 1080 / 3 = 360.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linContent.getLayoutParams();
            if (mPetList.size() == 1) {
                linearParams.width = DataMgr.screenWidth;
            } else if (mPetList.size() == 2) {
                linearParams.width = DataMgr.screenWidth / 2;
            } else if (mPetList.size() >= 3) {
                linearParams.width = DataMgr.screenWidth / 3;
            }
            linContent.setLayoutParams(linearParams);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(mBean.getPicture(), mHolder.ivPet, DataMgr.options);
        // The selected cell gets the colored border and a visible camera. INVISIBLE rather than
        // GONE keeps the camera's space, so selected and unselected cells keep the same layout.
        if (i == selectItem) {
            mHolder.ivPet.setBorderColor(mContext.getResources().getColor(R.color.home_pet_select));
            mHolder.ivCamera.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivPet.setBorderColor(mContext.getResources().getColor(R.color.transparent));
            mHolder.ivCamera.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind and captures mBean, so a recycled view always
        // acts on the pet it currently shows.
        mHolder.ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before the dialog opens, so the id is already stored whichever option is
                // chosen.
                PreferenceHelper.saveToSharedPreferences("pation_id", mBean.getId());

                final CameraDialog mCameraDialog = new CameraDialog(mContext);
                mCameraDialog.show();
                mCameraDialog.setCameraListener(new CameraDialog.CameraListener() {
                    @Override
                    public void onCamera() {
                        // If any one of the three permissions is missing, the user goes through
                        // the prompt instead, and nothing is captured on this pass.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            final PromptPermissionDialog mPromptDialog = new PromptPermissionDialog(activity, "");
                            mPromptDialog.show();
                            mPromptDialog.setSureListener(new PromptPermissionDialog.SureListener() {
                                @Override
                                public void onCheck() {
                                    // Uses request code 10, and the answer goes to the activity's
                                    // onRequestPermissionsResult. This Activity method exists only
                                    // from API 23.
                                    activity.requestPermissions(new String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                    }, 10);
                                }
                            });
                        } else {
                            //Camera
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // An old file at the temp path is removed first, so whatever is there
                            // after the capture comes from this one.
                            File file = new File(DataMgr.tempPhotoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            // The camera app writes the full image to this URI. Request code 0
                            // marks a capture in the activity's onActivityResult, and 1 marks an
                            // album pick.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(activity, file));
                            activity.startActivityForResult(intent, 0);
                        }
                    }
                });
                mCameraDialog.setPhotoListener(new CameraDialog.PhotoListener() {
                    @Override
                    public void onPhoto() {
                        //Photo Album
                        Intent open_album_intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Asks for any image type from external media, and the chosen image's URI
                        // comes back to the activity with request code 1.
                        open_album_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(open_album_intent, 1);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Stores the position only, so the camera button moves once the rows are redrawn.
     */
    public void setSelectItem(int mSelectItem) {
        this.selectItem = mSelectItem;
    }

    /*
    * Holder
    * */
    static class ViewHolder {
        CircleImageView ivPet;
        ImageView ivCamera;
    }
}
