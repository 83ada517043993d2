// Stand-in for a Layer announcement: a message sent to users outside any conversation.
package com.layer.sdk.messaging;

import java.util.List;

public class Announcement extends Message {
    Announcement(List<MessagePart> parts) {
        super(parts, "announcements");
    }
}
