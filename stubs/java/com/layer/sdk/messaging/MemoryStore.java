// Stand-in plumbing for the Layer messaging service: the process-wide in-memory store of identities,
// conversations, messages and announcements, and the authenticated user (kept like a saved session).
package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MemoryStore {
    private static final Map<String, Identity> identities = new HashMap<>();
    private static final Map<Uri, Conversation> conversations = new LinkedHashMap<>();
    private static final List<Message> messages = new ArrayList<>();
    private static long nextPosition;
    static volatile Identity user;

    private MemoryStore() {
    }

    public static synchronized void reset() {
        identities.clear();
        conversations.clear();
        messages.clear();
        nextPosition = 0;
        user = null;
    }

    public static synchronized Identity setUser(String userId) {
        user = userId == null ? null : identity(userId, null);
        return user;
    }

    public static Identity user() {
        return user;
    }

    public static String userId() {
        Identity u = user;
        return u == null ? null : u.userId;
    }

    private static Identity identity(String userId, String displayName) {
        Identity id = identities.get(userId);
        if (id == null) identities.put(userId, id = new Identity(userId, displayName));
        return id;
    }

    public static synchronized Conversation addConversation(String conversationId, String... participantUserIds) {
        Uri uri = Uri.parse(conversationId);
        Conversation c = conversations.get(uri);
        if (c == null) {
            List<Identity> people = new ArrayList<>();
            for (String p : participantUserIds) people.add(identity(p, null));
            conversations.put(uri, c = new Conversation(uri, people));
        }
        return c;
    }

    public static synchronized Message addMessage(String conversationId, String senderUserId, String senderDisplayName, MessagePart... parts) {
        Conversation c = conversations.get(Uri.parse(conversationId));
        if (c == null) throw new IllegalArgumentException("no conversation " + conversationId);
        Message m = new Message(Arrays.asList(parts), "messages");
        deliver(m, c, identity(senderUserId, senderDisplayName), c.participants);
        return m;
    }

    public static synchronized Announcement addAnnouncement(String recipientUserId, MessagePart... parts) {
        Announcement a = new Announcement(Arrays.asList(parts));
        deliver(a, null, identity("layer:///announcer", null), Arrays.asList(identity(recipientUserId, null)));
        return a;
    }

    public static Message newMessage(List<MessagePart> parts) {
        return new Message(new ArrayList<>(parts), "messages");
    }

    static synchronized void send(Conversation c, Message m) {
        if (user == null) throw new IllegalStateException("not authenticated");
        if (m.sentAt != null) throw new IllegalStateException("already sent");
        deliver(m, c, user, c.participants);
    }

    private static void deliver(Message m, Conversation c, Identity sender, List<Identity> recipients) {
        m.conversation = c;
        m.sender = sender;
        m.sentAt = new Date();
        m.position = nextPosition++;
        for (Identity r : recipients) m.status.put(r, Message.RecipientStatus.DELIVERED);
        m.status.put(sender, Message.RecipientStatus.READ);
        messages.add(m);
    }

    /** The conversation with this id if the authenticated user takes part in it, else null. */
    public static synchronized Conversation conversation(Uri id) {
        Conversation c = conversations.get(id);
        return c != null && user != null && c.participants.contains(user) ? c : null;
    }

    public static synchronized List<Conversation> conversations() {
        List<Conversation> out = new ArrayList<>();
        for (Conversation c : conversations.values()) if (user != null && c.participants.contains(user)) out.add(c);
        return out;
    }

    /** Messages and announcements the authenticated user sent or received, in position order. */
    public static synchronized List<Message> messages() {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) if (user != null && m.status.containsKey(user)) out.add(m);
        return out;
    }
}
