package com.fr.report.cell;

import com.fr.base.Style;

/**
 * Stand-in for the host platform's cell: a value at a zero-based column and row, with a style.
 */
public class CellElement {
    private final int column;
    private final int row;
    private final Object value;
    private Style style = Style.DEFAULT_STYLE;

    public CellElement(int column, int row, Object value) {
        this.column = column;
        this.row = row;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public Object getValue() {
        return value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
