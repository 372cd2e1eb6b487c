package com.fr.stable;

/**
 * Stand-in for the host platform's cell coordinate: a zero-based column and row, written like "B3".
 */
public final class ColumnRow {
    private final int column;
    private final int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public static ColumnRow valueOf(int column, int row) {
        return new ColumnRow(column, row);
    }

    /** Reads a coordinate like "B3" (column 1, row 2). */
    public static ColumnRow valueOf(String text) {
        int i = 0;
        int column = 0;
        while (i < text.length() && Character.isLetter(text.charAt(i))) {
            column = column * 26 + Character.toUpperCase(text.charAt(i)) - 'A' + 1;
            i++;
        }
        if (i == 0 || i == text.length()) {
            throw new IllegalArgumentException("Not a cell coordinate: " + text);
        }
        return new ColumnRow(column - 1, Integer.parseInt(text.substring(i)) - 1);
    }

    /** The zero-based index of column letters, e.g. "A" is 0 and "AA" is 26. */
    public static int columnIndex(String letters) {
        return valueOf(letters + "1").column;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnRow && ((ColumnRow) o).column == column && ((ColumnRow) o).row == row;
    }

    @Override
    public int hashCode() {
        return column * 31 + row;
    }

    @Override
    public String toString() {
        StringBuilder letters = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            letters.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return letters.toString() + (row + 1);
    }
}
