// Stand-in for the Layer push payload read from the extras of a "com.layer.sdk.PUSH" broadcast.
package com.layer.sdk.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationPayload {
    public static final String TITLE_KEY = "layer-push-title";
    public static final String TEXT_KEY = "text";
    public static final String DATA_KEY = "layer-push-data";

    private final String title;
    private final String text;
    private final Map<String, String> data = new HashMap<>();

    private PushNotificationPayload(Bundle extras) {
        title = extras.getString(TITLE_KEY);
        text = extras.getString(TEXT_KEY);
        Bundle d = extras.getBundle(DATA_KEY);
        if (d != null) for (String k : d.keySet()) data.put(k, d.getString(k));
    }

    public static PushNotificationPayload fromLayerPushExtras(Bundle extras) {
        return new PushNotificationPayload(extras);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Map<String, String> getData() {
        return data;
    }
}
