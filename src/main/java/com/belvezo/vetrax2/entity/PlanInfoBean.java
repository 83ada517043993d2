/*
 * Holds a pet's plan subscription details: plan ID and name, next billing date, price, frequency,
 * and the masked card number, card type and expiry. Most values are kept as strings exactly as
 * received, and the accessors do no parsing, formatting or validation. The fields carry no
 * @SerializedName, so any JSON keys come from the capitalized field names under the Gson naming
 * policy in use.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存宠物plan subscription界面的数据
 */
public class PlanInfoBean implements Serializable {

    /**
     * The pinned serialVersionUID lets instances serialized before a compatible field change still
     * be read.
     */
    private static final long serialVersionUID = -1L;

    private int PlanID;

    private String PlanName;

    private String NextBillingDate;

    /**
     * The price is text, so any arithmetic on it needs a parse first.
     */
    private String Price;

    private int Frequency;

    /**
     * The card number is stored as given; this class does no masking of its own.
     */
    private String MaskedNumber;

    private String CardType;

    /**
     * ExpirationDate, ExpirationMonth and ExpirationYear are stored independently, and nothing
     * here keeps them consistent with one another.
     */
    private String ExpirationDate;

    private String ExpirationMonth;

    private String ExpirationYear;


    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getNextBillingDate() {
        return NextBillingDate;
    }

    public void setNextBillingDate(String nextBillingDate) {
        NextBillingDate = nextBillingDate;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getFrequency() {
        return Frequency;
    }

    public void setFrequency(int frequency) {
        Frequency = frequency;
    }

    public String getMaskedNumber() {
        return MaskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        MaskedNumber = maskedNumber;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public String getExpirationMonth() {
        return ExpirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        ExpirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return ExpirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        ExpirationYear = expirationYear;
    }
}
