// Stand-in for a Layer message: parts, sender, sent time, position and per-user read state.
package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Message {
    /** Queryable properties; of(message) reads the value a query filters or sorts on. */
    public enum Property {
        CONVERSATION, SENT_AT, IS_UNREAD, POSITION;

        public Object of(Message m) {
            synchronized (MemoryStore.class) {
                switch (this) {
                    case CONVERSATION: return m.conversation;
                    case SENT_AT: return m.sentAt;
                    case IS_UNREAD: return m.isUnread();
                    default: return m.position;
                }
            }
        }
    }

    public enum RecipientStatus { DELIVERED, READ }

    private final Uri id;
    private final List<MessagePart> parts;
    Conversation conversation;
    Identity sender;
    Date sentAt;
    long position;
    final Map<Identity, RecipientStatus> status = new LinkedHashMap<>();

    Message(List<MessagePart> parts, String kind) {
        this.id = Uri.parse("layer:///" + kind + "/" + UUID.randomUUID());
        this.parts = Collections.unmodifiableList(parts);
    }

    public Uri getId() {
        return id;
    }

    public List<MessagePart> getMessageParts() {
        return parts;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public Identity getSender() {
        return sender;
    }

    public Map<Identity, RecipientStatus> getRecipientStatus() {
        synchronized (MemoryStore.class) {
            return new LinkedHashMap<>(status);
        }
    }

    /** Marks it read for the authenticated user. */
    public void markAsRead() {
        synchronized (MemoryStore.class) {
            Identity user = MemoryStore.user;
            if (user != null && status.containsKey(user)) status.put(user, RecipientStatus.READ);
        }
    }

    boolean isUnread() {
        Identity user = MemoryStore.user;
        return user != null && status.containsKey(user) && status.get(user) != RecipientStatus.READ;
    }
}
