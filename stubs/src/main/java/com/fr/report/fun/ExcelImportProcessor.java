package com.fr.report.fun;

import com.fr.main.TemplateWorkBook;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the host platform's Excel reader: turns an uploaded Excel file into a book of sheets.
 */
public interface ExcelImportProcessor {

    /** Reads the file; the context may carry the progress under ESProgressPercent.ES_PROCESS_TAG. */
    TemplateWorkBook generateWorkBookByStream(InputStream in, String fileName, Map<String, Object> context) throws Exception;
}
