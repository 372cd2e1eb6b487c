package com.fr.data;

import com.fr.stable.ColumnRow;

import java.util.regex.Pattern;

/**
 * Stand-in for the host platform's write verifier: every value in one column must match a pattern.
 */
public class Verifier {
    /** The outcome of one verifier. */
    public enum Status {
        SUCCESS, ERROR
    }

    private final int column;
    private final Pattern pattern;
    private final String message;

    /** A verifier on column letters such as "B", with a regular expression and the failure message. */
    public Verifier(String column, String pattern, String message) {
        this.column = ColumnRow.columnIndex(column);
        this.pattern = Pattern.compile(pattern);
        this.message = message;
    }

    /** The zero-based column. */
    public int getColumn() {
        return column;
    }

    /** True when the whole value matches the pattern. */
    public boolean matches(String value) {
        return pattern.matcher(value).matches();
    }

    public String getMessage() {
        return message;
    }
}
