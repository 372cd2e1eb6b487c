package com.fr.stable;

import java.io.File;

/**
 * Stand-in for the host platform's file and path helpers.
 */
public class StableUtils {
    /** Joins the parts with single slashes, e.g. "reportlets" and "a/b.cpt" give "reportlets/a/b.cpt". */
    public static String pathJoin(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (StringUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/' && !part.startsWith("/")) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean mkdirs(File file) {
        return file.mkdirs();
    }
}
