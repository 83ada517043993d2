// Stand-in for Braintree's card builder: the card number and expiry to tokenize.
package com.braintreepayments.api.models;

public class CardBuilder {
    private String mNumber, mExpiration;

    public CardBuilder cardNumber(String number) { mNumber = number; return this; }
    public CardBuilder expirationDate(String expiration) { mExpiration = expiration; return this; }
}
