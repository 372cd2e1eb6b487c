package com.fr.stable.query.restriction;

import java.util.Collection;

/**
 * Stand-in for the host platform's restriction factory: eq, in and like (the value contains the
 * keyword).
 */
public class RestrictionFactory {
    public static Restriction eq(String column, Object value) {
        return new Restriction(Restriction.Kind.EQ, column, value);
    }

    public static Restriction in(String column, Collection<?> values) {
        return new Restriction(Restriction.Kind.IN, column, values);
    }

    public static Restriction like(String column, String keyword) {
        return new Restriction(Restriction.Kind.LIKE, column, keyword);
    }
}
