/*
 * Maps a speed code of "1", "2" or "3" to a rotation animation resource and starts it on an image
 * view with a linear interpolator. The loaded animation is kept in one static field that all calls
 * share.
 */
package com.belvezo.vetrax2.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.belvezo.vetrax2.R;

public class AnimUtils {
    static Animation operatingAnim;
    static String SPEEDHIGH = "1";
    static String SPEEDMIDDLE = "2";
    static String SPEEDSLOW = "3";

    /**
     * Starts a rotation animation on the view, chosen by the given speed code.
     */
    public static void setOperatingAnim(ImageView iv, Context context, String speed) {
        // An unknown or null code matches no branch and leaves operatingAnim as it was, so an
        // earlier animation restarts, or nothing starts if none was loaded.
        if(SPEEDHIGH.equals(speed))
            operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_speed_high_turn);
        else if(SPEEDMIDDLE.equals(speed))
            operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_speed_middle_turn);
        else if(SPEEDSLOW.equals(speed))
            operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_speed_slow_turn);
        LinearInterpolator lin = new LinearInterpolator();
        if (operatingAnim != null) {
            operatingAnim.setInterpolator(lin);
            iv.startAnimation(operatingAnim);
        }
    }
}
