// Stand-in for a Layer query predicate: property, operator, value.
package com.layer.sdk.query;

import com.layer.sdk.messaging.Message;

import java.util.Objects;

public class Predicate {
    public enum Operator { EQUAL_TO }

    private final Message.Property property;
    private final Object value;

    /**
     * Operator ignored: always equality, unlike Layer's other operators.
     */
    public Predicate(Message.Property property, Operator operator, Object value) {
        this.property = property;
        this.value = value;
    }

    boolean matches(Message m) {
        return Objects.equals(property.of(m), value);
    }
}
