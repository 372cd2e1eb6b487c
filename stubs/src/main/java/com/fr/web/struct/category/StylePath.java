package com.fr.web.struct.category;

/**
 * Stand-in for the host platform's style file of a component: a classpath path; two are equal
 * when their paths are.
 */
public class StylePath {
    private final String path;

    private StylePath(String path) {
        this.path = path;
    }

    public static StylePath build(String path) {
        return new StylePath(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StylePath && path.equals(((StylePath) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
