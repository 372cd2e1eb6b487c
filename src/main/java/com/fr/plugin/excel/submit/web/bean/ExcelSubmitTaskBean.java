/*
 * Carrier for a task between the web layer and the service. Callers build it with the no-arg
 * constructor and setters, giving a name and template path to add or an id and name to rename. The
 * service answers with filled beans: the add test sees an id, a creation time, entry type 103 and
 * a sort index one past the largest among existing type-103 authorities. The authority constructor
 * copies id and description from the authority and takes the rest from the task record.
 */
package com.fr.plugin.excel.submit.web.bean;

import com.fr.decision.authority.data.Authority;

import java.util.Date;

/**
 * An Excel submit task as the web endpoints read and answer it.
 */
public class ExcelSubmitTaskBean {
    private String id;
    private String taskName;
    private String reportPath;
    private String description;
    private Date createTime;
    private Date submitTime;
    /**
     * Position among tasks; after add the task test expects the previous maximum sort index of
     * type-103 authorities plus one, e.g. max 4 gives 5.
     */
    private long sortIndex;
    /**
     * After add the task test expects 103, the expand type that marks Excel submit task
     * authorities.
     */
    private int entryType;

    /**
     * Used by callers that fill only what an operation needs, such as a name and path for add or
     * an id and name for rename.
     */
    public ExcelSubmitTaskBean() {
    }

    /**
     * Id and description come from the authority, the rest from its task record.
     */
    public ExcelSubmitTaskBean(Authority authority, String taskName, String reportPath, Date createTime, Date submitTime) {
        // The authority must not be null, since its getters are called directly here.
        this.id = authority.getId();
        this.description = authority.getDescription();
        this.taskName = taskName;
        this.reportPath = reportPath;
        this.createTime = createTime;
        this.submitTime = submitTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * No setter exists, so only the authority constructor fills description; beans made with the
     * no-arg constructor keep it null.
     */
    public String getDescription() {
        return description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Like description, only the authority constructor sets this; there is no setter.
     */
    public Date getSubmitTime() {
        return submitTime;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }
}
