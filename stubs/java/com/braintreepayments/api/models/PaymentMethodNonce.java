// Stand-in for Braintree's payment method nonce: the one-time token for a tokenized card.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String mNonce;

    public PaymentMethodNonce(String nonce) { mNonce = nonce; }

    public String getNonce() { return mNonce; }
}
