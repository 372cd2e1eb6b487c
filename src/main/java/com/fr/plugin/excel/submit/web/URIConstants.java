/*
 * URL paths and the request parameter name shared by the web layer and the cluster forwarder.
 */
package com.fr.plugin.excel.submit.web;

public class URIConstants {
    public static final String HTML = "/excel/submit";
    /**
     * The five paths from PREPARATION to FAILURE_FILE are the ones
     * ExcelSubmitClusterForwardProvider matches; HTML, TASKS and TASK are not forwarded.
     */
    public static final String PREPARATION = "/excel/submit/preparation";
    public static final String VERIFICATION = "/excel/submit/verification";
    public static final String EXECUTION = "/excel/submit/execution";
    public static final String PROCESS = "/excel/submit/process";
    public static final String FAILURE_FILE = "/excel/submit/failure/file";

    /**
     * Name of the query parameter that the forwarder reads as its routing key.
     */
    public static final String PROCESS_ID = "processId";

    public static final String TASKS = "/excel/submit/tasks";
    public static final String TASK = "/excel/submit/task";
}
