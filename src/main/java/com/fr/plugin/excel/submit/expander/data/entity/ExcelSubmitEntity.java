/*
 * JPA-mapped row of the plugin_excel_submit_task table, one column per field, with the id
 * inherited from BaseEntity. The task test loads it through ExcelSubmitTaskObjectDAO by id. There
 * it sees name follow the authority's display name on add and rename, reportPath and description
 * survive a rename, and the row disappear when the task is deleted.
 */
package com.fr.plugin.excel.submit.expander.data.entity;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Date;

/**
 * Stored row of an Excel submit task; its id is the id of the task's authority.
 */
@Entity
@Table(name = "plugin_excel_submit_task")
public class ExcelSubmitEntity extends BaseEntity {
    /**
     * Kept equal to the authority's display name; the task test checks both after add and after
     * rename, and a refused rename leaves it unchanged.
     */
    @Column(name = "name")
    private String name;

    @Column(name = "description")
    private String description;

    /**
     * Template path as the task was added with it, for example "orders.cpt" in the task test; a
     * rename does not touch it.
     */
    @Column(name = "reportPath")
    private String reportPath;

    @Column(name = "createTime")
    private Date createTime;

    @Column(name = "submitTime")
    private Date submitTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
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
