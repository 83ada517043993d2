// Stand-in for a Layer query sort order on one property.
package com.layer.sdk.query;

import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

public class SortDescriptor {
    public enum Order { ASCENDING, DESCENDING }

    private final Message.Property property;
    final Order order;

    public SortDescriptor(Message.Property property, Order order) {
        this.property = property;
        this.order = order;
    }

    /** Nulls first when ascending; conversations compare by id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    int compare(Message a, Message b) {
        Object x = key(property.of(a)), y = key(property.of(b));
        int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : ((Comparable) x).compareTo(y);
        return order == Order.DESCENDING ? -c : c;
    }

    private static Object key(Object v) {
        return v instanceof Conversation ? ((Conversation) v).getId().toString() : v;
    }
}
