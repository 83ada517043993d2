// Stand-in for Braintree's listener marker interface.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
