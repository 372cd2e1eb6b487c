package com.fr.general;

/**
 * Stand-in for the host platform's comparison helpers.
 */
public class ComparatorUtils {
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
