/*
 * Points locale lookup at the excelsubmit resource path.
 */
package com.fr.plugin.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class ExcelSubmitLocaleFinder extends AbstractLocaleFinder {
    @Override
    public String find() {
        return "com/fr/plugin/locale/excelsubmit";
    }
}
