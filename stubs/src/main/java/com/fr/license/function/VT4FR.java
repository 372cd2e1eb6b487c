package com.fr.license.function;

/**
 * Stand-in for the host platform's licensed functions: this host holds no licence, so every
 * function is refused.
 */
public enum VT4FR {
    MultiExcelImport;

    public boolean isSupport() {
        return false;
    }
}
