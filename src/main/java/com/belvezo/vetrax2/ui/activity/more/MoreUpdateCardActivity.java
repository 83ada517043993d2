/*
 * Collects a card number and an expiry month and year, turns them into a payment-method nonce with
 * Braintree card tokenization, and sends that nonce to the backend to create a new payment method
 * or update an existing one. It can also mark the existing card as the default. The intent extras
 * read in initData fix the mode and the shared state: the card status, the existing card token and
 * the Braintree fragment built from the client token. initData touches the buttons, so initView
 * must already have assigned them. A save or create click checks the number, opens a loading
 * dialog and starts tokenization; the nonce listener then picks the create or update request by
 * card status, and each request callback closes the dialog and shows a toast.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.CreatePaymentMethodApi;
import com.belvezo.vetrax2.api.MakeDefaultPaymentMethodApi;
import com.belvezo.vetrax2.api.UpdatePaymentMethodApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.view.picktimeview.TimePickerView;
import com.belvezo.vetrax2.utils.StringUtil;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 更新银行卡信息
 *
 */

public class MoreUpdateCardActivity extends BaseActivity {

    /** 卡号 */
    private EditText etEnterCardNumber;
    /** 有效期 */
    private TextView tvEnterExpirationDate;
    /** 保存 */
    private TextView tvSave;
    /** 设置为默认值 */
    private TextView tvSetDefault;
    /** 创建 */
    private TextView tvCreate;
    /**
     * Existing card number from the intent; it is shown only as a hint, so the input field itself
     * starts empty.
     */
    private String cardNum;
    /**
     * Existing expiry text from the intent; when present it is copied into the expiry field as is.
     */
    private String expirationDate;
    /** 卡状态 */
    private String cardStatus;
    /**
     * Month-and-year picker; each selection overwrites the expiry field with getTime's MM/yyyy
     * text.
     */
    private TimePickerView pvTime;
    /** client_token */
    private String clientToken;
    /**
     * Built from the client token in initData; it stays null if newInstance throws, and updateCard
     * and createCard check for that before tokenizing.
     */
    private BraintreeFragment mBraintreeFragment;
    /** Payment Method */
    private String nonce;
    /**
     * Identifies the stored payment method that the update and set-default requests act on.
     */
    private String cardToken;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_update_card);
    }

    @Override
    protected void initView() {
        // Provisional title; initData sets it again once the card status is known.
        setNavTitle(getString(R.string.create_card));
        initBackInvisible(getString(R.string.payment_info));
        mNavImgAvatar.setVisibility(View.GONE);

        etEnterCardNumber = (EditText) findViewById(R.id.et_enter_card_number);
        tvEnterExpirationDate = (TextView) findViewById(R.id.tv_enter_expiration_date);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSetDefault = (TextView) findViewById(R.id.tv_set_default);
        tvCreate = (TextView) findViewById(R.id.tv_create);


        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        //默认选中当前时间
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A date in March shows as "03/" plus the four-digit year, and the same text later
                // goes to CardBuilder.expirationDate.
                tvEnterExpirationDate.setText(getTime(date));
            }
        });


        // All four controls report to this activity's onClick, which tells them apart by view id.
        tvEnterExpirationDate.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSetDefault.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent data = getIntent();
        cardNum = data.getStringExtra("intent_card_num");
        expirationDate = data.getStringExtra("intent_expiration_date");
        cardStatus = data.getStringExtra("intent_card_status");
        clientToken = data.getStringExtra("intent_client_token");
        cardToken = data.getStringExtra("intent_card_token");
        try {
            // newInstance throws InvalidArgumentException for a token it cannot use; the catch
            // then leaves the fragment null and attaches no listeners.
            mBraintreeFragment = BraintreeFragment.newInstance(this, clientToken);
            mBraintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    // 返回Payment Method Nonce
                    nonce = paymentMethodNonce.getNonce();
                    // Only status "1" creates a card; any other status, "2" included, updates the
                    // card named by cardToken.
                    if (cardStatus.equals("1")) {
                        // 创建 Nonce
                        createCardApi(nonce);
                    } else {
                        // 更新 Nonce
                        updateCardApi(nonce);
                    }
                }
            });

            // Tokenization failures land here, so this closes the dialog opened by updateCard or
            // createCard and shows the library's message.
            mBraintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    dismissLoadingDialog();
                    showToast(error.getMessage());
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // Status "1" shows only Create, and status "2" shows Save and Set Default; any other value
        // leaves the layout's own visibility.
        if (cardStatus.equals("1")) {
            setNavTitle(getString(R.string.create_card));
            tvCreate.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tvSetDefault.setVisibility(View.GONE);
        } else if (cardStatus.equals("2")) {
            setNavTitle(getString(R.string.create_card));
            tvCreate.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tvSetDefault.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isNotBlank(cardNum)) {
            // Black hint colour makes the old number look like entered text while the field stays
            // empty, so saving still needs the full number typed in.
            etEnterCardNumber.setHint(cardNum);
            etEnterCardNumber.setHintTextColor(getResources().getColor(R.color.black));
        } else {
            etEnterCardNumber.setText("");
        }
        if (StringUtil.isNotBlank(expirationDate)) {
            tvEnterExpirationDate.setText(expirationDate);
        } else {
            tvEnterExpirationDate.setHint(getString(R.string.enter_expiration_date));
        }
    }

    /**
     * 更新银行卡信息
     */
    private void updateCardApi(String nonce) {
        // An update pairs the stored card token with the fresh nonce, and on success the screen
        // stays open.
        UpdatePaymentMethodApi api = new UpdatePaymentMethodApi(cardToken, nonce);
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                dismissLoadingDialog();
                // Success needs both HTTP 200 and a result key of "true"; anything else shows the
                // failure toast.
                if (obj.responseCode == 200) {
                    ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
                    if (bean.getKey().equals("true")) {
                        showToast(getString(R.string.card_update_success));
                    } else {
                        showToast(getString(R.string.card_update_failed));
                    }
                } else {
                    showToast(getString(R.string.card_update_failed));
                }
            }
        };
        api.sendRequest();
    }

    /**
     * 创建银行卡信息
     */
    private void createCardApi(String nonce) {
        // A create sends the logged-in client's id from DataMgr with the nonce, and on success
        // closes the screen.
        CreatePaymentMethodApi api = new CreatePaymentMethodApi(String.valueOf(DataMgr.getmClient().getId()), nonce);
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                dismissLoadingDialog();
                if (obj.responseCode == 200) {
                    ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
                    if (bean.getKey().equals("true")) {
                        showToast(getString(R.string.card_create_success));
                        finish();
                        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    } else {
                        showToast(getString(R.string.card_create_failed));
                    }
                } else {
                    showToast(getString(R.string.card_create_failed));
                }
            }
        };
        api.sendRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the card number is checked before a request; the expiry text is passed on as the
        // user left it.
        if (id == tvEnterExpirationDate.getId()) {
            // Drops focus from the number field and hides the soft keyboard, so the picker is
            // not covered by it.
            etEnterCardNumber.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(MoreUpdateCardActivity.this.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etEnterCardNumber.getWindowToken(), 0);
            pvTime.show();
        } else if (id == tvSave.getId()) {
            String cardNum = etEnterCardNumber.getText().toString().trim();
            if (StringUtil.isBlank(cardNum)) {
                showToast(getString(R.string.card_number_can_not_be_null));
            } else {
                updateCard();
            }
        } else if (id == tvSetDefault.getId()) {
            setDefault();
        } else if (id == tvCreate.getId()) {
            String creatCardNum = etEnterCardNumber.getText().toString().trim();
            if (StringUtil.isBlank(creatCardNum)) {
                showToast(getString(R.string.card_number_can_not_be_null));
            } else {
                createCard();
            }
        }
    }

    /**
     * 时间转换
     */
    public static String getTime(Date date) {
        // "MM" gives a zero-padded month and "yyyy" a four-digit year, separated by a slash.
        SimpleDateFormat format = new SimpleDateFormat("MM/yyyy");
        return format.format(date);

    }

    /**
     * Same steps as createCard apart from the messages; whether the server creates or updates is
     * chosen later by cardStatus in the nonce listener, not by which of the two methods ran.
     */
    public void updateCard() {
        // 更新卡
        if (mBraintreeFragment == null) {
            showToast(getString(R.string.card_update_failed));
            return;
        }
        // The dialog stays up until the update request finishes or the error listener fires.
        showLoading(mContext, getString(R.string.card_update_loading));
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(etEnterCardNumber.getText().toString().trim())
                .expirationDate(tvEnterExpirationDate.getText().toString().trim());
        // Tokenization runs asynchronously; its outcome arrives only through the listeners added
        // in initData.
        Card.tokenize(mBraintreeFragment, cardBuilder);
    }

    public void createCard() {
        // 创建卡
        if (mBraintreeFragment == null) {
            showToast(getString(R.string.card_create_failed));
            return;
        }
        showLoading(mContext, getString(R.string.card_create_loading));
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(etEnterCardNumber.getText().toString().trim())
                .expirationDate(tvEnterExpirationDate.getText().toString().trim());
        // As in updateCard, the nonce listener decides whether this ends in a create or an update
        // request.
        Card.tokenize(mBraintreeFragment, cardBuilder);
    }

    /**
     * Skips Braintree: the existing card token and the client id go straight to the backend.
     */
    public void setDefault() {
        //设置默认卡
        showLoading(mContext, getString(R.string.card_set_loading));

        MakeDefaultPaymentMethodApi api = new MakeDefaultPaymentMethodApi(cardToken, String.valueOf(DataMgr.getmClient().getId()));
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                dismissLoadingDialog();
                if (obj.responseCode == 200) {
                    ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
                    if (bean.getKey().equals("true")) {
                        showToast(getString(R.string.card_set_default_success));
                        // Like a successful create, a successful set-default closes the screen.
                        finish();
                        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    } else {
                        showToast(getString(R.string.card_set_default_failed));
                    }
                } else {
                    showToast(getString(R.string.card_set_default_failed));
                }
            }
        };
        api.sendRequest();
    }

    @Override
    public void finish() {
        // Every close, including Back, slides the screen out left to right.
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
