package com.braintreepayments.api;

/** Test-only switch of the billing stand-in: paid or unpaid (the default). */
public final class TestBilling {
    private TestBilling() {
    }

    public static void setPaid(boolean paid) {
        Card.paid = paid;
    }
}
