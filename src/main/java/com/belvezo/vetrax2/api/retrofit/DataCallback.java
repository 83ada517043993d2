/*
 * Receives either the decoded response body or the error for one request.
 */
package com.belvezo.vetrax2.api.retrofit;

public interface DataCallback<T> {

    void onSuccess(T object);

    void onError(Throwable throwable);
}
