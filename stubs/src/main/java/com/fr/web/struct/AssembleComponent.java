package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

/**
 * Stand-in for the host platform's assembled component: no files, references or children unless
 * a subclass names them.
 */
public abstract class AssembleComponent implements Atom {
    @Override
    public ScriptPath script() {
        return null;
    }

    @Override
    public StylePath style() {
        return null;
    }

    @Override
    public Atom[] refer() {
        return new Atom[0];
    }

    @Override
    public Atom[] children() {
        return new Atom[0];
    }
}
