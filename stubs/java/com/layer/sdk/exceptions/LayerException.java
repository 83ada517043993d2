// Stand-in for the Layer SDK's error type, handed to the connection and authentication listeners.
package com.layer.sdk.exceptions;

public class LayerException extends Exception {
    public LayerException(String message) {
        super(message);
    }
}
