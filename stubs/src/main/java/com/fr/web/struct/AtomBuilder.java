package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

import java.util.ArrayList;

/**
 * Stand-in for the host platform's page assembler: collects a component's files (what it refers
 * to first, then its own, then its children's) and writes them as tags that point at the example
 * host's asset route, /assets/&lt;classpath path&gt;.
 */
public class AtomBuilder {
    public static AtomBuilder create() {
        return new AtomBuilder();
    }

    public PathGroup buildAssembleFilePath(Atom atom) {
        PathGroup group = new PathGroup(new ArrayList<ScriptPath>(), new ArrayList<StylePath>());
        collect(atom, group);
        return group;
    }

    private void collect(Atom atom, PathGroup group) {
        for (Atom refer : atom.refer()) {
            collect(refer, group);
        }
        if (atom.script() != null && !group.scripts.contains(atom.script())) {
            group.scripts.add(atom.script());
        }
        if (atom.style() != null && !group.styles.contains(atom.style())) {
            group.styles.add(atom.style());
        }
        for (Atom child : atom.children()) {
            collect(child, group);
        }
    }

    public String toHtmlTag(PathGroup group) {
        StringBuilder tags = new StringBuilder();
        for (StylePath style : group.styles) {
            tags.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(asset(style.getPath())).append("\"/>\n");
        }
        for (ScriptPath script : group.scripts) {
            tags.append("<script type=\"text/javascript\" src=\"").append(asset(script.getPath())).append("\"></script>\n");
        }
        return tags.toString();
    }

    private static String asset(String path) {
        return "/assets/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
