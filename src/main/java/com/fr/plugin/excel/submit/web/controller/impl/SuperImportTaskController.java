/*
 * Builds the administrator's task list from every authority of the Excel submit expand type. A
 * non-empty keyword adds a like restriction on displayName. No import-right check is applied. Each
 * authority carrying an expand record maps to a bean the same way as in
 * CommonImportTaskController, so a change to bean construction belongs in both.
 */
package com.fr.plugin.excel.submit.web.controller.impl;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.Authority;
import com.fr.decision.base.util.CollectionUtil;
import com.fr.plugin.excel.submit.expander.ExcelSubmitTaskExpander;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.plugin.excel.submit.web.controller.ImportTaskController;
import com.fr.stable.StringUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;

/**
 * Admin view: lists every expand-type-103 task whatever the user's assignments. The userId argument
 * is not read.
 */
public class SuperImportTaskController implements ImportTaskController {
    @Override
    public List<ExcelSubmitTaskBean> getExcelSubmitTasks(String userId, String keyword) throws Exception {
        // The base restriction keeps the result to Excel submit authorities only.
        QueryCondition queryCondition = QueryFactory.create().addRestriction(
                RestrictionFactory.eq("expandType", ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE)
        );

        // A null or empty keyword adds no filter, so every task is listed; otherwise the keyword
        // goes to RestrictionFactory.like as given.
        if (StringUtils.isNotEmpty(keyword)) {
            queryCondition.addRestriction(
                    RestrictionFactory.like("displayName", keyword)
            );
        }

        List<Authority> authorities = AuthorityContext.getInstance().getAuthorityController().find(queryCondition);
        return CollectionUtil.map(authorities, new CollectionUtil.MapIteratee<Authority, ExcelSubmitTaskBean>() {
            @Override
            public ExcelSubmitTaskBean convert(Authority authority) throws Exception {
                // An authority without an expand record yields a null element in the result rather
                // than being skipped.
                ExcelSubmitTaskExpandRecord taskRecord = (ExcelSubmitTaskExpandRecord) authority.getExpandDataRecord();
                if (taskRecord == null) {
                    return null;
                }
                return new ExcelSubmitTaskBean(
                        authority,
                        taskRecord.getTaskName(),
                        taskRecord.getReportPath(),
                        taskRecord.getCreateTime(),
                        taskRecord.getSubmitTime());

            }
        });
    }

}
