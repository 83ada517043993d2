/*
 * Shows the logged-in client's pets in a horizontal strip, with the selected pet's details below,
 * and handles replacing and uploading a pet photo. initData loads the pets from the local database
 * and shows the first one, and onItemClick redraws the same fields for a tapped pet. A photo
 * change runs as a chain of activity results: the camera or gallery, then ClipActivity, then a PNG
 * rewrite of DataMgr.tempPhotoPath, then an upload. The upload reply updates the pet in memory, in
 * the database and on the home screen. onResume checks the first pet's sensor setup status to
 * decide whether the connect-sensor button appears, and closes the screen when there are no pets.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.UploadPatientPhotoApi;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.GetSensorSetupStatusResponse;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.clip.ClipActivity;
import com.belvezo.vetrax2.ui.adapter.MorePetsAdapter;
import com.belvezo.vetrax2.ui.dialog.PromptPermissionDialog;
import com.belvezo.vetrax2.ui.view.HorizontalListView;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.FileUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;

public class MorePetsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final int CROPREQCODE = 3;
	/**
	 * Request code for the ClipActivity result; only this result leads to the upload.
	 */
	public static final int IMAGE_COMPLETE = 2;
	private static final int PHOTO_REQUEST_GALLERY = 1;// 相册
	private static final int PHOTO_REQUEST_TAKEPHOTO = 0;// 拍照
	/**
	 * Label for where the photo came from (camera or library), set when ClipActivity is launched
	 * and paired with an analytics key once the upload replies.
	 */
	private String photoForm = "";
	/**
	 * Id of the pet whose photo is being changed, reread from shared preferences on every
	 * RESULT_OK.
	 */
	private Integer petID;
	Map<String, String> values = new HashMap<String, String>();
	private HorizontalListView hlvPets;
	private MorePetsAdapter mAdapter;
	private TextView tvName, tvAge, tvWeight, tvSex, tvBreed, tvBirthday, tvNeutered, tvPlanName, tvPaymentInfo, tvSecondaryDiagnosis;
	private List<PatientBean> mPets;
	private View mBtnConnectSensor;
	private GetSensorSetupStatusResponse mGetSensorSetupStatusResponse;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_pets);
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.pet));
		initBackInvisible(getString(R.string.more_title));
		mNavImgAvatar.setVisibility(View.GONE);
		mNavImgAvatar.setVisibility(View.GONE);
		hlvPets = (HorizontalListView) findViewById(R.id.hlv_pets);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		tvBreed = (TextView) findViewById(R.id.tv_breed);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvNeutered = (TextView) findViewById(R.id.tv_neutered);
		tvPlanName = (TextView) findViewById(R.id.tv_plan_name);
		tvPaymentInfo = (TextView) findViewById(R.id.tv_payment_info);
		tvSecondaryDiagnosis = (TextView) findViewById(R.id.tv_secondary_diagnosis);
		mBtnConnectSensor = findViewById(R.id.btn_connect_sensor);
		mBtnConnectSensor.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			// Starting with an empty list keeps mPets non-null if the database call throws, so the
			// isEmpty check below and onResume still work.
			mPets = new ArrayList<>();
			mPets = PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());
			mAdapter = new MorePetsAdapter(this, mContext);
			mAdapter.setData(mPets);
			// Highlighting index 0 matches the first pet, whose details are filled in below.
			mAdapter.setSelectItem(0);
			hlvPets.setAdapter(mAdapter);
			hlvPets.setOnItemClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 没有宠物时由 onResume 关闭页面
		if (mPets.isEmpty()) {
			return;
		}
		PatientBean pet = mPets.get(0);
		tvName.setText(pet.getName());
		tvAge.setText(pet.getAge());
		tvBreed.setText(pet.getBithday());
		tvBreed.setText(pet.getBreed());
		try {
			// Numeric weights are shown with one decimal, so "12.34" becomes "12.3". Text that
			// does not parse, such as "N/A", is shown unchanged. String.format uses the default
			// locale, so the decimal separator may be a comma.
			double weightStr = Double.parseDouble(pet.getWeight());
			tvWeight.setText(String.format("%.1f", weightStr));
		} catch (IllegalFormatConversionException | NumberFormatException ex) {
			tvWeight.setText(pet.getWeight());
		}
		tvSex.setText(pet.getSex());
		// Keeps only the text before the first space, which drops a trailing time part. A value
		// with no space is shown whole.
		String[] birthdayStr = pet.getBithday().split(" ");
		tvBirthday.setText(birthdayStr[0]);
		tvNeutered.setText(String.valueOf(pet.isNeutered() ? "Yes" : "No"));
		tvPlanName.setText(pet.getPlanName());
		tvPaymentInfo.setText(pet.getPrimaryDiagnosis());
		// A blank value, or the literal text "null" in any case, is shown as "N/A".
		if (StringUtil.isBlank(pet.getSecondaryDiagnosis()) || pet.getSecondaryDiagnosis().equalsIgnoreCase("null")) {
			tvSecondaryDiagnosis.setText("N/A");
		} else {
			tvSecondaryDiagnosis.setText(pet.getSecondaryDiagnosis());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The highlight must change before notifyDataSetChanged so the strip redraws with the new
		// selection.
		mAdapter.setSelectItem(position);
		mAdapter.notifyDataSetChanged();
		// The position indexes mPets directly because the adapter was given this same list.
		PatientBean pet = mPets.get(position);
		tvName.setText(pet.getName());
		tvBreed.setText(pet.getBithday());
		tvBreed.setText(pet.getBreed());
		try {
			double weightStr = Double.parseDouble(pet.getWeight());
			tvWeight.setText(String.format("%.1f", weightStr));
		} catch (IllegalFormatConversionException | NumberFormatException ex) {
			tvWeight.setText(pet.getWeight());
		}
		tvSex.setText(pet.getSex());
		tvAge.setText(pet.getAge());
		String[] birthdayStr = pet.getBithday().split(" ");
		tvBirthday.setText(birthdayStr[0]);
		tvNeutered.setText(String.valueOf(pet.isNeutered() ? "Yes" : "No"));
		tvPlanName.setText(pet.getPlanName());
		tvPaymentInfo.setText(pet.getPrimaryDiagnosis());
		if (StringUtil.isBlank(pet.getSecondaryDiagnosis()) || pet.getSecondaryDiagnosis().equalsIgnoreCase("null")) {
			tvSecondaryDiagnosis.setText("N/A");
		} else {
			tvSecondaryDiagnosis.setText(pet.getSecondaryDiagnosis());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sensor status is only queried for the first pet, and this runs again each time the
		// screen returns to the foreground.
		if (mPets.size() > 0) {
			doGetSensorSetupStatus(mPets.get(0).getId());
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_connect_sensor:
				// Copies the first pet's device number into the shared login bean before
				// CreateAccountActivity opens, so that screen sees it.
				DataMgr.loginResultBean.setDeviceNumber(mPets.get(0).getDeviceNumber());
				Intent intent = new Intent(this, CreateAccountActivity.class);
				intent.putExtra("is_from_settings", true);
				intent.putExtra("pet", mPets.get(0));
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 10 is the camera permission request. The camera opens only when all three
			// permissions are granted; otherwise a prompt asks for them again.
			case 10:
				try {
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {

						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// 下面这句指定调用相机拍照后的照片存储的路径
						File file = new File(DataMgr.tempPhotoPath);
						// Removing an old file first means any file at this path after capture
						// comes from this capture.
						if (file.exists()) {
							file.delete();
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(this, file));
						startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					} else {
						// Confirming the dialog requests the same three permissions with code 10,
						// which brings control back to this method.
						PromptPermissionDialog promptPermissionDialog = new PromptPermissionDialog(this, "");
						promptPermissionDialog.show();
						promptPermissionDialog.setSureListener(new PromptPermissionDialog.SureListener() {

							@Override
							public void onCheck() {
								requestPermissions(new String[]{Manifest.permission.CAMERA,
												Manifest.permission.WRITE_EXTERNAL_STORAGE,
												Manifest.permission.READ_EXTERNAL_STORAGE},
										10);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Every close of this screen plays the left-to-right slide.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored at every step of the photo chain.
		if (resultCode == RESULT_OK) {
			petID = (Integer) PreferenceHelper.getFromSharedPreferences("pation_id",
					Integer.class.getName());
			Intent newintent;
			if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
				// 拍照功能
				newintent = new Intent(this, ClipActivity.class);
				newintent.putExtra("path", DataMgr.tempPhotoPath);
				// "1" tells ClipActivity the image came from the camera; the gallery branch passes
				// "2".
				newintent.putExtra("Photo", "1");
				startActivityForResult(newintent, IMAGE_COMPLETE);
				photoForm = getString(R.string.localytics_events_observation_sent_new);
			} else if (requestCode == PHOTO_REQUEST_GALLERY) {
				if (intent != null) {
					// 从相册选择后返回
					Uri uri = intent.getData();
					// The picked image is copied to the same temp path the camera uses, so
					// ClipActivity and the upload always read one location.
					FileUtil.copyFile(uri, DataMgr.tempPhotoPath, mContext);
					newintent = new Intent(this, ClipActivity.class);
					newintent.putExtra("path", DataMgr.tempPhotoPath);
					newintent.putExtra("Photo", "2");
					startActivityForResult(newintent, IMAGE_COMPLETE);
					photoForm = getString(R.string.localytics_events_observation_sent_from_library);
				}
			} else {
				// 裁剪完成后
				if (requestCode == IMAGE_COMPLETE) {
					if (intent != null) {
						// The cropped image is rewritten as PNG first, so the file uploaded below
						// matches the "png" type given to the API.
						setPicToView(intent);
						// Only a pet whose id equals petID is uploaded. If none matches, nothing
						// is sent and no loading dialog appears.
						for (PatientBean bean : mPets) {
							if (bean.getId() == petID) {
								showLoading(mContext, getString(R.string.Loading));
								// 上传头像
								File imagefile=new File(DataMgr.tempPhotoPath);
								UploadPatientPhotoApi api = new UploadPatientPhotoApi("png", petID, imagefile);
								api.handler = handler;
								api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
									@Override
									public void onFinish(ResponseBean obj, String methodName) {
										values = new HashMap<String, String>();
										values.put(getString(R.string.localytics_events_observation_sent_with_photo), photoForm);
										// The dialog is dismissed before the response code is
										// checked, so it closes on every reply.
										dismissLoadingDialog();
										if (obj.responseCode == 200) {
											try {
												ForgetPasswordBean forgetPasswordBean = (ForgetPasswordBean) obj.object;
												// Only a non-null body whose key is "true" counts as
												// success. Its value becomes the pet's picture in
												// memory and in PetParentDB.
												if (forgetPasswordBean != null
														&& forgetPasswordBean.getKey().equals("true")) {
													for (PatientBean pet : mPets) {
														if (pet.getId() == petID) {
															pet.setPicture(forgetPasswordBean.getValue());
															PetParentDB.PatientPicUpdate(pet.getId(), forgetPasswordBean.getValue());
														}
													}
													mAdapter.setData(mPets);
													// Tells HomeActivity to reload patient data so it
													// shows the new picture.
													Intent broadcastIntent = new Intent(HomeActivity.ACTION_RELOAD_PATIENT_INFOR);
													sendBroadcast(broadcastIntent);
													mAdapter.notifyDataSetChanged();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								};
								api.sendRequest();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a square crop request: aspect 1:1 and an output of size by size pixels, with the
	 * result also written back to the input Uri.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/**
	 * Reads the "path" extra from the ClipActivity result, decodes that image, and overwrites
	 * DataMgr.tempPhotoPath with it as PNG. The stream is flushed and closed even when writing
	 * fails.
	 */
	private void setPicToView(Intent picdata) {
		String temppath = picdata.getStringExtra("path");
		if (temppath != null) {
			Bitmap photo = getLoacalBitmap(temppath); // 这个photo是新生成的图片
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(DataMgr.tempPhotoPath);
				photo.compress(Bitmap.CompressFormat.PNG, 100, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Returns null when the file does not exist. BitmapFactory also returns null for data it
	 * cannot decode. The stream is closed on every path.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			try {
				return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Asks the server for the setup status of the given pet under the current client.
	 */
	private void doGetSensorSetupStatus(long petId) {
		// The button starts hidden and becomes visible only when the status equals "Awaiting
		// setup", ignoring case. An error leaves it hidden.
		mBtnConnectSensor.setVisibility(View.GONE);
		DataSource.getInstance().getSensorSetupStatus(this, DataMgr.loginResultBean.getClientID(), petId, new DataCallback<GetSensorSetupStatusResponse>() {
			@Override
			public void onSuccess(GetSensorSetupStatusResponse response) {
				mGetSensorSetupStatusResponse = response;
				if (mGetSensorSetupStatusResponse.getSetupStatus().equalsIgnoreCase("Awaiting setup")) {
					mBtnConnectSensor.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Throwable e) {
				dismissLoadingDialog();
			}
		});
	}
}
