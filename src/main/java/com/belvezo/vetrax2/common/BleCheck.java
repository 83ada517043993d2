/*
 * Checks that the device supports Bluetooth LE and, on API 23 or later, that coarse location is
 * granted, showing a dialog and then requesting it if not. A static helper also turns bytes into
 * upper-case hex text.
 */
package com.belvezo.vetrax2.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

public class BleCheck {

    Context context;
    public BleCheck( Context c) {
        context = c;
    }

    /**
     * Maps 0 to 9 to '0'..'9' and 10 to 15 to 'A'..'F'; callers pass a single nibble, 0 to 15.
     */
    private static byte hex2ASCII(int hex) {
        byte out = 0;

        if ( hex > 9 )
            out = (byte)('A' + hex - 10);
        else
            out = (byte)('0' + hex);

        return out;
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length: 0x3F gives '3','F', and an empty array gives an empty one.
     */
    public static byte[] hex2ascii( byte[] in ) {
        byte[] out = new byte[in.length*2];

        int index = 0;
        for(byte ch : in){
            // Upper nibble first
            out[index++] = hex2ASCII((ch>>4) & 0x0f);

            // Lower nibble second
            out[index++] = hex2ASCII(ch & 0x0f);
        }

        return out;
    }


    private final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    public void check() {
        // The context must be an Activity; this cast runs before any check.
        final Activity activity = (Activity)context;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Toast.makeText(context,"No BTLE support", Toast.LENGTH_SHORT).show();
            return;
        }


// Android M Permission check
        if (Build.VERSION.SDK_INT >= 23) {  //Build.VERSION_CODES.M
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Location Access");
                builder.setMessage("Please grant location access so this app can detect sensors.");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs however the dialog closes, so permission is requested even without
                        // pressing OK; the result reaches the activity with request code 1.
                        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                    }
                });
                builder.show();
            }

        }
    }
}
