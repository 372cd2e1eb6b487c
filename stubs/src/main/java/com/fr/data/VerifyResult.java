package com.fr.data;

import com.fr.stable.ColumnRow;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host platform's verify result: the status of one verifier, its message and
 * the failed cells of the verified sheet.
 */
public class VerifyResult {
    private final Verifier.Status type;
    private final String message;
    private final String[] columnRows;

    public VerifyResult(Verifier.Status type, String message, String[] columnRows) {
        this.type = type;
        this.message = message;
        this.columnRows = columnRows;
    }

    public Verifier.Status getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /** The failed cells of the verified sheet, like "B3". */
    public String[] getColumnRows() {
        return columnRows;
    }

    /** Failed cells of other sheets by sheet index; this engine verifies one sheet at a time, so none. */
    public Map<Integer, Set<ColumnRow>> getSheetColumnRowMap() {
        return null;
    }
}
