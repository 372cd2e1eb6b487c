package com.fr.decision.base.util;

import java.util.UUID;

/**
 * Stand-in for the host platform's id helper: a new random id.
 */
public class UUIDUtil {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
