package com.fr.web.core;

import com.fr.main.TemplateWorkBook;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's report parameter helper.
 */
public class ReportWebUtils {

    /** A new map holding the given entries; the stand-in's templates declare no parameters of their own. */
    public static Map dealWithReportParameters(TemplateWorkBook template, Map parameters) {
        return new HashMap(parameters);
    }
}
