package com.fr.base;

/**
 * Stand-in for the host platform's Excel helpers: tells whether POI can be used.
 */
public class ExcelUtils {

    /** True when POI's classes load. */
    public static boolean checkThirdJarSupportPOI() {
        try {
            Class.forName("org.apache.poi.ss.usermodel.WorkbookFactory");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
