// Stand-in for Braintree's InvalidArgumentException: a missing or malformed authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) { super(message); }
}
