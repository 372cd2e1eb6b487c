package com.fr.io.exporter;

import com.fr.base.Style;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.CalculatableResWorkSheet;
import com.fr.stable.ColumnRow;

import java.awt.Color;
import java.io.OutputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Stand-in for the host platform's Excel exporter: writes a write book as an .xls with POI, a
 * sheet per write report, red cells filled red and a comment on each cell of the postil maps.
 */
public class ExcelExporter {
    /** Per sheet index, a map of ColumnRow to comment text; an entry may be null. */
    private Map[] postilMap;

    public void setPostilMap(Map[] postilMap) {
        this.postilMap = postilMap;
    }

    public void export(OutputStream out, WriteWorkBook book) throws Exception {
        HSSFWorkbook excel = new HSSFWorkbook();
        try {
            CellStyle red = excel.createCellStyle();
            red.setFillForegroundColor(IndexedColors.RED.getIndex());
            red.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            CreationHelper factory = excel.getCreationHelper();
            for (int i = 0; i < book.getReportCount(); i++) {
                CalculatableResWorkSheet report = book.getWriteReport(i);
                Sheet sheet = excel.createSheet(WorkbookUtil.createSafeSheetName(report.getName()));
                for (CellElement element : report.getCellElements()) {
                    Cell cell = cellAt(sheet, element.getColumn(), element.getRow());
                    cell.setCellValue(String.valueOf(element.getValue()));
                    if (isRed(element.getStyle())) {
                        cell.setCellStyle(red);
                    }
                }
                Map postils = postilMap != null && i < postilMap.length ? postilMap[i] : null;
                if (postils == null || postils.isEmpty()) {
                    continue;
                }
                Drawing<?> drawing = sheet.createDrawingPatriarch();
                for (Object o : postils.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    ColumnRow place = (ColumnRow) entry.getKey();
                    ClientAnchor anchor = factory.createClientAnchor();
                    anchor.setCol1(place.getColumn() + 1);
                    anchor.setCol2(place.getColumn() + 4);
                    anchor.setRow1(place.getRow());
                    anchor.setRow2(place.getRow() + 3);
                    Comment comment = drawing.createCellComment(anchor);
                    comment.setString(factory.createRichTextString(String.valueOf(entry.getValue())));
                    cellAt(sheet, place.getColumn(), place.getRow()).setCellComment(comment);
                }
            }
            excel.write(out);
        } finally {
            excel.close();
        }
    }

    private static Cell cellAt(Sheet sheet, int column, int row) {
        Row r = sheet.getRow(row);
        if (r == null) {
            r = sheet.createRow(row);
        }
        Cell cell = r.getCell(column);
        return cell == null ? r.createCell(column) : cell;
    }

    private static boolean isRed(Style style) {
        return style != null && style.getBackground() != null && Color.RED.equals(style.getBackground().getColor());
    }
}
