package com.belvezo.vetrax2.layer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.NavigationActivity;
import com.layer.sdk.messaging.PushNotificationPayload;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles Layer push broadcasts for messages in a conversation (the vet's messages): while
 * notifications are enabled, it posts a notification (each new one replacing the last) whose tap
 * opens the app on that conversation. Pushes without a conversation are announcements, which
 * PushAnnouncementNotificationReceiver handles.
 */
public class PushNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH = "com.layer.sdk.PUSH";
    // Unique ID assigned to our Notification; the announcement receiver uses 2
    public static final int MESSAGE_ID = 1;
    // Supplies unique IDs for Android PendingIntents
    private static final AtomicInteger sPendingIntentCounter = new AtomicInteger(0);

    /** The user's choice whether message notifications are shown; on until turned off. */
    public static class Notifications {
        private static final String KEY_ENABLED = "enabled";
        private final SharedPreferences mPrefs;

        public Notifications(Context context) {
            mPrefs = context.getSharedPreferences("layer_notifications", Context.MODE_PRIVATE);
        }

        public boolean isEnabled() {
            return mPrefs.getBoolean(KEY_ENABLED, true);
        }

        public void setEnabled(boolean enabled) {
            mPrefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!ACTION_PUSH.equals(intent.getAction()) || extras == null) return;
        Uri conversationId = extras.getParcelable(NavigationActivity.LAYER_CONVERSATION_KEY);
        if (conversationId == null || !new Notifications(context).isEnabled()) return;

        PushNotificationPayload payload = PushNotificationPayload.fromLayerPushExtras(extras);
        String title = payload.getTitle();
        if (title == null || title.length() == 0) {
            title = context.getString(R.string.new_message);
        }
        String text = payload.getText() == null ? "" : payload.getText();

        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                // Channel "2" is the message channel HomeActivity creates.
                ? new Notification.Builder(context, "2") : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        // The tap opens the launcher screen, which logs in and goes on to the conversation.
        Intent clickIntent = new Intent(context, NavigationActivity.class)
                .putExtra(NavigationActivity.COME_FROM_PUSH, "1")
                .putExtra(NavigationActivity.LAYER_CONVERSATION_KEY, conversationId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, sPendingIntentCounter.getAndIncrement(),
                clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(MESSAGE_ID, builder.build());
    }
}
