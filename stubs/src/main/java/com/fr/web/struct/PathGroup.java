package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's group of a page's script and style files, in load order.
 */
public class PathGroup {
    final List<ScriptPath> scripts;
    final List<StylePath> styles;

    PathGroup(List<ScriptPath> scripts, List<StylePath> styles) {
        this.scripts = scripts;
        this.styles = styles;
    }

    public PathGroup toScriptPathGroup() {
        return new PathGroup(scripts, new ArrayList<StylePath>());
    }

    public PathGroup toStylePathGroup() {
        return new PathGroup(new ArrayList<ScriptPath>(), styles);
    }
}
