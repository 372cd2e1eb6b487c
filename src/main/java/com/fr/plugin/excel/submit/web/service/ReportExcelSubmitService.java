/*
 * Backs the multi-submit Excel endpoints. Tasks are stored as authority entries of the plugin's
 * expand type, each carrying an ExcelSubmitTaskExpandRecord with name, report path and times. A
 * submit runs as a keyed process: prepareExcelSubmit registers a SubmitProcess in
 * ExcelSubmitManager under a fresh id and uploads the file. verifyExcelSubmit, exeExcelSubmit,
 * getExcelSubmitProcess and downloadExcelSubmitFailureFile then look that process up by id. Errors
 * in preparing and verifying come back as an errorMsg entry rather than being thrown, and the
 * process is dropped.
 */
package com.fr.plugin.excel.submit.web.service;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.DeviceType;
import com.fr.decision.authority.data.Authority;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.decision.record.OperateMessage;
import com.fr.decision.webservice.exception.general.DuplicatedNameException;
import com.fr.decision.webservice.v10.entry.EntryService;
import com.fr.general.ComparatorUtils;
import com.fr.intelli.record.MetricRegistry;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.excel.submit.ExcelSubmitHelper;
import com.fr.plugin.excel.submit.ExcelSubmitManager;
import com.fr.plugin.excel.submit.SubmitProcess;
import com.fr.plugin.excel.submit.expander.ExcelSubmitTaskExpander;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.plugin.excel.submit.web.controller.FRControllerFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.utils.ThreadLocalUtils;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportExcelSubmitService {
    /**
     * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
     * publishes a fully constructed instance to other threads.
     */
    private static volatile ReportExcelSubmitService instance;

    public static ReportExcelSubmitService getInstance() {
        // The first check avoids locking once the instance is set. The second check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ReportExcelSubmitService.class) {
                if (instance == null) {
                    instance = new ReportExcelSubmitService();
                }
            }
        }
        return instance;
    }

    /**
     * 创建填报任务
     */
    public ExcelSubmitTaskBean addExcelSubmitTask(ExcelSubmitTaskBean taskBean) throws Exception {
        // 检测重名
        duplicatedNameCheck(taskBean);

        // The record is the task's expand data; it is attached to the authority below and saved
        // along with it.
        ExcelSubmitTaskExpandRecord dataRecord = new ExcelSubmitTaskExpandRecord();
        dataRecord.setTaskName(taskBean.getTaskName());
        dataRecord.setCreateTime(new Date());
        dataRecord.setReportPath(taskBean.getReportPath());
        // New tasks go after every existing task of this expand type: if the current maximum sort
        // index is 4, the new task gets 5.
        long maxSortIndex = EntryService.getInstance().getMaxSortIndex(AuthorityContext.getInstance().getAuthorityController()
                .find(QueryFactory.create().addRestriction(RestrictionFactory.eq("expandType", ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE))));
        Authority authority = new Authority().sortIndex(maxSortIndex + 1)
                .displayName(dataRecord.getTaskName())
                .deviceType(new DeviceType()).expandType(ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE)
                .expandDataRecord(dataRecord);
        AuthorityContext.getInstance().getAuthorityController().add(authority);

        // After the add, the bean is filled from the stored authority, so the caller receives its
        // id, sort index, expand type and creation time.
        taskBean.setId(authority.getId());
        taskBean.setSortIndex(authority.getSortIndex());
        taskBean.setEntryType(authority.getExpandType());
        taskBean.setCreateTime(dataRecord.getCreateTime());

        // Records an add operation for this task name in the metric log.
        MetricRegistry.getMetric().submit(OperateMessage.build("Dec-Plugin_Multi_Submit_Excel", "Dec-Workflow_Task_List",
                taskBean.getTaskName(), "Dec-Log_Add"));
        return taskBean;
    }

    public void editExcelSubmitTask(ExcelSubmitTaskBean taskBean) throws Exception {
        // Precondition: the bean's id must name an existing task of this type, because its expand
        // data is cast to ExcelSubmitTaskExpandRecord below.
        Authority authority = AuthorityContext.getInstance().getAuthorityController().getById(taskBean.getId());
        String displayName = authority.getDisplayName();
        String newName = taskBean.getTaskName();
        // The duplicate check runs only for a non-empty name that differs from the current one.
        // Saving a task under its own name therefore passes, since the check would otherwise find
        // the task itself.
        if (StringUtils.isNotEmpty(newName) && !ComparatorUtils.equals(newName, displayName)) {
            duplicatedNameCheck(taskBean);
        }
        ExcelSubmitTaskExpandRecord record = (ExcelSubmitTaskExpandRecord)authority.getExpandDataRecord();
        // 只能修改名字
        record.setTaskName(taskBean.getTaskName());
        authority.setDisplayName(taskBean.getTaskName());
        // The name lives both on the authority row and in its expand data, so each is updated by
        // its own call.
        AuthorityContext.getInstance().getAuthorityController().update(authority);
        AuthorityContext.getInstance().getAuthorityController().updateExpandData(record, authority.getExpandType());

        MetricRegistry.getMetric().submit(OperateMessage.build("Dec-Plugin_Multi_Submit_Excel", "Dec-Workflow_Task_List",
                taskBean.getTaskName(), "Dec-Log_Update"));
    }

    /**
     * 删除填报任务
     */
    public void deleteExcelSubmitTasks(List<String> taskIds) throws Exception {
        // A null list does nothing. Duplicate ids collapse into one in the HashSet used for the
        // queries.
        if (taskIds != null) {
            // 删除缓存的任务
            for (String taskId : taskIds) {
                // Cached tasks are dropped from ExcelSubmitManager before the stored entries are
                // removed.
                ExcelSubmitManager.removeTask(taskId);
            }
            // 表权限删除
            List<Authority> authorityList = AuthorityContext.getInstance().getAuthorityController().find(
                    QueryFactory.create().addRestriction(RestrictionFactory.in("id", new HashSet<String>(taskIds))));
            // Authorities are fetched before removal so that their display names are still
            // available for the delete metrics below.
            AuthorityContext.getInstance().getAuthorityController().remove(
                    QueryFactory.create().addRestriction(RestrictionFactory.in("id", new HashSet<String>(taskIds)))
            );
            for (Authority auth : authorityList) {
                MetricRegistry.getMetric().submit(OperateMessage.build("Dec-Plugin_Multi_Submit_Excel", "Dec-Workflow_Task_List",
                        auth.getDisplayName(), "Dec-Log_Delete"));
            }
        }
    }

    public List<ExcelSubmitTaskBean> getExcelSubmitTasks(String userId, String keyword) throws Exception {
        // The list comes from the controller chosen for this user, which is passed both the user
        // id and the keyword.
        List<ExcelSubmitTaskBean> list = FRControllerFactory.getInstance().getImportTaskController(userId).getExcelSubmitTasks(userId, keyword);
        // Null entries are removed first because the comparator below reads each bean's creation
        // time.
        list.removeAll(Collections.singleton(null));
        //根据创建时间降序排列
        Collections.sort(list, new Comparator<ExcelSubmitTaskBean>() {
            @Override
            public int compare(ExcelSubmitTaskBean o1, ExcelSubmitTaskBean o2) {
                // Newer tasks sort first: a task created on day 2 compares as -1 against one from
                // day 1. Equal times return 0 and keep their order, since Collections.sort is
                // stable.
                if (o1.getCreateTime().after(o2.getCreateTime())) {
                    return -1;
                } else if (o1.getCreateTime().before(o2.getCreateTime())) {
                    return 1;
                }
                return 0;
            }
        });
        return list;
    }

    public Map<String, Object> prepareExcelSubmit(HttpServletRequest req, HttpServletResponse res,
                                                     String taskId, String attachId) throws Exception {
        Map<String, Object> resultMap = new HashMap<>();
        // The id is generated up front so that the catch block can remove the process by it if any
        // later step fails.
        String processId = UUIDUtil.generate();
        try {
            // Validates the task and its report before anything is registered; a failure here
            // lands in the catch block with its message.
            ExcelSubmitTaskExpandRecord record = this.checkExcelSubmitTaskValid(taskId);
            SubmitProcess submitProcess = new SubmitProcess(taskId, null, null);
            // 生成任务
            ExcelSubmitManager.addSubmitProcess(processId, submitProcess);
            // 进行任务的解析
            ExcelSubmitHelper.upload(req, res, submitProcess, record.getReportPath(), attachId);
            // The id returned here is the key by which the verify, submit, progress and download
            // methods find this process.
            resultMap.put("processId", processId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // On failure the map carries errorMsg instead of processId, and the partly created
            // process is removed from the manager.
            resultMap.put("errorMsg", e.getMessage());
            ExcelSubmitManager.removeSubmitProcess(processId);
        } finally {
            // ThreadLocalUtils is cleared whether or not an exception occurred.
            ThreadLocalUtils.clear();
        }
        return resultMap;
    }

    /**
     * 校验excel是否可以进行提交
     *
     * @param req       请求对象
     * @param processId 任务的进程id
     * @return 校验的结果信息
     */
    public Map<String, Object> verifyExcelSubmit(HttpServletRequest req, String processId) throws Exception {
        try {
            // Collects the request parameters together with the session id information and hands
            // them to the helper with the process id.
            Map<String, Object> paramsPair = WebUtils.parameters4SessionIDInfor(req);
            return ExcelSubmitHelper.verify(processId, paramsPair);
        } catch (Exception e) {
            // Any verify error ends the process: its message is returned and the process is
            // removed, so later calls with this id find nothing.
            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put("errorMsg", e.getMessage());
            ExcelSubmitManager.removeSubmitProcess(processId);
            return infoMap;
        }
    }
    public Map<String, Object> exeExcelSubmit(String processId, String userName) throws Exception {
        Map<String, Object> resultMap = new HashMap<>();

        // 提交任务的进程对象
        SubmitProcess submitProcess = ExcelSubmitManager.getSubmitProcess(processId);
        // An unknown or already-removed id returns success false with a message instead of
        // throwing.
        if (submitProcess == null) {
            resultMap.put("errorMsg", "SubmitProcess is null.");
            resultMap.put("success", false);
            return resultMap;
        }
        String taskId = submitProcess.getTaskId();
        // The helper's map is returned unchanged. The bookkeeping below runs only when its success
        // entry equals Boolean true; a string "true" would not count.
        Map<String, Object> infoMap = ExcelSubmitHelper.submit(processId, userName);
        Object result = infoMap.get("success");
        if (result != null && result.equals(true)) {
            Authority authority = AuthorityContext.getInstance().getAuthorityController().getById(taskId);
            ExcelSubmitTaskExpandRecord submitTask = (ExcelSubmitTaskExpandRecord) authority.getExpandDataRecord();
            // Stores the time of the last successful submit on the task record and writes back
            // only the expand data.
            submitTask.setSubmitTime(new Date());
            AuthorityContext.getInstance().getAuthorityController().updateExpandData(submitTask, ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE);
            // 记录度量
            MetricRegistry.getMetric().submit(OperateMessage.build("Dec-Plugin_Multi_Submit_Excel", "Dec-Workflow_Task_List",
                    submitTask.getTaskName(), "Dec-Basic_Import"));
        }
        return infoMap;
    }

    public void downloadExcelSubmitFailureFile(HttpServletRequest request, HttpServletResponse response,
                                          String processId) throws Exception {
        // 下载文件时候的进程对象
        SubmitProcess submitProcess = ExcelSubmitManager.getSubmitProcess(processId);
        Map<String, Object> infoMap = new HashMap<>();
        // A missing process is answered with a Timeout! JSON message written to the response, not
        // with an exception.
        if (submitProcess == null) {
            infoMap.put("errorMsg", "Timeout!");
            WebUtils.printAsString(response, new ObjectMapper().writeValueAsString(infoMap));
        } else if (!ExcelSubmitHelper.checkDownload(submitProcess)) {
            // checkDownload gates the download on the process; the refusal message names the
            // current state.
            infoMap.put("errorMsg", "Process state is " + submitProcess.getProcessStateString() + ", can not do download!");
            WebUtils.printAsString(response, new ObjectMapper().writeValueAsString(infoMap));
        } else {
            // 更新任务状态
            submitProcess.setProcessState(SubmitProcess.STATE.STATE_PROCESSING);
            // 执行下载
            proceedDownLoad(submitProcess, request, response);
        }
    }

    public Map<String, Object> getExcelSubmitProcess(String processId) throws Exception {
        // 下载文件时候的进程对象
        SubmitProcess submitProcess = ExcelSubmitManager.getSubmitProcess(processId);
        Map<String, Object> retMap =  new HashMap<>();
        // Progress is read by id even when the process is gone, so success is true in every case.
        // The state entries appear only while the process is still registered.
        int percent = ExcelSubmitHelper.getProcess(processId);
        retMap.put("success", true);
        retMap.put("process", percent);
        if (submitProcess != null) {
            retMap.put("processState", submitProcess.getProcessState());
            retMap.put("processStateString", submitProcess.getProcessStateString());
        }
        return retMap;
    }

    private void duplicatedNameCheck(ExcelSubmitTaskBean taskBean) throws Exception {
        // Names are unique only within this expand type: an entry of another type with the same
        // display name does not count.
        List<Authority> list = AuthorityContext.getInstance().getAuthorityController().find(QueryFactory.create()
                .addRestriction(RestrictionFactory.eq("displayName", taskBean.getTaskName()))
                .addRestriction(RestrictionFactory.eq("expandType", ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE)));
        // Any match at all throws, which is why edit calls this only when the name changes;
        // otherwise a task would clash with itself.
        if (!list.isEmpty()) {
            throw new DuplicatedNameException();
        }
    }

    /**
     * 检测taskid相应文件是否合法
     *
     * @param taskId task的唯一id
     * @throws Exception 抛出异常
     */
    private ExcelSubmitTaskExpandRecord checkExcelSubmitTaskValid(String taskId) throws Exception {
        if (StringUtils.isEmpty(taskId)) {
            throw new Exception("Task id is wrong!");
        }

        // The task's expand data must be present, and the report under reportlets at the recorded
        // path must be readable as non-empty bytes.
        Authority authority = AuthorityContext.getInstance().getAuthorityController().getById(taskId);
        ExcelSubmitTaskExpandRecord record = (ExcelSubmitTaskExpandRecord) authority.getExpandDataRecord();
        if (record == null) {
            throw new Exception("Task is null!");
        }
        // The whole report file is read only to test that it has content; an empty read means the
        // report is treated as missing.
        if (ArrayUtils.isEmpty(WorkContext.getWorkResource().readFully(StableUtils.pathJoin(new String[] {"reportlets", record.getReportPath()})))) {
            throw new Exception("No Report found!");
        }
        return record;
    }


    private void proceedDownLoad(SubmitProcess process, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Whatever happens inside, including the no-file case, the finally block leaves the
        // process in STATE_VARIFY_FAIL when the attempt ends.
        try {
            // Locks on the process so that two downloads of the same process do not stream its
            // file at once.
            synchronized (process) {
                boolean isNullFile = process.getFilePath() == null;
                File file = isNullFile ? null : new File(process.getFilePath());
                // A null path and a path to a missing file are treated alike and answered with a
                // JSON error instead of a file.
                isNullFile = isNullFile || !file.exists();
                if (isNullFile) {
                    Map<String, Object> infoMap = new HashMap<>();
                    infoMap.put("errorMsg", "No file found!");
                    WebUtils.printAsString(response, new ObjectMapper().writeValueAsString(infoMap));
                } else {
                    // Reset clears any buffered output and headers before the attachment headers
                    // are set; the servlet API requires the response not to be committed yet.
                    response.reset();
                    response.setHeader("Cache-Control", "public");
                    response.setHeader("Cache-Control", "max-age=3");
                    // The attachment is always named Wrong.xls, whatever the stored file is
                    // called.
                    setExcelContent(response, "Wrong");
                    OutputStream outputStream = response.getOutputStream();
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        int count = 0;
                        // Copies the file in 1 KB chunks; read returns -1 at end of file, which
                        // ends the loop.
                        byte[] buffer = new byte[1024];

                        while ((count = fileInputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, count);
                        }
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                        // Copy errors are logged and passed to the error handler, and the streams
                        // are still closed in finally, even when the handler throws.
                        ErrorHandlerHelper.getErrorHandler().error(request, response, e);
                    } finally {
                        // Close and flush failures are only logged, so they do not reach the
                        // caller.
                        try {
                            fileInputStream.close();
                            outputStream.flush();
                            outputStream.close();
                        } catch (Exception e) {
                            FineLoggerFactory.getLogger().error(e.getMessage(), e);
                        }
                    }
                }
            }
        } finally {
            // 更新任务状态
            process.setProcessState(SubmitProcess.STATE.STATE_VARIFY_FAIL);
        }
    }


    /**
     * Sets headers for an .xls attachment. The file name goes into Content-disposition as given,
     * so "Wrong" becomes filename=Wrong.xls.
     */
    public static void setExcelContent(HttpServletResponse res, String fileName) {
        res.setContentType("application/vnd.ms-excel");
        res.setHeader("extension", "xls");
        res.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xls");
    }

    /**
     * Sets the matching headers for .xlsx downloads; nothing in this class calls it.
     */
    public static void setExcel2007Content(HttpServletResponse res, String fileName) {
        res.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        res.setHeader("extension", "xlsx");
        res.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xlsx");
    }
}
