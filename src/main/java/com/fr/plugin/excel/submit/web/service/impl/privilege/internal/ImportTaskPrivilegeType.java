package com.fr.plugin.excel.submit.web.service.impl.privilege.internal;

import com.fr.decision.webservice.impl.privilege.internal.AbstractInternalPrivilegeType;

public class ImportTaskPrivilegeType  extends AbstractInternalPrivilegeType {
    @Override
    public String internalType() {
        return "task";
    }

    @Override
    public Integer[] acceptEntityTypes() {
        // Only entity type 103 may receive this privilege; add more codes to this array to widen
        // it.
        return new Integer[]{103};
    }

    @Override
    public String internalPrivilegeLocaleKey() {
        return "Fine-Authority_Excel_Submit_Task_Privilege";
    }
}
