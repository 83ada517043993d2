// Stand-in for a Layer user identity (sender of a message, the authenticated user).
package com.layer.sdk.messaging;

public class Identity {
    final String userId;
    private final String displayName;

    Identity(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
