/*
 * Body for the UploadRebateRequest endpoint, holding the client, purchase date, promo code id,
 * receipt string and purchased items. The reply is a ResultResponse whose rebateRequestID can then
 * name the receipt image in uploadImageRebate.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.belvezo.vetrax2.entity.RebatePurchasedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadRebateRequest {
    @SerializedName("ClientID")
    public long clientId;
    @SerializedName("PurchaseDate")
    public String purchaseDate;
    @SerializedName("PRCodeID")
    public long prCodeId;
    @SerializedName("Receipt")
    public String receipt;
    @SerializedName("Products")
    public List<RebatePurchasedItem> items;

    public UploadRebateRequest(long clientId,String purchaseDate,  long prCodeId, String receipt,  List<RebatePurchasedItem> items) {
        this.clientId = clientId;
        this.purchaseDate = purchaseDate;
        this.prCodeId = prCodeId;
        this.receipt = receipt;
        // The caller's list is stored by reference, so changes made before serialization appear in
        // the body.
        this.items = items;
    }
}
