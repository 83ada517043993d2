// Stand-in for the Layer messaging SDK client. State lives in the process-wide MemoryStore.
// Authentication: authenticate() issues a nonce to onAuthenticationChallenge; the identity token
// given to answerAuthenticationChallenge must verify against that nonce (stub.backend.IdentityTokens).
// Listener callbacks and push broadcasts ("com.layer.sdk.PUSH") are posted to the main looper.
// The static seed* methods put the vet side's conversations, messages and announcements in the store.
package com.layer.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerConnectionListener;
import com.layer.sdk.messaging.Announcement;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Identity;
import com.layer.sdk.messaging.MemoryStore;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;
import com.layer.sdk.query.Query;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.IdentityTokens;

public class LayerClient {
    public static class Options {
        public enum HistoricSyncPolicy { ALL_MESSAGES }

        boolean skipConfigurationCheck;
        boolean broadcastPushInForeground;

        public Options skipConfigurationCheck(boolean skip) {
            skipConfigurationCheck = skip;
            return this;
        }

        /**
         * The flag is ignored here, while the Layer SDK uses it to choose Firebase Cloud Messaging
         * for push delivery.
         */
        public Options useFirebaseCloudMessaging(boolean use) {
            return this;
        }

        public Options broadcastPushInForeground(boolean broadcast) {
            broadcastPushInForeground = broadcast;
            return this;
        }

        /**
         * The policy is ignored and only ALL_MESSAGES exists here; the Layer SDK offers further
         * policies that limit how much history syncs after authentication.
         */
        public Options historicSyncPolicy(HistoricSyncPolicy policy) {
            return this;
        }
    }

    private static volatile Context sPushContext;

    private final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<LayerAuthenticationListener> authListeners = new CopyOnWriteArrayList<>();
    private volatile boolean connected, connecting;
    private volatile String nonce;

    private LayerClient() {
    }

    /** Nothing to prepare: the store is in memory. */
    public static void applicationCreated(Application application) {
    }

    public static LayerClient newInstance(Context context, String appId, Options options) {
        if (!options.skipConfigurationCheck && (appId == null || !appId.startsWith("layer:///apps/"))) {
            throw new IllegalArgumentException("bad app id " + appId);
        }
        if (options.broadcastPushInForeground) sPushContext = context.getApplicationContext();
        return new LayerClient();
    }

    public void registerConnectionListener(LayerConnectionListener l) {
        if (!connectionListeners.contains(l)) connectionListeners.add(l);
    }

    public void registerAuthenticationListener(LayerAuthenticationListener l) {
        if (!authListeners.contains(l)) authListeners.add(l);
    }

    public void unregisterAuthenticationListener(LayerAuthenticationListener l) {
        authListeners.remove(l);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isAuthenticated() {
        return MemoryStore.user() != null;
    }

    public Identity getAuthenticatedUser() {
        return MemoryStore.user();
    }

    /**
     * Connects at once with no network, and the stub never calls onConnectionDisconnected or
     * onConnectionError, whereas the Layer SDK reports dropped connections and connection failures
     * to these listeners.
     */
    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                connected = true;
                for (LayerConnectionListener l : connectionListeners) l.onConnectionConnected(LayerClient.this);
            }
        });
    }

    /** Needs a connection; an authenticated session is reported again, otherwise a nonce is issued. */
    public void authenticate() {
        if (!connected) {
            authError("not connected");
        } else if (isAuthenticated()) {
            authenticated(MemoryStore.userId());
        } else {
            final String n = UUID.randomUUID().toString();
            nonce = n;
            post(new Runnable() {
                @Override
                public void run() {
                    for (LayerAuthenticationListener l : authListeners) l.onAuthenticationChallenge(LayerClient.this, n);
                }
            });
        }
    }

    public void answerAuthenticationChallenge(String identityToken) {
        String userId = IdentityTokens.verify(identityToken, nonce);
        nonce = null;
        if (userId == null) {
            authError("identity token not valid for the challenge");
        } else {
            MemoryStore.setUser(userId);
            authenticated(userId);
        }
    }

    public void deauthenticate() {
        if (!isAuthenticated()) return;
        MemoryStore.setUser(null);
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerAuthenticationListener l : authListeners) l.onDeauthenticated(LayerClient.this);
            }
        });
    }

    public Conversation getConversation(Uri id) {
        return MemoryStore.conversation(id);
    }

    public List<Conversation> getConversations() {
        return MemoryStore.conversations();
    }

    public MessagePart newMessagePart(String text) {
        return new MessagePart("text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePart(mimeType, data);
    }

    public Message newMessage(MessagePart... parts) {
        return MemoryStore.newMessage(Arrays.asList(parts));
    }

    public Message newMessage(List<MessagePart> parts) {
        return MemoryStore.newMessage(parts);
    }

    /** Runs over what the authenticated user sent or received; empty when nobody is authenticated. */
    public <T> List<T> executeQuery(Query<T> query, Query.ResultType resultType) {
        return query.run(MemoryStore.messages());
    }

    // ---- seeding (vet side, backend stand-in, tests) ----

    public static Conversation seedConversation(String conversationId, String... participantUserIds) {
        return MemoryStore.addConversation(conversationId, participantUserIds);
    }

    /** A message from senderUserId into a seeded conversation; pushed to the authenticated user. */
    public static Message seedMessage(String conversationId, String senderUserId, String senderDisplayName, MessagePart... parts) {
        Message m = MemoryStore.addMessage(conversationId, senderUserId, senderDisplayName, parts);
        push(m, null);
        return m;
    }

    /** An announcement to recipientUserId; pushData travels in the push (e.g. "uri"). */
    public static Announcement seedAnnouncement(String recipientUserId, Map<String, String> pushData, MessagePart... parts) {
        Announcement a = MemoryStore.addAnnouncement(recipientUserId, parts);
        push(a, pushData);
        return a;
    }

    /** Empties the store and ends the session. */
    public static void seedReset() {
        MemoryStore.reset();
    }

    private static void push(Message m, Map<String, String> data) {
        final Context ctx = sPushContext;
        Identity user = MemoryStore.user();
        if (ctx == null || user == null || m.getSender() == user || !m.getRecipientStatus().containsKey(user)) return;
        final Intent intent = new Intent("com.layer.sdk.PUSH").setPackage(ctx.getPackageName());
        intent.putExtra("layer-message-id", m.getId());
        Object c = Message.Property.CONVERSATION.of(m);
        if (c != null) intent.putExtra("layer-conversation-id", ((Conversation) c).getId());
        for (MessagePart p : m.getMessageParts()) {
            String key = "text/title".equals(p.getMimeType()) ? PushNotificationPayload.TITLE_KEY : "text/plain".equals(p.getMimeType()) ? PushNotificationPayload.TEXT_KEY : null;
            if (key != null && !intent.hasExtra(key)) intent.putExtra(key, new String(p.getData(), StandardCharsets.UTF_8));
        }
        Bundle d = new Bundle();
        if (data != null) for (Map.Entry<String, String> e : data.entrySet()) d.putString(e.getKey(), e.getValue());
        intent.putExtra(PushNotificationPayload.DATA_KEY, d);
        post(new Runnable() {
            @Override
            public void run() {
                ctx.sendBroadcast(intent);
            }
        });
    }

    private void authenticated(final String userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerAuthenticationListener l : authListeners) l.onAuthenticated(LayerClient.this, userId);
            }
        });
    }

    private void authError(final String reason) {
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerAuthenticationListener l : authListeners) l.onAuthenticationError(LayerClient.this, new LayerException(reason));
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
