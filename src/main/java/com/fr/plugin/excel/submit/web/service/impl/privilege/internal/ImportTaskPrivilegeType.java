/*
 * Declares an internal privilege type named "task" that accepts only the entity type
 * ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE and takes its display name from a locale key.
 */
package com.fr.plugin.excel.submit.web.service.impl.privilege.internal;

import com.fr.decision.webservice.impl.privilege.internal.AbstractInternalPrivilegeType;
import com.fr.plugin.excel.submit.expander.ExcelSubmitTaskExpander;

public class ImportTaskPrivilegeType  extends AbstractInternalPrivilegeType {
    @Override
    public String internalType() {
        return "task";
    }

    @Override
    public Integer[] acceptEntityTypes() {
        return new Integer[]{ExcelSubmitTaskExpander.EXCEL_SUBMIT_TASK_TYPE};
    }

    @Override
    public String internalPrivilegeLocaleKey() {
        return "Fine-Authority_Excel_Submit_Task_Privilege";
    }
}
