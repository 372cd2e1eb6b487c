/*
 * Holds the state of one submission: its task id, the WriteWorkBook being filled, the template, a
 * numeric STATE value, the time it was last handled, an optional file path and a progress tracker.
 * A new process starts as IMPORTED with dealTime set to now. ExcelSubmitManager measures its
 * 15-minute expiry from dealTime, so setDealTime keeps a process from being dropped. When the
 * object is garbage-collected, finalize deletes the file at filePath.
 */
package com.fr.plugin.excel.submit;

import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.stable.StableUtils;
import com.fr.web.core.utils.ESProgressPercent;

import java.io.File;
import java.io.Serializable;

/**
 * 用于保存系统处理的过程信息
 */
public class SubmitProcess implements Serializable {

    /**
     * 任务id，也是任务队列在StateHub中的key
     */
    private String taskId;
    /**
     * 缓存的填报
     */
    private WriteWorkBook book;
    /**
     * 模板
     */
    private TemplateWorkBook template;

    // 1、处理进度状态：
    // a、处理过程中
    // b、数据导入填报完成
    // c、校验通过可以提交
    // d、校验失败不能提交
    // e、提交完成
    private int processState;

    // 2、处理完成/最后一次数据操作时间
    private long dealTime;

    // 3、额外信息(可以放置错误信息描述文件的文件路径)

    private String filePath = null;

    /**
     * Created once in the constructor and never reassigned, so getPercent can call it without a
     * null check.
     */
    private ESProgressPercent processPercent;

    public SubmitProcess(String taskId, WriteWorkBook book, TemplateWorkBook template) {
        this.taskId = taskId;
        this.book = book;
        this.template = template;
        // A new process starts at STATE_IMPORTED, not STATE_UN_INIT or STATE_PROCESSING.
        this.processState = STATE.STATE_IMPORTED;
        this.dealTime = System.currentTimeMillis();
        processPercent = new ESProgressPercent();
    }

    public WriteWorkBook getBook() {
        return book;
    }

    public void setBook(WriteWorkBook book) {
        this.book = book;
    }

    public int getProcessState() {
        return processState;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Any value not matched above falls through to "SUBMITED". That includes STATE_SUBMITED (4)
     * and any number outside -1 to 3.
     */
    public String getProcessStateString() {
        if (processState == STATE.STATE_UN_INIT) {
            return "UN INIT";
        } else if (processState == STATE.STATE_PROCESSING) {
            return "PROCESSING";
        } else if (processState == STATE.STATE_IMPORTED) {
            return "IMPORTED";
        } else if (processState == STATE.STATE_VARIFY_SUCCESS) {
            return "VARIFY SUCCESS";
        } else if (processState == STATE.STATE_VARIFY_FAIL) {
            return "VARIFY FAIL";
        } else {
            return "SUBMITED";
        }
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public TemplateWorkBook getTemplate() {
        return template;
    }

    public void setTemplate(TemplateWorkBook template) {
        this.template = template;
    }

    public ESProgressPercent getProcessPercent() {
        return processPercent;
    }

    /**
     * Delegates to the tracker created in the constructor.
     */
    public int getPercent() {
        return processPercent.getPercent();
    }

    /**
     * Runs on garbage collection. Errors from the deletion are ignored, and the path is cleared
     * only after a successful delete.
     */
    @Override
    protected void finalize() throws Throwable {
        synchronized (this) {
            if (filePath != null) {
                try {
                    StableUtils.deleteFile(new File(filePath));
                    filePath = null;
                } catch (Exception ignore) {
                }
            }
        }
        super.finalize();
    }

    /**
     * The codes run from -1 to 4 in the order of the state list on processState.
     * getProcessStateString maps each one to its label.
     */
    public static class STATE {
        public static final int STATE_UN_INIT = -1;
        public static final int STATE_PROCESSING = 0;
        public static final int STATE_IMPORTED = 1;
        public static final int STATE_VARIFY_SUCCESS = 2;
        public static final int STATE_VARIFY_FAIL = 3;
        public static final int STATE_SUBMITED = 4;
    }
}
