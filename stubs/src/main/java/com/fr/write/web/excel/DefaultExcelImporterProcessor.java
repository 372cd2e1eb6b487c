package com.fr.write.web.excel;

/**
 * Stand-in for the host platform's Excel reader for hosts without POI; the stand-in host always
 * has POI, so it reads the same way.
 */
public class DefaultExcelImporterProcessor extends ExcelImportPlusProcessor {
}
