package com.fr.main;

import com.fr.report.worksheet.WorkSheet;

/**
 * Stand-in for the host platform's template book: a list of report sheets.
 */
public interface TemplateWorkBook {

    int getReportCount();

    WorkSheet getTemplateReport(int index);
}
