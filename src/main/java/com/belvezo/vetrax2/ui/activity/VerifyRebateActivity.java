/*
 * Builds and submits a rebate claim. The user attaches a receipt photo from the camera or the
 * gallery, adds purchased items with SKU, lot code and price, accepts the terms, and sends the
 * claim. The Rebate arrives in the launching intent and is read for its image, terms URL, purchase
 * date and code id. The item list's change listener keeps a running total and shows the submit
 * area once the total reaches MIN_PRICE. Submitting calls uploadRebate; a positive reply then
 * leads to uploadPhoto, which sends the receipt bytes under the returned request id, and
 * showResult swaps the form for a result panel. mResult carries the reply until the return button
 * or back press decides whether the caller gets RESULT_OK.
 */
package com.belvezo.vetrax2.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.PhotoRebateResponse;
import com.belvezo.vetrax2.api.retrofit.data.ResultResponse;
import com.belvezo.vetrax2.api.retrofit.data.UploadRebateRequest;
import com.belvezo.vetrax2.entity.Rebate;
import com.belvezo.vetrax2.entity.RebatePurchasedItem;
import com.belvezo.vetrax2.ui.adapter.RebatePurchasedItemAdapter;
import com.belvezo.vetrax2.ui.dialog.PromptPermissionDialog;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.ImagePickerUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VerifyRebateActivity extends BaseActivity {
    /**
     * Lowest allowed total of item prices. Below it the submit area stays hidden and btn_request
     * refuses to send. It is also passed into both total description strings.
     */
    static final long MIN_PRICE = 1;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_CHOOSE_FROM_GALLERY = 2;
    /**
     * Set once in onCreateView from the "item" extra. initData and onClick dereference it, so it
     * must be present.
     */
    private Rebate mRebate;
    private ImageView mImgRebate;
    private View mBtnAddPurchasedItem;
    private View mLayoutNoPicture;
    private View mLayoutPicture;
    private ImageView mImvPicture;
    private TextView mTvPictureName;
    private View mLayoutAddPurchasedItem;
    private EditText mEdtPrice;
    private EditText mEdtSKUNumber;
    private EditText mEdtLotNumber;
    private ImageView mImgCheckbox;
    private TextView mTvTotal;
    private TextView mTvTotalMessage;
    private TextView mTvResultTitle;
    private TextView mTvResultMessage;
    private Button mBtnReturn;
    private View mLayoutOK;
    private View mLayoutResult;
    private View mLayoutData;
    private ImageView mImvResult;
    private RecyclerView mListPurchasedItem;
    private RebatePurchasedItemAdapter mPurchasedItemAdapter;
    /**
     * Last reply shown in the result panel, or null while the form is showing. Its key decides
     * what the return button and back press do.
     */
    private ResultResponse mResult;
    /**
     * Receipt file sent by uploadPhoto. It is set only when a photo activity returns RESULT_OK,
     * and btn_request refuses to submit while it is null.
     */
    private File mSelectedPhoto;
    /**
     * File handed to the camera as its output target. It becomes mSelectedPhoto only if the
     * capture returns RESULT_OK.
     */
    private File mTemPhoto;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The extra is read before the layout is set. Every later step that touches mRebate relies
        // on this cast having produced a non-null Rebate.
        mRebate = (Rebate) getIntent().getSerializableExtra("item");
        setContentView(R.layout.activity_verify_rebate);
    }

    @Override
    protected void initView() {
        mImgRebate = findViewById(R.id.img_rebate);
        mLayoutNoPicture = findViewById(R.id.layout_no_picture);
        mLayoutPicture = findViewById(R.id.layout_picture);
        mImvPicture = findViewById(R.id.img_picture);
        mTvPictureName = findViewById(R.id.tv_picture_name);
        mBtnAddPurchasedItem = findViewById(R.id.btn_add_purchased_item);
        mLayoutAddPurchasedItem = findViewById(R.id.layout_add_item);
        mEdtPrice = findViewById(R.id.edt_price);
        mEdtSKUNumber = findViewById(R.id.edt_sku_number);
        mEdtLotNumber = findViewById(R.id.edt_lot_number);
        mTvTotal = findViewById(R.id.tv_total);
        mTvTotalMessage = findViewById(R.id.tv_total_message);
        // The price filter rebuilds the text the field would hold after the edit and rejects any
        // edit that leaves more than two digits after the dot.
        mEdtPrice.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A lone "." is accepted as is; other input may leave at most two decimals
                if (!source.toString().equals(".")) {
                    // Chuoi sau khi a duoc update
                    String result = "";
                    // The candidate text is the old text before dstart, plus the inserted source,
                    // plus the old text after dend. For example, typing "45" at the end of "12.3"
                    // gives "12.345".
                    result += dest.toString().substring(0, dstart);
                    result += source.toString();
                    result += dest.toString().substring(dend);
                    int postDot;
                    postDot = result.indexOf('.');
                    if (postDot >= 0) {
                        // In the example, "345" has three characters after the dot, so the edit is
                        // refused.
                        if (result.substring(postDot + 1).length() > 2) {
                            // Returning an empty string drops the whole inserted chunk, so the
                            // field keeps its previous text.
                            return "";
                        }
                    }
                }
                // Returning source unchanged accepts the edit exactly as typed.
                return source;
            }
        }});
        mLayoutOK = findViewById(R.id.layout_ok);
        mLayoutResult = findViewById(R.id.layout_result);
        mLayoutData = findViewById(R.id.layout_data);
        mImvResult = findViewById(R.id.img_result);
        mTvResultTitle = findViewById(R.id.tv_result_title);
        mTvResultMessage = findViewById(R.id.tv_result_message);
        mBtnReturn = findViewById(R.id.btn_return);
        mImgCheckbox = findViewById(R.id.ic_checkbox);
        mListPurchasedItem = findViewById(R.id.list_items);
        mBtnReturn.setOnClickListener(this);
        mBtnAddPurchasedItem.setOnClickListener(this);
        mLayoutNoPicture.setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.btn_more_info_sku).setOnClickListener(this);
        findViewById(R.id.btn_more_info_lot).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_request).setOnClickListener(this);
        mImgCheckbox.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_terms_condition)).setText(Html.fromHtml(getString(R.string.request_rebate_term)));
        findViewById(R.id.tv_terms_condition).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setNavTitle(getString(R.string.rebates));
        initBackInvisible(getString(R.string.back));
        mNavImgAvatar.setVisibility(View.GONE);
        // The list starts empty, so the screen opens with the red below-minimum message.
        mTvTotalMessage.setText(Html.fromHtml(getString(R.string.rebate_total_description, String.valueOf(MIN_PRICE))));
        mTvTotalMessage.setTextColor(getResources().getColor(R.color.color_red));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mListPurchasedItem.setLayoutManager(layoutManager);
        mListPurchasedItem.setHasFixedSize(true);
        // The adapter starts with an empty list. Its listener receives the full current item list
        // after each change and recomputes everything from it.
        mPurchasedItemAdapter = new RebatePurchasedItemAdapter(this, new ArrayList<RebatePurchasedItem>(), new RebatePurchasedItemAdapter.OnItemChangedListener() {
            @Override
            public void onItemChanged(List<RebatePurchasedItem> items) {
                // The total is summed afresh from every item's price on each change rather than
                // adjusted incrementally.
                double total = 0.0f;
                for (RebatePurchasedItem item : items) {
                    total += item.getPrice();
                }
                // Display rules for the total: whole values drop the fraction, so 12.0 shows "12".
                // Fractional values such as 12.5 go through the adapter's DecimalFormat, and every
                // comma in that output is replaced by a dot.
                if (total == 0) {
                    mTvTotal.setText("0");
                } else if ((long) total == total) {
                    mTvTotal.setText(String.valueOf((long) total));
                } else {
                    mTvTotal.setText(mPurchasedItemAdapter.getDecimalFormat().format(total).replaceAll(",", "."));
                }
                // Below the minimum, the red message returns, the submit area hides and the add
                // button shows. At or above it, the message turns green and the submit area
                // appears.
                if (total < MIN_PRICE) {
                    mBtnAddPurchasedItem.setVisibility(View.VISIBLE);
                    mTvTotalMessage.setText(Html.fromHtml(
                            getString(R.string.rebate_total_description, String.valueOf(MIN_PRICE))
                    ));
                    mTvTotalMessage.setTextColor(getResources().getColor(R.color.color_red));
                    mLayoutOK.setVisibility(View.GONE);
                } else {
                    mTvTotalMessage.setText(Html.fromHtml(
                            getString(R.string.rebate_total_description2, String.valueOf(MIN_PRICE))
                    ));
                    mTvTotalMessage.setTextColor(getResources().getColor(R.color.color_green2));
                    mLayoutOK.setVisibility(View.VISIBLE);
                }
            }
        });
        mListPurchasedItem.setAdapter(mPurchasedItemAdapter);
        // The rebate image loads asynchronously. The view is hidden when loading fails, so a
        // broken image leaves no empty frame.
        Picasso.with(this)
                .load(mRebate.getPrImage())
                .into(mImgRebate, new Callback() {
                    @Override
                    public void onSuccess() {
                        mImgRebate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        mImgRebate.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Base-class click handling runs before the cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_no_picture:
            case R.id.btn_take_picture:
                // Su kien khac cuung lam dong tac giong nhau
                String[] items = {getString(R.string.camera), getString(R.string.choose)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 in the chooser is the camera and item 1 is the gallery.
                                // Any index other than 1 goes to the camera path.
                                if (which == 1) {
                                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(pickPhoto, REQUEST_CHOOSE_FROM_GALLERY);
                                } else {
                                    dispatchTakePictureIntent();
                                }
                            }
                        }).show();
                break;
            case R.id.btn_add_purchased_item:
                // The add button and the entry form alternate. Opening the form hides the button;
                // cancel and a successful save reverse this.
                mBtnAddPurchasedItem.setVisibility(View.GONE);
                mLayoutAddPurchasedItem.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                mBtnAddPurchasedItem.setVisibility(View.VISIBLE);
                mLayoutAddPurchasedItem.setVisibility(View.GONE);
                break;
            case R.id.btn_more_info_sku:
                showInfo(getString(R.string.sku_des_title),
                        getString(R.string.sku_des_content), "http://product.example/rebate-help#SKU");
                break;
            case R.id.btn_more_info_lot:
                showInfo(getString(R.string.lot_des_title),
                        getString(R.string.lot_des_content), "http://product.example/rebate-help#LotCode");
                break;
            case R.id.btn_save:
                hideKeyboard();
                // Checks run in order: the price must not be empty, then the SKU must be 4 or 5
                // characters long. The lot code is not checked, only trimmed with all spaces
                // removed.
                if (mEdtPrice.getText().length() == 0) {
                    showAlert(R.string.msg_invalid_value);
                } else if (mEdtSKUNumber.getText().length() < 4 || mEdtSKUNumber.getText().length() > 5) {
                    showAlert(R.string.msg_invalid_sku_number);
                } else {
                    try {
                        // Parsing can still fail on text the filter allowed, such as a lone ".".
                        // That throws NumberFormatException and shows the invalid-value alert.
                        double price = Double.parseDouble(mEdtPrice.getText().toString());
                        // The form closes and the fields clear only after a successful parse, so
                        // invalid input stays in place for correction.
                        mBtnAddPurchasedItem.setVisibility(View.VISIBLE);
                        mLayoutAddPurchasedItem.setVisibility(View.GONE);
                        mPurchasedItemAdapter.add(new RebatePurchasedItem(
                                        mEdtSKUNumber.getText().toString(),
                                        mEdtLotNumber.getText().toString().trim().replace(" ", ""),
                                        price
                                )
                        );
                        mEdtSKUNumber.setText("");
                        mEdtLotNumber.setText("");
                        mEdtPrice.setText("");
                    } catch (NumberFormatException e) {
                        showAlert(R.string.msg_invalid_value);
                    }
                }
                break;
            case R.id.ic_checkbox:
                // The checkbox is an image whose selected state stands for acceptance of the
                // terms. btn_request reads this state.
                mImgCheckbox.setSelected(!mImgCheckbox.isSelected());
                break;
            case R.id.tv_terms_condition:
                // When the rebate has no terms URL (null or empty), a fixed default terms page
                // opens instead.
                String url = TextUtils.isEmpty(mRebate.getTermOfUse()) ? "http://company.example/termsofuse" : mRebate.getTermOfUse();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.btn_request:
                // Submit checks run in order: receipt photo, terms accepted, total at least
                // MIN_PRICE, network available. Each failure shows its own message and sends
                // nothing.
                if (mSelectedPhoto == null) {
                    showAlert(R.string.msg_receipt_required);
                } else if (!mImgCheckbox.isSelected()) {
                    showAlert(R.string.msg_terms_condition);
                } else {
                    // The total is recomputed from the adapter's data rather than read back from
                    // the displayed text.
                    double total = 0.0f;
                    for (RebatePurchasedItem item : mPurchasedItemAdapter.getData()) {
                        total += item.getPrice();
                    }
                    if (total < MIN_PRICE) {
                        // The alert reuses the below-minimum message that the list listener has
                        // already put in mTvTotalMessage.
                        showAlert(mTvTotalMessage.getText());
                    } else {
                        if (NetworkUtil.hasNetwork(mContext)) {
                            showLoading(this, getString(R.string.Loading));
                            try {
                                // The client id comes from shared preferences. A value of 0 or -1
                                // aborts with a retry toast. A null value throws when unboxed for
                                // the comparison, and the outer catch handles it the same way.
                                Integer clientId = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
                                if (clientId == 0 || clientId == -1) {
                                    dismissLoadingDialog();
                                    showToast(R.string.plz_try_again);
                                    return;
                                }
                                // The purchase date is held as a string of epoch milliseconds. It
                                // is parsed to a Long and formatted as month/day/year. A
                                // non-numeric value throws and lands in the outer catch.
                                String purchaseDate = new SimpleDateFormat("MM/dd/yyyy").format(Long.valueOf(mRebate.getPurchaseDate()));
                                DataSource.getInstance().uploadRebate(
                                        this,
                                        new UploadRebateRequest(
                                                clientId,
                                                purchaseDate,
                                                mRebate.getPrCodeId(),
                                                "",
                                                mPurchasedItemAdapter.getData()
                                        ),
                                        new DataCallback<ResultResponse>() {
                                            @Override
                                            public void onSuccess(ResultResponse data) {
                                                // The reply is stored first, because uploadPhoto's
                                                // callbacks later show mResult rather than a value
                                                // passed to them.
                                                mResult = data;
                                                // Only a reply whose key is true goes on to the
                                                // photo upload. The loading dialog stays up until
                                                // that upload finishes.
                                                if (data != null && data.key) {
                                                    uploadPhoto(data.rebateRequestID);
                                                } else {
                                                    dismissLoadingDialog();
                                                    // A null reply is replaced by a failed result
                                                    // carrying the retry message, so showResult always
                                                    // receives an object.
                                                    if (data == null) {
                                                        data = new ResultResponse();
                                                        data.key = false;
                                                        data.value = getString(R.string.plz_try_again);
                                                    }
                                                    showResult(data);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                dismissLoadingDialog();
                                                // Any transport error is shown as a failed result
                                                // with the no-connection message.
                                                ResultResponse result = new ResultResponse();
                                                result.key = false;
                                                result.value = getString(R.string.no_internet_connections);
                                                showResult(result);
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                // Exceptions thrown while building or starting the request dismiss
                                // the loading dialog and only show a toast; the form stays
                                // visible.
                                e.printStackTrace();
                                dismissLoadingDialog();
                                showToast(R.string.plz_try_again);
                            }
                        } else {
                            // Offline, no request or loading dialog is started. The failed result
                            // panel shows directly.
                            ResultResponse result = new ResultResponse();
                            result.key = false;
                            result.value = getString(R.string.no_internet_connections);
                            showResult(result);
                        }
                    }
                }
                break;
            case R.id.btn_return:
                // After a success, the caller receives RESULT_OK with go_to_setting set to true.
                // After a failure, the form returns with its entered data and mResult is cleared,
                // so a retry starts fresh.
                if (mResult.key) {
                    Intent result = new Intent();
                    result.putExtra("go_to_setting", true);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    mLayoutData.setVisibility(View.VISIBLE);
                    mLayoutResult.setVisibility(View.GONE);
                    mResult = null;
                }
                break;
        }
    }

    /**
     * Called only after a positive rebate reply. It reads the whole receipt file into memory and
     * uploads it as an octet-stream body with type "PNG". Every outcome of the upload, including
     * read errors and a non-positive id, ends by showing mResult, so the panel reflects the rebate
     * reply and not the photo upload.
     */
    public void uploadPhoto(long transactionID) {
        if (transactionID > 0) {
            try {
                InputStream is = new FileInputStream(mSelectedPhoto);
                // The buffer is sized from available(). The loop reads into that same buffer until
                // end of stream and does not read at all when the buffer is empty.
                byte[] buf = new byte[is.available()];
                while (buf.length > 0 && is.read(buf) != -1) ;
                is.close();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buf);
                DataSource.getInstance().uploadImageRebate(
                        this,
                        transactionID,
                        "PNG",
                        requestBody,
                        new DataCallback<PhotoRebateResponse>() {
                            @Override
                            public void onSuccess(PhotoRebateResponse data) {
                                dismissLoadingDialog();
                                showResult(mResult);
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showResult(mResult);
                            }
                        }
                );
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showResult(mResult);
            } catch (IOException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showResult(mResult);
            }
        } else {
            // A non-positive request id gets a retry toast, but the stored reply, whose key is
            // true, is still shown.
            showToast(R.string.plz_try_again);
            dismissLoadingDialog();
            showResult(mResult);
        }
    }

    /**
     * Stores the result, swaps the form for the result panel, and styles it green with the
     * return-to-settings label on success, or red with the return-to-your-rebate label on failure.
     * The message text always comes from result.value.
     */
    private void showResult(ResultResponse result) {
        mResult = result;
        mLayoutResult.setVisibility(View.VISIBLE);
        mLayoutData.setVisibility(View.GONE);
        if (result.key) {
            mImvResult.setImageResource(R.mipmap.ic_success);
            mTvResultTitle.setText(R.string.msg_upload_rebate_success);
            mTvResultMessage.setText(result.value);
            mBtnReturn.setText(R.string.return_to_settings);
            mBtnReturn.setBackgroundResource(R.drawable.bg_btn_green);
            int textColor = getResources().getColor(R.color.color_green2);
            mTvResultTitle.setTextColor(textColor);
            mBtnReturn.setTextColor(textColor);
        } else {
            mImvResult.setImageResource(R.mipmap.ic_fail);
            mTvResultTitle.setText(R.string.msg_upload_rebate_fail);
            mTvResultMessage.setText(result.value);
            mBtnReturn.setText(R.string.return_to_your_rebate);
            mBtnReturn.setBackgroundResource(R.drawable.bg_btn_red);
            int textColor = getResources().getColor(R.color.color_red);
            mTvResultTitle.setTextColor(textColor);
            mBtnReturn.setTextColor(textColor);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press passes RESULT_OK, without the go_to_setting extra, only when a successful
        // result is held. Every other case finishes with the default result.
        if (mResult != null && mResult.key) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Shows a help dialog. OK only closes it; the positive button opens the given URL in an
     * ACTION_VIEW intent.
     */
    private void showInfo(String title, String message, final String url) {
        AlertDialog dialog = new AlertDialog.Builder(this)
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
        dialog.show();
    }

    private void dispatchTakePictureIntent() {
        // The camera path requires the camera, write-storage and read-storage permissions
        // together. If any is missing, an explanatory dialog asks first and then requests all
        // three with request code 10.
        if (ContextCompat.checkSelfPermission(VerifyRebateActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(VerifyRebateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(VerifyRebateActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is cleared before creation, so a failed temp-file creation cannot reuse an
            // earlier file. In that case the camera is not launched and nothing is shown.
            mTemPhoto = null;
            try {
                mTemPhoto = ImagePickerUtils.getTempFile(this);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (mTemPhoto != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        CommonUtils.getUriForFile(this, mTemPhoto));
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        } else {
            final PromptPermissionDialog dialog = new PromptPermissionDialog(this, "");
            dialog.show();
            dialog.setSureListener(new PromptPermissionDialog.SureListener() {
                @Override
                public void onCheck() {
                    ActivityCompat.requestPermissions(VerifyRebateActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                // Only the first grant result is checked. The retry goes back through
                // dispatchTakePictureIntent, which rechecks all three permissions and prompts
                // again if any is still denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Every way of leaving the screen, including back press and the return button, plays the
        // same left-to-right slide.
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so any previously selected receipt stays in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // The camera wrote its image into mTemPhoto, so that file becomes the receipt
                    // to upload.
                    mSelectedPhoto = mTemPhoto;
                    Picasso.with(this)
                            .load(mSelectedPhoto)
                            .into(mImvPicture);
                    mLayoutNoPicture.setVisibility(View.GONE);
                    mLayoutPicture.setVisibility(View.VISIBLE);
                    mTvPictureName.setText(mSelectedPhoto.getName());
                    break;
                case REQUEST_CHOOSE_FROM_GALLERY:
                    // The gallery result is resolved to a file through ImagePickerUtils. This
                    // replaces any earlier receipt, including a camera capture.
                    mSelectedPhoto = ImagePickerUtils.getFileFromResult(this, resultCode, data);
                    Picasso.with(this)
                            .load(mSelectedPhoto)
                            .into(mImvPicture);
                    mLayoutNoPicture.setVisibility(View.GONE);
                    mLayoutPicture.setVisibility(View.VISIBLE);
                    mTvPictureName.setText(mSelectedPhoto.getName());
                    break;
            }
        }
    }
}
