package com.belvezo.vetrax2.common;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Launcher icon badge with the number of unread messages; 0 (or less) removes it.
 */
public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }
}
