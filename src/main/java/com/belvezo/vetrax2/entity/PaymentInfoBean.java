/*
 * A Serializable record of a stored payment card: six strings, with getters only for the masked
 * number, expiry date and token.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * A stored payment card from GetCreditCardListByClientID.
 */
public class PaymentInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored exactly as given; the class does no masking itself.
     */
    private String maskedNumber;
    private String cardType;
    /**
     * Kept beside expirationMonth and expirationYear. No code here keeps the three consistent, so
     * each setter must be called on its own.
     */
    private String expirationDate;
    private String expirationMonth;
    private String expirationYear;
    private String token;

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
