// Stand-in for Braintree's Card tokenizer (billing). Unpaid: tokenize reports an error to the
// BraintreeErrorListeners. Only a test may set `paid` (package-private, from a test class in this
// package); then tokenize hands a fresh nonce to the PaymentMethodNonceCreatedListeners.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.UUID;

public class Card {
    static boolean paid;

    private Card() {
    }

    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        final boolean isPaid = paid;
        final ArrayList<BraintreeListener> listeners = new ArrayList<>(fragment.listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PaymentMethodNonce nonce = isPaid ? new PaymentMethodNonce(UUID.randomUUID().toString()) : null;
                Exception error = new Exception("Card payments are not available: billing is not enabled");
                for (BraintreeListener l : listeners) {
                    if (isPaid && l instanceof PaymentMethodNonceCreatedListener) {
                        ((PaymentMethodNonceCreatedListener) l).onPaymentMethodNonceCreated(nonce);
                    } else if (!isPaid && l instanceof BraintreeErrorListener) {
                        ((BraintreeErrorListener) l).onError(error);
                    }
                }
            }
        });
    }
}
