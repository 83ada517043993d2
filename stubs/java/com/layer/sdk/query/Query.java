// Stand-in for a Layer query: type, predicate, sort descriptors, offset and limit, run over the
// in-memory store by LayerClient.executeQuery.
package com.layer.sdk.query;

import com.layer.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query<T> {
    /**
     * Only OBJECTS exists here and executeQuery ignores it; the Layer SDK also returns identifiers
     * or a count.
     */
    public enum ResultType { OBJECTS }

    private final Builder<T> b;

    private Query(Builder<T> b) {
        this.b = b;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    /** Filters by type and predicate, sorts (ties by position), then skips offset and keeps limit. */
    public List<T> run(List<Message> all) {
        List<Message> hits = new ArrayList<>();
        for (Message m : all) if (b.type.isInstance(m) && (b.predicate == null || b.predicate.matches(m))) hits.add(m);
        final boolean desc = !b.sorts.isEmpty() && b.sorts.get(0).order == SortDescriptor.Order.DESCENDING;
        Collections.sort(hits, new Comparator<Message>() {
            @Override
            public int compare(Message x, Message y) {
                for (SortDescriptor s : b.sorts) {
                    int c = s.compare(x, y);
                    if (c != 0) return c;
                }
                int c = ((Long) Message.Property.POSITION.of(x)).compareTo((Long) Message.Property.POSITION.of(y));
                return desc ? -c : c;
            }
        });
        List<T> out = new ArrayList<>();
        for (int i = b.offset; i < hits.size() && (b.limit < 0 || out.size() < b.limit); i++) out.add(b.type.cast(hits.get(i)));
        return out;
    }

    public static class Builder<T> {
        private final Class<T> type;
        private Predicate predicate;
        private final List<SortDescriptor> sorts = new ArrayList<>();
        private int offset;
        private int limit = -1;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> predicate(Predicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<T> sortDescriptor(SortDescriptor sortDescriptor) {
            sorts.add(sortDescriptor);
            return this;
        }

        public Builder<T> offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder<T> limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Query<T> build() {
            return new Query<>(this);
        }
    }
}
