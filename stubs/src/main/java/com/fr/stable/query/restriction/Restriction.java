package com.fr.stable.query.restriction;

import com.fr.general.ComparatorUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the host platform's query restriction: a test of one column's value (equal, in a
 * collection, or containing a keyword).
 */
public class Restriction {
    enum Kind { EQ, IN, LIKE }

    private final Kind kind;
    private final String column;
    private final Object value;

    Restriction(Kind kind, String column, Object value) {
        this.kind = kind;
        this.column = column;
        this.value = value;
    }

    public String getColumn() {
        return column;
    }

    /** The same test on the column that the map gives for this one, if it gives one. */
    public Restriction renameColumn(Map<String, String> columnNames) {
        String renamed = columnNames.get(column);
        return new Restriction(kind, renamed == null ? column : renamed, value);
    }

    public boolean matches(Object actual) {
        switch (kind) {
            case EQ:
                return ComparatorUtils.equals(value, actual);
            case IN:
                return ((Collection<?>) value).contains(actual);
            default:
                return actual != null && value != null && actual.toString().contains(value.toString());
        }
    }
}
