package com.fr.write.web.excel;

import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.report.fun.ExcelImportProcessor;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.core.utils.ESProgressPercent;

import java.io.InputStream;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Stand-in for the host platform's POI-based Excel reader: reads .xls and .xlsx into a book of
 * sheets whose cells hold the values as text, as Excel shows them.
 */
public class ExcelImportPlusProcessor implements ExcelImportProcessor {

    @Override
    public TemplateWorkBook generateWorkBookByStream(InputStream in, String fileName, Map<String, Object> context) throws Exception {
        Object progress = context == null ? null : context.get(ESProgressPercent.ES_PROCESS_TAG);
        WorkBook book = new WorkBook();
        Workbook excel = WorkbookFactory.create(in);
        try {
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = excel.getCreationHelper().createFormulaEvaluator();
            int sheetCount = excel.getNumberOfSheets();
            for (int i = 0; i < sheetCount; i++) {
                Sheet sheet = excel.getSheetAt(i);
                WorkSheet target = new WorkSheet(sheet.getSheetName(), null);
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        target.setCellValue(cell.getColumnIndex(), cell.getRowIndex(), formatter.formatCellValue(cell, evaluator));
                    }
                }
                book.addReport(target);
                if (progress instanceof ESProgressPercent) {
                    ((ESProgressPercent) progress).setSheetProgress((i + 1.0) / sheetCount);
                }
            }
        } finally {
            excel.close();
        }
        return book;
    }
}
