package com.fr.web.utils;

import com.fr.script.Calculator;

/**
 * Stand-in for the host platform's thread-local cleaner: drops the values kept for the current thread.
 */
public class ThreadLocalUtils {

    public static void clear() {
        Calculator.removeThreadSavedParameters();
    }
}
