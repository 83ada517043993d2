/*
 * Describes one promo rebate code as read from JSON: ID, code, title, minimum amount, description,
 * image, terms of use and rebate amount, with keys fixed by @SerializedName. Two further fields,
 * claimDescription and purchaseDate, have no annotation, so under default naming their keys are
 * the field names themselves. The accessors pass values through unchanged.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rebate implements Serializable {
    /**
     * The code ID is a long, so IDs beyond the int range still fit.
     */
    @SerializedName("PRCodeID")
    private long prCodeId;
    @SerializedName("PRCode")
    private String prCode;
    @SerializedName("Title")
    private String title;
    /**
     * MinimumAmount is read as a whole number into a long, whereas PromoRebateAmt keeps any
     * fraction as a double.
     */
    @SerializedName("MinimumAmount")
    private long minimumAmount;
    @SerializedName("Description")
    private String description;
    @SerializedName("PRImage")
    private String prImage;
    /**
     * The JSON key is spelled TermsofUse while the field and accessors use termOfUse; the
     * annotation holds that mapping.
     */
    @SerializedName("TermsofUse")
    private String termOfUse;
    @SerializedName("PromoRebateAmt")
    private double promoRebateAmt;
    private String claimDescription;
    /**
     * purchaseDate is a raw long; this class neither sets nor checks its unit or range.
     */
    private long purchaseDate;

    public long getPrCodeId() {
        return prCodeId;
    }

    public void setPrCodeId(long prCodeId) {
        this.prCodeId = prCodeId;
    }

    public String getPrCode() {
        return prCode;
    }

    public void setPrCode(String prCode) {
        this.prCode = prCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(long minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrImage() {
        return prImage;
    }

    public void setPrImage(String prImage) {
        this.prImage = prImage;
    }

    public String getTermOfUse() {
        return termOfUse;
    }

    public void setTermOfUse(String termOfUse) {
        this.termOfUse = termOfUse;
    }

    public double getPromoRebateAmt() {
        return promoRebateAmt;
    }

    public void setPromoRebateAmt(double promoRebateAmt) {
        this.promoRebateAmt = promoRebateAmt;
    }

    public String getClaimDescription() {
        return claimDescription;
    }

    public void setClaimDescription(String claimDescription) {
        this.claimDescription = claimDescription;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
