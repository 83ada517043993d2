/*
 * An IOException subtype that carries a message supplied by the caller.
 */
package com.belvezo.vetrax2.utils;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String message) {
        super(message);
    }

}
