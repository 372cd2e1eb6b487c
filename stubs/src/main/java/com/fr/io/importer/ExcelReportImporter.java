package com.fr.io.importer;

import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.CalculatableResWorkSheet;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.core.utils.ESProgressPercent;

import java.util.Map;

/**
 * Stand-in for the host platform's Excel importer: fills the write reports from the sheets read
 * from an Excel file.
 */
public class ExcelReportImporter {

    /**
     * Sheet i of the Excel book fills write report i cell by cell; sheets beyond the report count
     * are left out. The progress goes to the ESProgressPercent the parameters hold, if any. The
     * template and the flag are not used: the stand-in's templates hold no cell values of their own.
     */
    public void importExcel2Book(WriteWorkBook target, TemplateWorkBook template, TemplateWorkBook excelBook,
                                 Map parameters, boolean flag) {
        Object progress = parameters == null ? null : parameters.get(ESProgressPercent.ES_PROCESS_TAG);
        int count = Math.min(target.getReportCount(), excelBook.getReportCount());
        for (int i = 0; i < count; i++) {
            CalculatableResWorkSheet report = target.getWriteReport(i);
            WorkSheet sheet = excelBook.getTemplateReport(i);
            for (CellElement cell : sheet.getCellElements()) {
                report.setCellValue(cell.getColumn(), cell.getRow(), cell.getValue());
            }
            if (progress instanceof ESProgressPercent) {
                ((ESProgressPercent) progress).setSheetProgress((i + 1.0) / count);
            }
        }
    }
}
