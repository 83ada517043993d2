package com.belvezo.vetrax2.ui.view.picktimeview.utils;

import android.view.Gravity;

import com.belvezo.vetrax2.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get animate resource
     *
     * @param gravity  the gravity the picker is shown with
     * @param isInAnim true for the enter animation, false for the exit animation
     * @return the animation resource id, or -1 if the gravity is not supported
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        // Gravities other than BOTTOM leave this at -1, so callers must check it before loading an
        // animation resource.
        int animiationRes = -1;
        switch (gravity) {

            case Gravity.BOTTOM:
                animiationRes = isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animiationRes;
    }
}
