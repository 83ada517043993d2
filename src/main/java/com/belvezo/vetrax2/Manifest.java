/*
 * Holds this app's custom permission name strings as constants under a nested permission class.
 */
package com.belvezo.vetrax2;

public final class Manifest{
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvezo.vetrax2.permission.C2D_MESSAGE";
        public static final String LAYER_PUSH = "com.belvezo.vetrax2.permission.LAYER_PUSH";
    }
}
