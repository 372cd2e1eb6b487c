package com.fr.stable.fun.mark;

/**
 * Stand-in for the host platform's mark of the API level that a plug-in class was written for.
 */
public @interface API {
    int level();
}
