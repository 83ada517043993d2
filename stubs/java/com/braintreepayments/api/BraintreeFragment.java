// Stand-in for Braintree's BraintreeFragment (billing): holds the client token and the listeners
// that Card.tokenize answers on the main looper.
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final List<BraintreeListener> listeners = new ArrayList<>();

    private BraintreeFragment() {
    }

    /**
     * Only a null activity or empty authorization fails here; Braintree also rejects malformed
     * authorization strings.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) throw new InvalidArgumentException("Activity is null");
        if (TextUtils.isEmpty(authorization)) throw new InvalidArgumentException("Authorization is empty");
        return new BraintreeFragment();
    }

    public void addListener(BraintreeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }
}
