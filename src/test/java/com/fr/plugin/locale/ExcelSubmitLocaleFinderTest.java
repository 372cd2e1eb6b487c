/*
 * Checks that, after the example host loads, the import-task privilege type's locale key resolves
 * through the global locale provider to its display text.
 */
package com.fr.plugin.locale;

import com.fr.host.ExampleHost;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.excel.submit.web.service.impl.privilege.internal.ImportTaskPrivilegeType;

import org.junit.Assert;
import org.junit.Test;

public class ExcelSubmitLocaleFinderTest {

    @Test
    public void privilegeTypeNameIsFoundThroughTheFinderThatPluginXmlNames() throws Exception {
        // the host registers every class of plugin.xml, the locale finder among them
        ExampleHost.load();
        String key = new ImportTaskPrivilegeType().internalPrivilegeLocaleKey();
        // Resolving needs ExampleHost.load to have run first.
        Assert.assertEquals("Excel Import Tasks", InterProviderFactory.getProvider().getLocText(key));
    }
}
