/*
 * Lists the Excel submit tasks a non-admin user may import into; the keyword is not read. First it
 * collects the ids of all authorities of the Excel submit expand type. It then asks for the user's
 * import-type authorities limited to those ids. Each one becomes a bean only if its details hold
 * an accepted import right and it carries an expand record. Otherwise null is returned for it, and
 * the test strips such nulls from the result before counting, so callers must allow for them.
 */
package com.fr.plugin.excel.submit.web.controller.impl;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.data.Authority;
import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.decision.authority.type.ImportAuthorityType;
import com.fr.decision.base.util.CollectionUtil;
import com.fr.plugin.excel.submit.expander.ExcelSubmitTaskExpander;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.plugin.excel.submit.web.controller.ImportTaskController;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonImportTaskController implements ImportTaskController {
    @Override
    public List<ExcelSubmitTaskBean> getExcelSubmitTasks(String userId, String keyword) throws Exception {
        // Ids come from a separate, user-independent query so that findByUser returns only
        // authorities of the Excel submit type.
        Set<String> ids = getExcelSubmitTaskIds();
        return taskAuthorities2Beans(AuthorityContext.getInstance().getAuthorityController().findByUser(userId,
                ImportAuthorityType.TYPE,
                QueryFactory.create().addRestriction(
                        RestrictionFactory.in("id", ids)
                )));
    }

    private List<ExcelSubmitTaskBean> taskAuthorities2Beans(List<Authority> authorities) throws Exception {
        return CollectionUtil.map(authorities, new CollectionUtil.MapIteratee<Authority, ExcelSubmitTaskBean>() {
            @Override
            public ExcelSubmitTaskBean convert(Authority authority) throws Exception {
                List<AuthorityDetail> details = authority.getAuthorityDetailList();

                // Example from the test: a detail list holding NoneAuthorityType ACCEPT and
                // ImportAuthorityType REJECT fails here, while one holding ImportAuthorityType
                // ACCEPT passes.
                if (!hasAuthorityByDetails(details)) {
                    return null;
                }
                // The cast assumes that an authority of this expand type carries the
                // ExcelSubmitTaskExpandRecord built by ExcelSubmitTaskExpander.
                ExcelSubmitTaskExpandRecord taskRecord = (ExcelSubmitTaskExpandRecord) authority.getExpandDataRecord();
                if (taskRecord == null) {
                    return null;
                }
                // Task name, report path and times come from the record; the test shows the bean's
                // id and description coming from the authority instead.
                return new ExcelSubmitTaskBean(
                        authority,
                        taskRecord.getTaskName(),
                        taskRecord.getReportPath(),
                        taskRecord.getCreateTime(),
                        taskRecord.getSubmitTime());

            }
        });
    }

    private boolean hasAuthorityByDetails(List<AuthorityDetail> details) {
        // A null or empty detail list grants nothing.
        if (null == details || details.isEmpty()) {
            return false;
        }

        for (AuthorityDetail detail : details) {
            // A single detail must be both import type and ACCEPT; an ACCEPT on another type or a
            // REJECT on import does not count.
            if (detail.getAuthorityType() == ImportAuthorityType.TYPE && detail.getAuthorityValue() == AuthorityValue.ACCEPT) {
                return true;
            }
        }
        return false;
    }

    private Set<String> getExcelSubmitTaskIds() throws Exception {
        // Reads every authority of the Excel submit expand type regardless of user, only to bound
        // the per-user query.
        List<Authority> authorities = AuthorityContext.getInstance().getAuthorityController().find(
                QueryFactory.create()
                        .addRestriction(RestrictionFactory.eq("expandType", ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE))
        );
        // The set drops duplicate ids.
        Set<String> ids = new HashSet<String>();
        for (Authority authority : authorities) {
            ids.add(authority.getId());
        }

        return ids;
    }
}
