package com.fr.main.workbook;

import com.fr.report.worksheet.CalculatableResWorkSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's executed write book: one write report per template report.
 */
public class WriteWorkBook {
    private final List<CalculatableResWorkSheet> reports = new ArrayList<CalculatableResWorkSheet>();

    public void addReport(CalculatableResWorkSheet report) {
        reports.add(report);
    }

    public int getReportCount() {
        return reports.size();
    }

    public CalculatableResWorkSheet getWriteReport(int index) {
        return reports.get(index);
    }

    public String getReportName(int index) {
        return reports.get(index).getName();
    }
}
