// Stand-in for the Atlas Picasso handler that loads Layer message part content. It serves Uris of
// the form "<message id>/parts/<index>" from the client's store.
package com.layer.atlas.util.picasso.requesthandlers;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.query.Query;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MessagePartRequestHandler extends RequestHandler {
    private final LayerClient client;

    public MessagePartRequestHandler(LayerClient client) {
        this.client = client;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null && "layer".equals(data.uri.getScheme()) && data.uri.toString().contains("/parts/");
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        if (client == null) throw new IOException("no Layer client");
        String s = request.uri.toString();
        int i = s.lastIndexOf("/parts/");
        Uri messageId = Uri.parse(s.substring(0, i));
        int index = Integer.parseInt(s.substring(i + "/parts/".length()));
        for (Message m : client.executeQuery(Query.builder(Message.class).build(), Query.ResultType.OBJECTS)) {
            if (m.getId().equals(messageId) && index < m.getMessageParts().size()) {
                return new Result(new ByteArrayInputStream(m.getMessageParts().get(index).getData()), Picasso.LoadedFrom.DISK);
            }
        }
        throw new IOException("no message part " + request.uri);
    }
}
