package com.fr.script;

import com.fr.base.ParameterMapNameSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's calculator: the attributes and name spaces of one report,
 * and the parameters saved for the current thread.
 */
public class Calculator {
    private static final ThreadLocal<Map<String, Object>> THREAD_SAVED = new ThreadLocal<Map<String, Object>>();

    private final Map<Object, Object> attributes = new HashMap<Object, Object>();
    private final List<ParameterMapNameSpace> nameSpaces = new ArrayList<ParameterMapNameSpace>();

    /** Saves a parameter for the current thread until the thread's values are cleared. */
    public static void setThreadSavedParameter(String name, Object value) {
        Map<String, Object> saved = THREAD_SAVED.get();
        if (saved == null) {
            saved = new HashMap<String, Object>();
            THREAD_SAVED.set(saved);
        }
        saved.put(name, value);
    }

    /** Drops every parameter saved for the current thread. */
    public static void removeThreadSavedParameters() {
        THREAD_SAVED.remove();
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    public void pushNameSpace(ParameterMapNameSpace nameSpace) {
        nameSpaces.add(nameSpace);
    }
}
