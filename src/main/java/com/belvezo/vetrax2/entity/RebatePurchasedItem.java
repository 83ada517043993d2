/*
 * Describes one purchased item for a rebate, with SKU number, lot code and total amount as its
 * JSON keys.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

public class RebatePurchasedItem {
    @SerializedName("SKUNumber")
    String skuNumber;
    @SerializedName("LotCode")
    String lotNumber;
    @SerializedName("TotalAmount")
    String price;

    public RebatePurchasedItem(String skuNumber, String lotNumber, double price) {
        this.skuNumber = skuNumber;
        this.lotNumber = lotNumber;
        // The amount is stored as text; for example, 10 becomes "10.0", so TotalAmount is written
        // as a JSON string.
        this.price = String.valueOf(price);
    }

    public String getSkuNumber() {
        return skuNumber;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public double getPrice() {
        // Parses that text back; null or non-numeric text makes Double.parseDouble throw.
        return Double.parseDouble(price);
    }
}
