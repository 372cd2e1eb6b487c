/*
 * Drives the import flow end to end. A task is added through the service, an .xlsx is stored as an
 * attachment, and prepare returns a process id. Progress, verify, failure-file download and submit
 * are then called with that id. The process states seen here are 1 after prepare, 3 after a failed
 * verify and 2 after a passing one. After submit, or for an unknown id, the progress map has
 * process 0 and no processState. Host system properties point at class-wide temporary folders, and
 * every task a test adds is deleted afterwards.
 */
package com.fr.plugin.excel.submit.web.service;

import com.fr.cache.AttachmentSource;
import com.fr.data.Verifier;
import com.fr.data.VerifyResult;
import com.fr.decision.authority.AuthorityContext;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.plugin.excel.submit.ExcelSubmitManager;
import com.fr.plugin.excel.submit.ExcelSubmitVerifyResult;
import com.fr.plugin.excel.submit.SubmitProcess;
import com.fr.plugin.excel.submit.expander.ExcelSubmitTaskExpanderProvider;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.report.worksheet.CalculatableResWorkSheet;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.ColumnRow;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Import jobs (prepare, progress, verify, failure file, submit) behind the licence check, on tasks
 * added through the service, templates in a temporary workspace and .xlsx uploads made here.
 */
public class ReportExcelSubmitServiceImportTest {
    private static final ReportExcelSubmitService SERVICE = ReportExcelSubmitService.getInstance();
    /**
     * The same text is the verifier message in orders.xml and the message expected in verify
     * results and in the failure file's cell comment.
     */
    private static final String MESSAGE = "Quantity must be a whole number";

    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    private static File workspace;

    /**
     * Filled by task() and handed to deleteExcelSubmitTasks after each test, so tasks do not pile
     * up in the shared store.
     */
    private final List<String> ids = new ArrayList<String>();

    @BeforeClass
    public static void setUpHost() throws Exception {
        workspace = TMP.newFolder("workspace");
        // Templates are read from reportlets under this workspace, and submitted data lands in its
        // submitted folder.
        System.setProperty("host.workspace", workspace.getPath());
        System.setProperty("host.cache", TMP.newFolder("cache").getPath());
        File reportlets = new File(workspace, "reportlets");
        reportlets.mkdirs();
        // orders.xml has a write verifier on column B that accepts only digits; notes.xml has no
        // ReportWriteAttr and drives the noAttr case.
        write(new File(reportlets, "orders.xml"), "<WorkBook><Report name=\"Orders\"><ReportWriteAttr>"
                + "<Verifier column=\"B\" pattern=\"[0-9]+\" message=\"" + MESSAGE + "\"/>"
                + "</ReportWriteAttr></Report></WorkBook>");
        write(new File(reportlets, "notes.xml"), "<WorkBook><Report name=\"Notes\"/></WorkBook>");
        // Registering the expander provider makes added tasks carry an
        // ExcelSubmitTaskExpandRecord, which the submit test reads back.
        AuthorityContext.getInstance().registerExpandTypes(new ExcelSubmitTaskExpanderProvider());
    }

    @AfterClass
    public static void restoreHost() {
        // Clearing the properties keeps later test classes from using the deleted folders.
        System.clearProperty("host.workspace");
        System.clearProperty("host.cache");
    }

    @After
    public void deleteTasks() throws Exception {
        SERVICE.deleteExcelSubmitTasks(ids);
    }

    @Test
    public void failedRowIsMarkedInTheFailureFileAndBlocksSubmit() throws Exception {
        // Quantities 3, x, 7: only "x" is not a whole number, so verification of Orders fails
        // once.
        String processId = prepareOk(task("orders.xml"), upload("3", "x", "7"));
        Map<String, Object> progress = SERVICE.getExcelSubmitProcess(processId);
        assertEquals(true, progress.get("success"));
        // State 1 means imported but not yet verified, and the progress value is above zero.
        assertEquals(1, progress.get("processState"));
        assertTrue((Integer) progress.get("process") > 0);

        Answer early = new Answer();
        // Downloading before verify is refused, and the refusal is written as JSON text through
        // getWriter.
        SERVICE.downloadExcelSubmitFailureFile(request(), early.proxy(), processId);
        assertEquals("{\"errorMsg\":\"Process state is IMPORTED, can not do download!\"}", early.text.toString());

        Map<String, Object> verified = SERVICE.verifyExcelSubmit(request(), processId);
        ExcelSubmitVerifyResult sheet = onlySheet(verified);
        assertEquals("Orders", sheet.getSheetName());
        assertFalse(sheet.isSuccess());
        assertEquals(Collections.singletonList(MESSAGE), sheet.getErrorMsgList());
        // exportfile is true only when a failure file can be downloaded.
        assertEquals(true, verified.get("exportfile"));
        assertEquals(3, SERVICE.getExcelSubmitProcess(processId).get("processState"));

        Answer file = new Answer();
        // After a failed verify the file is streamed through getOutputStream as an .xls workbook
        // named Wrong.xls, although the upload was .xlsx.
        SERVICE.downloadExcelSubmitFailureFile(request(), file.proxy(), processId);
        assertEquals("attachment; filename=Wrong.xls", file.headers.get("Content-disposition"));
        try (HSSFWorkbook wrong = new HSSFWorkbook(new ByteArrayInputStream(file.bytes.toByteArray()))) {
            Sheet orders = wrong.getSheet("Orders");
            // "x" was the second quantity, so upload() put it on sheet row index 2 (the header is
            // row 0), column index 1, which is column B.
            Cell bad = orders.getRow(2).getCell(1);
            assertEquals("x", bad.getStringCellValue());
            assertEquals(IndexedColors.RED.getIndex(), bad.getCellStyle().getFillForegroundColor());
            assertEquals(MESSAGE, bad.getCellComment().getString().getString());
            // Row index 1 holds the valid 3 and carries no mark or comment.
            Cell good = orders.getRow(1).getCell(1);
            assertNull(good.getCellComment());
            assertEquals(IndexedColors.AUTOMATIC.getIndex(), good.getCellStyle().getFillForegroundColor());
        }
        // Submit is refused while the process is in the failed-verify state 3.
        assertEquals("Process state is VARIFY FAIL, can not do submit!",
                SERVICE.exeExcelSubmit(processId, "admin").get("errorMsg"));
    }

    @Test
    public void goodRowsAreSubmittedAndTheProcessEnds() throws Exception {
        ExcelSubmitTaskBean task = task("orders.xml");
        // Quantities 3, 10, 7 all pass the digit verifier.
        String processId = prepareOk(task, upload("3", "10", "7"));
        Map<String, Object> verified = SERVICE.verifyExcelSubmit(request(), processId);
        assertEquals("Orders", onlySheet(verified).getSheetName());
        assertTrue(onlySheet(verified).isSuccess());
        // A passing verify leaves exportfile out of the answer entirely.
        assertNull(verified.get("exportfile"));
        assertEquals(2, SERVICE.getExcelSubmitProcess(processId).get("processState"));

        assertEquals(true, SERVICE.exeExcelSubmit(processId, "admin").get("success"));
        // Rows are written without the header, and whole-number cells appear without decimals,
        // e.g. the numeric cell 10 becomes "Item 2,10".
        assertEquals(Arrays.asList("Item 1,3", "Item 2,10", "Item 3,7"),
                Files.readAllLines(new File(workspace, "submitted/Orders.csv").toPath()));
        ExcelSubmitTaskExpandRecord record = (ExcelSubmitTaskExpandRecord) AuthorityContext.getInstance()
                .getAuthorityController().getById(task.getId()).getExpandDataRecord();
        // A successful submit stamps the task's record with a submit time.
        assertNotNull(record.getSubmitTime());
        Map<String, Object> progress = SERVICE.getExcelSubmitProcess(processId);
        // After submit the process is gone, so progress reads like an unknown id.
        assertEquals(0, progress.get("process"));
        assertFalse(progress.containsKey("processState"));
    }

    @Test
    public void templateWithoutWriteAttrAnswersNoAttr() throws Exception {
        String processId = prepareOk(task("notes.xml"), upload("1"));
        Map<String, Object> verified = SERVICE.verifyExcelSubmit(request(), processId);
        // Without write attributes the answer is only noAttr=true, with no verifyInfo.
        assertEquals(Collections.singletonMap("noAttr", true), verified);
        // The state stays at 1, so verifying again gives the same answer.
        assertEquals(1, SERVICE.getExcelSubmitProcess(processId).get("processState"));
        assertEquals(verified, SERVICE.verifyExcelSubmit(request(), processId));
    }

    @Test
    public void cellsThatAResultNamesOnAnotherSheetAreMarkedOnThatSheet() throws Exception {
        // The forged result names the cell B2 on the sheet with index 1, not on the sheet that
        // raised it.
        final Map<Integer, Set<ColumnRow>> cells = new HashMap<Integer, Set<ColumnRow>>();
        cells.put(1, new HashSet<ColumnRow>(Collections.singleton(ColumnRow.valueOf("B2"))));
        WriteWorkBook book = new WriteWorkBook();
        book.addReport(new CalculatableResWorkSheet("Orders", null) {
            @Override
            public VerifyResult[] checkVerifiers() {
                // The Orders sheet reports one error whose cell map points at the other sheet.
                return new VerifyResult[] {new VerifyResult(Verifier.Status.ERROR, MESSAGE, new String[0]) {
                    @Override
                    public Map<Integer, Set<ColumnRow>> getSheetColumnRowMap() {
                        return cells;
                    }
                }};
            }
        });
        book.addReport(new CalculatableResWorkSheet("Totals", null));
        // Both sheets hold a value in the same cell, so the assertions show which sheet gets the
        // mark.
        book.getWriteReport(0).setCellValue(1, 1, "x");
        book.getWriteReport(1).setCellValue(1, 1, "x");
        WorkBook template = new WorkBook();
        // The template pairs each written sheet by position: Orders with an empty verifier list,
        // Totals with none.
        template.addReport(new WorkSheet("Orders", Collections.<Verifier>emptyList()));
        template.addReport(new WorkSheet("Totals", null));
        String processId = UUID.randomUUID().toString();
        // The process is registered directly under a random id, skipping prepare and upload, but
        // it belongs to a real task.
        ExcelSubmitManager.addSubmitProcess(processId, new SubmitProcess(task("orders.xml").getId(), book, template));

        SERVICE.verifyExcelSubmit(request(), processId);
        // The mark lands on Totals, the sheet the result names, as a red background.
        assertEquals(Color.RED, book.getWriteReport(1).getCellElement(1, 1).getStyle().getBackground().getColor());
        // The Orders cell that raised the error keeps no background.
        assertNull(book.getWriteReport(0).getCellElement(1, 1).getStyle().getBackground());
    }

    @Test
    public void prepareRefusesEmptyTaskMissingTemplateAndUnknownAttachment() throws Exception {
        String attachId = upload("1");
        // An empty task id is refused before the attachment is read.
        assertEquals("Task id is wrong!", prepare("", attachId).get("errorMsg"));
        // A task whose template file does not exist in reportlets is refused.
        assertEquals("No Report found!", prepare(task("missing.xml").getId(), attachId).get("errorMsg"));
        // An attachment id that was never stored gives an error and no process id.
        Map<String, Object> unknown = prepare(task("orders.xml").getId(), "no-such-attachment");
        assertTrue(unknown.containsKey("errorMsg"));
        assertNull(unknown.get("processId"));
    }

    @Test
    public void unknownProcessIsRefused() throws Exception {
        // Each endpoint answers an unknown process differently: verify says "Timeout", download
        // writes "Timeout!" as JSON, and submit reports a null process with success false.
        assertEquals("Timeout", SERVICE.verifyExcelSubmit(request(), "no-such-process").get("errorMsg"));
        Answer answer = new Answer();
        SERVICE.downloadExcelSubmitFailureFile(request(), answer.proxy(), "no-such-process");
        assertEquals("{\"errorMsg\":\"Timeout!\"}", answer.text.toString());
        Map<String, Object> submitted = SERVICE.exeExcelSubmit("no-such-process", "admin");
        assertEquals("SubmitProcess is null.", submitted.get("errorMsg"));
        assertEquals(false, submitted.get("success"));
        Map<String, Object> progress = SERVICE.getExcelSubmitProcess("no-such-process");
        // Progress for an unknown id is process 0 with no processState.
        assertEquals(0, progress.get("process"));
        assertFalse(progress.containsKey("processState"));
    }

    private ExcelSubmitTaskBean task(String reportPath) throws Exception {
        ExcelSubmitTaskBean bean = new ExcelSubmitTaskBean();
        // A random suffix keeps task names unique, since adding a taken name throws
        // DuplicatedNameException.
        bean.setTaskName("Import " + UUID.randomUUID());
        bean.setReportPath(reportPath);
        // The returned bean carries the new id, which is recorded for cleanup.
        ExcelSubmitTaskBean added = SERVICE.addExcelSubmitTask(bean);
        ids.add(added.getId());
        return added;
    }

    private static Map<String, Object> prepare(String taskId, String attachId) throws Exception {
        // The response is a throwaway Answer; these tests read only the returned map.
        return SERVICE.prepareExcelSubmit(request(), new Answer().proxy(), taskId, attachId);
    }

    private static String prepareOk(ExcelSubmitTaskBean task, String attachId) throws Exception {
        Map<String, Object> prepared = prepare(task.getId(), attachId);
        assertNull(prepared.get("errorMsg"));
        assertNotNull(prepared.get("processId"));
        return (String) prepared.get("processId");
    }

    private static ExcelSubmitVerifyResult onlySheet(Map<String, Object> verified) {
        List<?> sheets = (List<?>) verified.get("verifyInfo");
        assertEquals(1, sheets.size());
        // Exactly one sheet entry is expected; the cast follows from verifyInfo holding
        // ExcelSubmitVerifyResult objects.
        return (ExcelSubmitVerifyResult) sheets.get(0);
    }

    /** Uploads an .xlsx with a header row and one row per quantity (whole numbers as numbers). */
    private static String upload(String... quantities) throws Exception {
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("Orders");
            Row header = sheet.createRow(0);
            header.createCell(0).setCellValue("Item");
            header.createCell(1).setCellValue("Quantity");
            for (int i = 0; i < quantities.length; i++) {
                Row row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue("Item " + (i + 1));
                // Whole-number text becomes a numeric cell; anything else, such as "x", stays a
                // string cell that the digit verifier rejects.
                if (quantities[i].matches("[0-9]+")) {
                    row.createCell(1).setCellValue(Integer.parseInt(quantities[i]));
                } else {
                    row.createCell(1).setCellValue(quantities[i]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            // The returned attachment id is what prepare takes to find the upload.
            return AttachmentSource.putAttachment("Orders.xlsx", out.toByteArray());
        }
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static HttpServletRequest request() {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> "getParameterMap".equals(method.getName()) ? Collections.emptyMap() : null);
    }

    /** A response that keeps its headers, its text and its bytes. */
    private static final class Answer implements InvocationHandler {
        /**
         * Only setHeader fills this map, and a repeated header name keeps its last value.
         */
        final Map<String, String> headers = new HashMap<String, String>();
        final StringWriter text = new StringWriter();
        final PrintWriter writer = new PrintWriter(text);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * Echoed back by getContentType so the code under test can read what it set.
         */
        String contentType;

        HttpServletResponse proxy() {
            return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                    new Class<?>[] {HttpServletResponse.class}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "setHeader":
                    headers.put((String) args[0], (String) args[1]);
                    return null;
                case "setContentType":
                    contentType = (String) args[0];
                    return null;
                case "getContentType":
                    return contentType;
                case "getWriter":
                    return writer;
                case "getOutputStream":
                    // Each call builds a new stream, but all of them write into the same bytes
                    // buffer.
                    return new ServletOutputStream() {
                        @Override
                        public void write(int b) {
                            bytes.write(b);
                        }

                        @Override
                        public boolean isReady() {
                            // Always ready and ignoring write listeners, so the service writes in
                            // blocking mode straight into the buffer.
                            return true;
                        }

                        @Override
                        public void setWriteListener(WriteListener listener) {
                        }
                    };
                default:
                    return null;
            }
        }
    }
}
