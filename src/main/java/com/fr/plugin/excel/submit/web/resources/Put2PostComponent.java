/*
 * Declares a script-only resource component for put.2post.js, with no style override and no
 * referenced atoms; ExcelSubmitComponent nests it as a child.
 */
package com.fr.plugin.excel.submit.web.resources;

import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.category.ScriptPath;

public class Put2PostComponent extends AssembleComponent {
    public final static Put2PostComponent KEY = new Put2PostComponent();

    @Override
    public ScriptPath script() {
        return ScriptPath.build("com/fr/plugin/decision/put/request/check/put.2post.js");
    }

    @Override
    public Atom[] refer() {
        return new Atom[0];
    }
}
