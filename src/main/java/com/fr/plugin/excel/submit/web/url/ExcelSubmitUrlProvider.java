/*
 * Registers one plugin URL alias that maps "/excel/submit" to the same path, reports API level 1
 * and identifies itself by its class name.
 */
package com.fr.plugin.excel.submit.web.url;

import com.fr.decision.fun.impl.AbstractURLAliasProvider;
import com.fr.decision.webservice.url.alias.URLAlias;
import com.fr.decision.webservice.url.alias.URLAliasFactory;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public class ExcelSubmitUrlProvider extends AbstractURLAliasProvider {

    @Override
    public URLAlias[] registerAlias() {
        return new URLAlias[]{
                URLAliasFactory.createPluginAlias("/excel/submit", "/excel/submit")
        };
    }

    @Override
    public int currentAPILevel() {
        // Matches the level declared in the @API annotation on this class.
        return 1;
    }


    @Override
    public String mark4Provider() {
        return this.getClass().getName();
    }
}
