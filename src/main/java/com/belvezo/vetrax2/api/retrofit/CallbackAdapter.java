/*
 * Adapts Retrofit callbacks to a DataCallback, passing the body of a successful response to
 * onSuccess and failures to onError. A 403 with a retry Callable triggers a fresh login through
 * LoginApi with stored credentials; if that login succeeds the Callable repeats the call,
 * otherwise onError gets null. Other error codes become a NoneOKResponseException, and transport
 * failures pass through unchanged.
 */
package com.belvezo.vetrax2.api.retrofit;

import android.os.Handler;

import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.LoginApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CallbackAdapter<T> implements Callback<T> {

    /**
     * Repeats the original request after re-login; when null, a 403 is reported like any other
     * error code.
     */
    private Callable callable;

    private DataCallback<T> dataCallback;

    CallbackAdapter(DataCallback<T> dataCallback, Callable callable) {
        this.dataCallback = dataCallback;
        this.callable = callable;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            handleOnSuccess(response);
        } else if (callable != null && response.code() == 403) {
            // Session expired: log in again with the stored credentials, then retry the call
            LoginApi loginApi = new LoginApi(PreferenceHelper.getString("login_id"),
                    PreferenceHelper.getString("login_pwd"));
            // A Handler built with no arguments binds to the current thread's Looper, so this
            // thread must have one.
            loginApi.handler = new Handler();
            loginApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

                @Override
                public void onFinish(ResponseBean obj, String methodName) {
                    if (obj.responseCode == 200) {
                        if (methodName.equals("ClientLogin")) {
                            DataMgr.loginResultBean = (LoginResultBean) obj.object;
                            // A client ID of 0 or a token equal to the text "null" counts as a
                            // failed login, and onError receives null rather than an exception.
                            if (DataMgr.loginResultBean.getClientID() == 0 || DataMgr.loginResultBean.getToken().equals("null")) {
                                handleOnError(null);
                            }
                            else if (callable != null) {
                                try {
                                    // Exceptions thrown while retrying are only printed, and
                                    // dataCallback hears nothing of them.
                                    callable.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else{
                            handleOnError(null);
                            }

                }
            };
            loginApi.sendRequest();
        } else {
            handleOnError(new NoneOKResponseException(response.code(), response.message()));
        }
    }

    protected void handleOnSuccess(Response<T> response) {
        dataCallback.onSuccess(response.body());
    }

    protected void handleOnError(Throwable throwable) {
        dataCallback.onError(throwable);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleOnError(t);
    }
}
