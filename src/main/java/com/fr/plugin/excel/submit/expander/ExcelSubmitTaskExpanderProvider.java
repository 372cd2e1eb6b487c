/*
 * Supplies the Excel submit expander to the platform at API level 1, and first makes sure the
 * internal "task" privilege type is registered.
 */
package com.fr.plugin.excel.submit.expander;

import com.fr.decision.authority.controller.provider.expander.AuthorityExpanderProvider;
import com.fr.decision.fun.impl.AbstractAuthorityExpandTypesProvider;
import com.fr.decision.webservice.impl.privilege.RoleTypePrivilegeProcessFactory;
import com.fr.plugin.excel.submit.web.service.impl.privilege.internal.ImportTaskPrivilegeType;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public class ExcelSubmitTaskExpanderProvider extends AbstractAuthorityExpandTypesProvider {
    @Override
    public AuthorityExpanderProvider[] registerProviders() {
        // 注册全平台可用的权限节点
        if (null == RoleTypePrivilegeProcessFactory.getInternalType("task")) {
            // The lookup guard keeps a repeated call from registering the import task privilege
            // type a second time.
            RoleTypePrivilegeProcessFactory.registerInternalPrivilegeType(new ImportTaskPrivilegeType());
        }

        // A new expander instance is built on every call.
        return new AuthorityExpanderProvider[]{new ExcelSubmitTaskExpander()};
    }

    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public String mark4Provider() {
        // The fully qualified class name serves as the provider's mark.
        return this.getClass().getName();
    }
}
