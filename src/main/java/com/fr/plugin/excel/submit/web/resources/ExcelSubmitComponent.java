/*
 * Declares the resource bundle that serves the plugin's excel.submit script and stylesheet. It
 * lists four shared atoms as references and nests the Put2Post script component as its only child.
 */
package com.fr.plugin.excel.submit.web.resources;

import com.fr.decision.web.International;
import com.fr.decision.web.MainConstant;
import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;
import com.fr.web.struct.impl.FineUI;
import com.fr.web.struct.impl.SocketIO;

/**
 * 多填报
 *
 */
public class ExcelSubmitComponent extends AssembleComponent {
    /**
     * Single shared instance. Like Put2PostComponent.KEY in children(), it is the handle by which
     * this bundle is listed.
     */
    public final static ExcelSubmitComponent KEY = new ExcelSubmitComponent();

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/fr/plugin/excel/submit/web/resources/excel.submit.js");
    }

    @Override
    public StylePath style() {
        return StylePath.build("/com/fr/plugin/excel/submit/web/resources/excel.submit.css");
    }

    @Override
    public Atom[] refer() {
        // These atoms are listed as references, not nested; only Put2Post is a nested child.
        return new Atom[]{SocketIO.KEY, FineUI.KEY, International.KEY, MainConstant.KEY};
    }

    @Override
    public Atom[] children() {
        return new Atom[]{Put2PostComponent.KEY};
    }
}
