package com.belvezo.vetrax2.api.retrofit.data;

/**
 * Reply of UploadRebateReceipt. Its content is not read; only success or failure matters.
 */
public class PhotoRebateResponse {
}
