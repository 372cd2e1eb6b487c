package com.fr.report.write;

import com.fr.host.HostSettings;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.CalculatableResWorkSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the host platform's database submit of a write book: appends each write report's
 * rows after the header row, as CSV lines, to {@code <workspace>/submitted/<report name>.csv}.
 */
public class SubmitHelper {

    /** Submits the book; the template and parameters are not used by this stand-in. */
    public static void submit(WriteWorkBook book, TemplateWorkBook template, Map parameters) throws Exception {
        File folder = new File(HostSettings.workspace(), "submitted");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new Exception("Cannot create the submit folder " + folder);
        }
        for (int i = 0; i < book.getReportCount(); i++) {
            CalculatableResWorkSheet report = book.getWriteReport(i);
            StringBuilder lines = new StringBuilder();
            int columns = report.getColumnCount();
            int rows = report.getRowCount();
            for (int row = 1; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    if (column > 0) {
                        lines.append(',');
                    }
                    CellElement cell = report.getCellElement(column, row);
                    lines.append(csv(cell == null ? "" : String.valueOf(cell.getValue())));
                }
                lines.append("\r\n");
            }
            if (lines.length() == 0) {
                continue;
            }
            File file = new File(folder, report.getName() + ".csv");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(lines.toString());
            } catch (Exception e) {
                throw new Exception("Cannot submit " + report.getName() + ": " + e.getMessage(), e);
            }
        }
    }

    /** Quotes a value holding a comma, quote or line break, doubling its quotes. */
    private static String csv(String value) {
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
            return value;
        }
        return '"' + value.replace("\"", "\"\"") + '"';
    }
}
