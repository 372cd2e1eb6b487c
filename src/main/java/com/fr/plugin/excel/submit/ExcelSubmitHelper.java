/*
 * Moves an Excel submission through three stages kept on a SubmitProcess that ExcelSubmitManager
 * holds by id. upload parses an uploaded attachment and imports it into a write workbook executed
 * from a template. verify, allowed only in the imported state, runs each sheet's verifiers and, on
 * cell errors, exports a red-marked, annotated copy to a temp file. submit, allowed only after
 * verification succeeded, waits its turn in a per-task queue and writes the book. Each stage
 * reports progress through the process's ESProgressPercent stage and sheet counters, and failed or
 * finished stages drop the book and template references to free memory.
 */
package com.fr.plugin.excel.submit;

import com.fr.base.ExcelUtils;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.background.ColorBackground;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.data.Verifier;
import com.fr.data.VerifyResult;
import com.fr.decision.authority.AuthorityContext;
import com.fr.file.CacheManager;
import com.fr.io.exporter.ExcelExporter;
import com.fr.io.importer.ExcelReportImporter;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.transform.FunctionRecorder;
import com.fr.report.ExtraReportClassManager;
import com.fr.report.cell.CellElement;
import com.fr.report.fun.ExcelImportProcessor;
import com.fr.report.report.WriteECReport;
import com.fr.report.worksheet.CalculatableResWorkSheet;
import com.fr.report.write.SubmitHelper;
import com.fr.script.Calculator;
import com.fr.stable.ActorFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ColumnRow;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.javax.annotation.Nonnull;
import com.fr.web.core.ReportWebUtils;
import com.fr.web.core.utils.ESProgressPercent;
import com.fr.web.utils.ThreadLocalUtils;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;
import com.fr.write.web.excel.DefaultExcelImporterProcessor;
import com.fr.write.web.excel.ExcelImportPlusProcessor;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Description excel提交操作类
 */
@FunctionRecorder
public class ExcelSubmitHelper {
    /**
     * 导入附件
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param process SubmitProcess
     * @param reportPath 报表模板路径
     * @param attachmentId 附件id
     * @throws Exception
     */
    public static void upload(HttpServletRequest request, HttpServletResponse response, SubmitProcess process, String reportPath, String attachmentId) throws Exception {
        // Stage 0 is import. With totalSheet set to 2, currentSheet 0 and then 1 report two steps:
        // reading the uploaded file, then writing it into the template.
        ESProgressPercent progressPercent = process.getProcessPercent();
        // 修改状态
        progressPercent.setCurrentStage(0);
        // wctx carries the progress tracker into the import processor so parsing can report
        // progress.
        Map wctx = new HashMap(1);
        wctx.put(ESProgressPercent.ES_PROCESS_TAG, progressPercent);
        progressPercent.setTotalSheet(2);
        // 待导入excel开始读取
        progressPercent.setCurrentSheet(0);
        WorkBook wb = new WorkBook();
        // The report name is stored as a calculator thread parameter before parsing and execution,
        // so calculations on this thread see the template path.
        Calculator.setThreadSavedParameter("reportName", reportPath);
        TemplateWorkBook book = dealWithUploadExcel(request, response, attachmentId, wctx);
        // 模板内容
        Map parameters = WebUtils.parameters4SessionIDInfor(request);
        // The template is read from the reportlets folder joined with reportPath, so "a/b.cpt"
        // loads reportlets/a/b.cpt.
        wb.readStream(new ByteArrayInputStream(WorkContext.getWorkResource().readFully(StableUtils.pathJoin(new String[] { "reportlets", reportPath }))));
        // Executing with the "write" actor yields the fillable workbook. Both it and its template
        // are kept on the process because verify and submit work on them later.
        WriteWorkBook target = wb.execute(parameters, ActorFactory.getActor("write"));
        process.setBook(target);
        process.setTemplate(wb);
        // 对参数map进行一些处理
        Map parametersNew = ReportWebUtils.dealWithReportParameters(wb, Collections.EMPTY_MAP);
        parametersNew.putAll(parameters);
        parametersNew.put(ESProgressPercent.ES_PROCESS_TAG, progressPercent);
        // 待导入excel开始写入数据
        progressPercent.setCurrentSheet(1);
        ExcelReportImporter importer = new ExcelReportImporter();
        importer.importExcel2Book(target, wb, book, parametersNew, false);
    }

    /**
     * 提交校验
     * @param processId
     * @param parameters
     * @return
     * @throws Exception
     */
    public static Map<String, Object> verify(String processId, Map parameters) throws Exception {
        // The map holds errorMsg when the process is missing, in the wrong state or lacks its book
        // or template, noAttr when no sheet has write attributes, and otherwise the output of
        // verifyReport.
        Map<String, Object> result = new HashMap();
        SubmitProcess process = ExcelSubmitManager.getSubmitProcess(processId);
        // A null process means no process is registered under this id any more, which is reported
        // as a timeout.
        if (process == null) {
            result.put("errorMsg", "Timeout");
        } else if (process.getProcessState() != SubmitProcess.STATE.STATE_IMPORTED) {
            result.put("errorMsg", "Process state is " + process.getProcessStateString() + ", can not do verify!");
        } else {
            ESProgressPercent progressPercent = process.getProcessPercent();
            // Stage 1 is verification.
            progressPercent.setCurrentStage(1);
            if (process.getBook() == null || process.getTemplate() == null) {
                result.put("errorMsg", "Process param wrong!");
            } else {
                WriteWorkBook target = process.getBook();
                // There is one slot per report, filled lazily with cell-to-message maps that
                // become the notes of the error export.
                Map[] postilMap = new Map[target.getReportCount()];
                // attr[0] becomes true once at least one error cell has been marked, which means
                // an export is needed. attr[1] stays true only while every verifier succeeds.
                // verifyReportSheet and verifyEachVerifier both write into this array.
                boolean[] attr = new boolean[] { false, true };
                boolean hasAttr = false;
                // 判断是否有校验相关属性
                int reportNum = process.getTemplate().getReportCount();
                // If no sheet carries ReportWriteAttr, no verification runs, the state stays as it
                // is and only noAttr is returned.
                for (int i = 0; i < reportNum; i++) {
                    if (process.getTemplate().getTemplateReport(i).getAttributeTarget("ReportWriteAttr") != null) {
                        hasAttr = true;
                    }
                }
                if (!hasAttr) {
                    result.put("noAttr", true);
                } else {
                    // 改变状态为检验中
                    process.setProcessState(SubmitProcess.STATE.STATE_PROCESSING);
                    result = verifyReport(target, postilMap, attr, process, processId, progressPercent, parameters);
                }
            }
        }
        return result;
    }

    /**
     * 提交报表
     * @param processId
     * @param userName
     * @return
     * @throws Exception
     */
    public static Map<String, Object> submit(String processId, String userName) throws Exception {
        Map result = new HashMap();
        SubmitProcess process = ExcelSubmitManager.getSubmitProcess(processId);
        if (process == null) {
            result.put("errorMsg", "Timeout!");
            return result;
        }
        ESProgressPercent progressPercent = process.getProcessPercent();
        // The task id selects the submit queue and the task record whose expand data supplies the
        // report path.
        String taskId = process.getTaskId();
        HashMap wctx = new HashMap(2);
        wctx.put("fine_username", userName);
        Calculator.setThreadSavedParameter("reportName", ((ExcelSubmitTaskExpandRecord)AuthorityContext.getInstance().getAuthorityController().getById(taskId).getExpandDataRecord()).getReportPath());
        // Only a process whose verification succeeded may submit; any other state returns errorMsg
        // without queueing.
        if (process.getProcessState() != SubmitProcess.STATE.STATE_VARIFY_SUCCESS) {
            result.put("errorMsg", "Process state is " + process.getProcessStateString() + ", can not do submit!");
        } else {
            // 把提交请求放入阻塞队列
            ExcelSubmitManager.addTaskQueue(taskId, processId);
            // 判断是否可以进行提交
            while (!ExcelSubmitManager.isAheadInQueue(taskId, processId)) {
                // 在阻塞队列排队
                Thread.sleep(500l);
            }
            // 可以进行提交操作
            boolean success = true;
            // 提交中
            process.setProcessState(SubmitProcess.STATE.STATE_PROCESSING);
            // 修改当前提交状态为提交中
            progressPercent.setCurrentStage(2);
            // The progress tracker is added beside the user name so the parameter map built below
            // carries both.
            wctx.put(ESProgressPercent.ES_PROCESS_TAG, progressPercent);
            // The finally block runs whatever the outcome. It marks the process submitted, removes
            // it from the manager, removes its entry from the task queue and clears thread locals,
            // so the process is never kept for a retry.
            try {
                SubmitHelper.submit(process.getBook(), process.getTemplate(), ReportWebUtils.dealWithReportParameters(process.getTemplate(), wctx));
            } catch (Exception e) {
                // 向前台返回提交失败信息
                result.put("errorMsg", e.getMessage());
                // An exception becomes success false plus errorMsg carrying the exception message,
                // rather than being thrown to the caller.
                success = false;
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            } finally {
                // 恢复为已提交
                process.setProcessState(SubmitProcess.STATE.STATE_SUBMITED);
                // 清楚处理报表的内存
                ExcelSubmitManager.removeSubmitProcess(processId);
                // 清除对应taskId集合中的提交事件id
                ExcelSubmitManager.removeTaskQueue(taskId, processId);
                ThreadLocalUtils.clear();
            }
            result.put("success", success);
        }
        return result;
    }

    /**
     * 判断生成错误提示excel的进程是否结束
     * @param process
     * @return
     */
    public static boolean checkDownload(SubmitProcess process) {
        // True only when verification ended in failure. verifyReport writes the error file inside
        // its try before the finally sets this state, so a true result means the export attempt is
        // over.
        return process.getProcessState() == SubmitProcess.STATE.STATE_VARIFY_FAIL;
    }

    /**
     * 获取进度条信息
     * @param processId
     * @return
     * @throws Exception
     */
    public static int getProcess(String processId) throws Exception {
        // A missing process reads as 0 percent.
        SubmitProcess process = ExcelSubmitManager.getSubmitProcess(processId);
        if (process == null) {
            return 0;
        } else {
            return process.getPercent();
        }
    }

    @Nonnull
    private static Map<String, Object> verifyReport(WriteWorkBook target, Map[] postilMap, boolean[] attr, SubmitProcess process, String processId, ESProgressPercent progressPercent, Map parameters) throws Exception {
        // The elapsed time is logged only on normal return, because a rethrown exception skips the
        // log line.
        long startTime = System.currentTimeMillis();
        // 对有校验结果表的分sheet处理结果
        Map<String, Object> result = new HashMap();
        try {
            // 校验
            List<ExcelSubmitVerifyResult> verifyList = verifyReportSheet(target, postilMap, attr, progressPercent, parameters);
            result.put("verifyInfo", verifyList);
            // 错误excel
            if (attr[0]) {
                result.put("exportfile", true);
                ExcelExporter exporter = new ExcelExporter();
                exporter.setPostilMap(postilMap);
                synchronized (process) {
                    FileOutputStream os = null;
                    try {
                        File newFile = getErrorExcelFile(processId);
                        os = new FileOutputStream(newFile);
                        exporter.export(os, target);
                        // The path is recorded for the download. An export failure is reported as
                        // exporterror while the verification result is still returned.
                        process.setFilePath(newFile.getAbsolutePath());
                        os.flush();
                        os.close();
                    } catch (Exception e) {
                        result.put("exporterror", "" + e.getMessage());
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 标注为处理结束，通知download接口
            process.setDealTime(System.currentTimeMillis());
            // If verification throws, the process is marked failed and its book and template are
            // released before rethrowing, so the finally block sees the failed state and leaves it
            // alone.
            process.setProcessState(SubmitProcess.STATE.STATE_VARIFY_FAIL);
            // 清除引用报表模板的内存
            process.setBook(null);
            process.setTemplate(null);
            throw e;
        } finally {
            // On normal completion the state becomes verify success while attr[1] is still true,
            // otherwise verify failure with book and template released. A verifier whose status is
            // neither SUCCESS nor ERROR still fails the process here, even though it marks no
            // cells.
            if (process.getProcessState() != SubmitProcess.STATE.STATE_VARIFY_FAIL) {
                // 处理结束，修正状态为已校验
                process.setDealTime(System.currentTimeMillis());
                process.setProcessState(attr[1] ? SubmitProcess.STATE.STATE_VARIFY_SUCCESS : SubmitProcess.STATE.STATE_VARIFY_FAIL);
                if (!attr[1]) {
                    // 清除引用报表模板的内存
                    process.setBook(null);
                    process.setTemplate(null);
                }
            }
        }
        // The log text fills its second placeholder with the elapsed milliseconds.
        FineLoggerFactory.getLogger().info(InterProviderFactory.getProvider().getLocText("Fine-Engine_Verify_Time_Token_Milliseconds", new String[] { "", System.currentTimeMillis() - startTime + "" }));
        return result;
    }

    @Nonnull
    private static List<ExcelSubmitVerifyResult> verifyReportSheet(WriteWorkBook target, Map[] postilMap, boolean[] attr, ESProgressPercent progressPercent, Map parameters) throws Exception {
        // The total becomes the real sheet count, replacing the 2 that upload used.
        progressPercent.setTotalSheet(target.getReportCount());
        List<ExcelSubmitVerifyResult> verifyList = new ArrayList();
        int reportSize = target.getReportCount();
        for (int i = 0; i < reportSize; i++) {
            WriteECReport report = target.getWriteReport(i);
            progressPercent.setCurrentSheet(i);
            // For calculable sheets the progress tracker and the request parameters are pushed
            // into the sheet's calculator, so verifier formulas can resolve parameter names.
            if (report instanceof CalculatableResWorkSheet) {
                ((CalculatableResWorkSheet) report).getCalculator().setAttribute(ESProgressPercent.ES_PROCESS_TAG, progressPercent);
                ((CalculatableResWorkSheet) report).getCalculator().pushNameSpace(ParameterMapNameSpace.create(parameters));
            }
            VerifyResult[] verifyResult = report.checkVerifiers();
            boolean success = true;
            List<String> errorList = new ArrayList();
            // 对校验失败的校验项，将样式标红，并对其批注处理
            for (VerifyResult verify : verifyResult) {
                // 单个校验
                Verifier.Status type = verify.getType();
                // Any non-SUCCESS status fails both the sheet and the whole verification. Only
                // ERROR marks cells and adds a message.
                if (type != Verifier.Status.SUCCESS) {
                    success = false;
                    attr[1] = false;
                    if (type == Verifier.Status.ERROR) {
                        verifyEachVerifier(verify, postilMap, target, i, attr);
                        errorList.add(verify.getMessage());
                    }
                }
            }
            ExcelSubmitVerifyResult sheetResult = new ExcelSubmitVerifyResult();
            sheetResult.setSheetName(target.getReportName(i));
            // A sheet that failed only on non-ERROR statuses gets success false with no error
            // message list.
            if (success) {
                sheetResult.setSuccess(true);
            } else {
                sheetResult.setSuccess(false);
                if (errorList.size() > 0) {
                    sheetResult.setErrorMsgList(errorList);
                }
            }
            verifyList.add(sheetResult);
        }
        return verifyList;
    }

    /**
     * @param verify  单个校验结果
     * @param postilMap    坐标批注map
     * @param target       填报的工作簿
     * @param i         sheet页
     * @param attr   是否有错误坐标标识
     */
    private static void verifyEachVerifier(VerifyResult verify, Map[] postilMap, WriteWorkBook target, int i, boolean[] attr) {
        // 检验失败的坐标集合
        Map<Integer, Set<ColumnRow>> colRowMap = verify.getSheetColumnRowMap();
        // 检验失败的坐标数组，如A1表示第1列第1行
        String[] colRowArray = verify.getColumnRows();
        // Cell strings such as "B3" are parsed into ColumnRow values and added to the set for the
        // current sheet i, creating the map or set if absent.
        if (!ArrayUtils.isEmpty(colRowArray)) {
            if (colRowMap == null) {
                colRowMap = new HashMap(2);
            }
            Set<ColumnRow> set = colRowMap.get(i);
            if (set == null) {
                set = new HashSet();
                colRowMap.put(i, set);
            }
            for (String colRow : colRowArray) {
                set.add(ColumnRow.valueOf(colRow));
            }
        }
        // 错误excel
        if (colRowMap != null && !colRowMap.isEmpty()) {
            for (Map.Entry<Integer, Set<ColumnRow>> entry : colRowMap.entrySet()) {
                int idx = entry.getKey();
                // Map keys index postilMap and the write reports, so each key must be below the
                // report count.
                Map errorM = postilMap[idx];
                if (errorM == null) {
                    errorM = new HashMap();
                    postilMap[idx] = errorM;
                }
                for (ColumnRow column : entry.getValue()) {
                    CellElement ce = target.getWriteReport(idx).getCellElement(column.getColumn(), column.getRow());
                    if (ce != null) {
                        // 背景设为红色
                        ce.setStyle(ce.getStyle().deriveBackground(ColorBackground.getInstance(Color.RED)));
                        Object value = errorM.get(column);
                        errorM.put(column,
                                value == null ? verify.getMessage() : value + "\n" + verify.getMessage());
                        attr[0] = true;
                    }
                }
            }
        }
    }

    /**
     * 创建保存错误excel路径
     * @param processId
     * @return
     */
    private static File getErrorExcelFile(String processId) {
        // The file is ESEF_<processId>.xls in the submit-error-temp folder of the cache directory,
        // so verifying the same process again targets the same file. deleteOnExit removes it when
        // the JVM exits.
        synchronized (processId) {
            File tempFile = new File(CacheManager.getProviderInstance().getCacheDirectory(), "submit-error-temp");
            if (!tempFile.exists()) {
                StableUtils.mkdirs(tempFile);
            }
            File result = new File(tempFile, "ESEF_" + processId + ".xls");
            result.deleteOnExit();
            return result;
        }
    }


    /**
     * Deletes the whole submit-error-temp folder, including the error file of every process.
     */
    static void clearTempFile() {
        File tempFile = new File(CacheManager.getProviderInstance().getCacheDirectory(), "submit-error-temp");
        if (tempFile.exists()) {
            StableUtils.deleteFile(tempFile);
        }
    }

    /**
     * 构造模板
     *
     * @param request
     * @param response
     * @param attachmentId
     * @param wctx
     * @return
     */
    public static TemplateWorkBook dealWithUploadExcel(HttpServletRequest request, HttpServletResponse response,
                                                       String attachmentId, Map<String, Object> wctx) throws Exception {
        InputStream inputStream = null;

        try {
            // The input stream is created before the type check and is closed in the finally block
            // either way. A blank attachment type is rejected with "type wrong" before any
            // parsing.
            Attachment attachment = AttachmentSource.getAttachment(attachmentId);
            String fileType = attachment.getType();
            inputStream = new ByteArrayInputStream(attachment.getBytes());

            if (StringUtils.isBlank(fileType)) {
                throw new Exception("type wrong");
            }
            String fileName = attachment.getFilename().toLowerCase();
            // A registered ExcelImportProcessor takes precedence. Otherwise
            // ExcelImportPlusProcessor is used when checkThirdJarSupportPOI returns true, and
            // DefaultExcelImporterProcessor when it does not.
            ExcelImportProcessor processor = (ExcelImportProcessor) ExtraReportClassManager.getInstance().getSingle("ExcelImportProcessor");
            if (processor == null) {
                if (ExcelUtils.checkThirdJarSupportPOI()) {
                    processor = new ExcelImportPlusProcessor();
                } else {
                    processor = new DefaultExcelImporterProcessor();
                }
            }
            // The processor receives the lower-cased file name and wctx along with the stream.
            return processor.generateWorkBookByStream(inputStream, fileName, wctx);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
