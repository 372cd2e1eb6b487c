/*
 * Getter and setter record of a task's own data (name, template path, description, creation and
 * submit times), carried as the expand data record of the task's authority. The import test reads
 * it back through the authority controller's getById and getExpandDataRecord and expects
 * submitTime to be filled after a successful submit.
 */
package com.fr.plugin.excel.submit.expander.data;

import com.fr.stable.db.data.BaseDataRecord;

import java.util.Date;

/**
 * The task data that an authority of expand type 103 carries.
 */
public class ExcelSubmitTaskExpandRecord extends BaseDataRecord {
    private String taskName;
    private String reportPath;
    private String description;
    private Date createTime;
    /**
     * The import test checks this is not null once an import of the task has been submitted.
     */
    private Date submitTime;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }
}
