package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

/**
 * Stand-in for the host platform's page component: its own script and style, the components it
 * refers to (loaded before it) and its children (loaded after it).
 */
public interface Atom {
    ScriptPath script();

    StylePath style();

    Atom[] refer();

    Atom[] children();
}
