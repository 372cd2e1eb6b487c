package com.fr.report.worksheet;

import com.fr.data.Verifier;
import com.fr.report.cell.CellElement;
import com.fr.stable.ColumnRow;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's report sheet: a named grid of cells, serving both a template
 * report (with its write verifiers, if it has a ReportWriteAttr) and a sheet read from Excel.
 */
public class WorkSheet {
    public static final String REPORT_WRITE_ATTR = "ReportWriteAttr";

    private final String name;
    private final List<Verifier> verifiers;
    private final Map<ColumnRow, CellElement> cells = new LinkedHashMap<ColumnRow, CellElement>();

    public WorkSheet(String name, List<Verifier> verifiers) {
        this.name = name;
        this.verifiers = verifiers;
    }

    public String getName() {
        return name;
    }

    /** The verifiers of the sheet's ReportWriteAttr; null when it has none. */
    public List<Verifier> getVerifiers() {
        return verifiers;
    }

    /** The sheet's attribute of that name: the verifiers for "ReportWriteAttr" when it has one, else null. */
    public Object getAttributeTarget(String attributeName) {
        return REPORT_WRITE_ATTR.equals(attributeName) ? verifiers : null;
    }

    /** The cell at that place, null where there is no value. */
    public CellElement getCellElement(int column, int row) {
        return cells.get(ColumnRow.valueOf(column, row));
    }

    /** Puts a value in a new cell; an empty value makes no cell. */
    public void setCellValue(int column, int row, Object value) {
        if (value != null && !"".equals(value)) {
            cells.put(ColumnRow.valueOf(column, row), new CellElement(column, row, value));
        }
    }

    public Collection<CellElement> getCellElements() {
        return cells.values();
    }

    /** One more than the last row holding a value. */
    public int getRowCount() {
        int count = 0;
        for (ColumnRow place : cells.keySet()) {
            count = Math.max(count, place.getRow() + 1);
        }
        return count;
    }

    /** One more than the last column holding a value. */
    public int getColumnCount() {
        int count = 0;
        for (ColumnRow place : cells.keySet()) {
            count = Math.max(count, place.getColumn() + 1);
        }
        return count;
    }
}
