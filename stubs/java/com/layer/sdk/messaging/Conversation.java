// Stand-in for a Layer conversation: an id, its participants, and sending into it.
package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.List;

public class Conversation {
    private final Uri id;
    final List<Identity> participants;

    Conversation(Uri id, List<Identity> participants) {
        this.id = id;
        this.participants = participants;
    }

    public Uri getId() {
        return id;
    }

    /** Sends as the authenticated user; the message becomes unread for the other participants. */
    public void send(Message message) {
        MemoryStore.send(this, message);
    }
}
