package com.belvezo.vetrax2.api.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service. The base URL is Consts.ServerIP as it is at the time of the call;
 * java.util.Date fields travel as "yyyy-MM-dd'T'HH:mm:ss". Each request carries the
 * "ClientToken" header of the current login, read when the request is sent.
 */
class RetrofitFactory {

    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    static PetParentApi createApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Consts.HTTP_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Consts.HTTP_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Consts.HTTP_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = DataMgr.getToken();
                        if (token != null && token.length() > 0) {
                            request = request.newBuilder().header("ClientToken", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(Consts.ServerIP)
                .client(client)
                .callbackExecutor(new Executor() { // answers on the main thread, as on a device
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat(DATE_FORMAT).create()))
                .build()
                .create(PetParentApi.class);
    }
}
