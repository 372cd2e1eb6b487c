package com.fr.web.struct.category;

/**
 * Stand-in for the host platform's script file of a component: a classpath path; two are equal
 * when their paths are.
 */
public class ScriptPath {
    private final String path;

    private ScriptPath(String path) {
        this.path = path;
    }

    public static ScriptPath build(String path) {
        return new ScriptPath(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScriptPath && path.equals(((ScriptPath) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
