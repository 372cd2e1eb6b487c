package com.fr.base;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's parameter name space: the named values a calculator can look up.
 */
public class ParameterMapNameSpace {
    private final Map<Object, Object> parameters;

    private ParameterMapNameSpace(Map<?, ?> parameters) {
        this.parameters = parameters == null ? Collections.<Object, Object>emptyMap() : new HashMap<Object, Object>(parameters);
    }

    public static ParameterMapNameSpace create(Map<?, ?> parameters) {
        return new ParameterMapNameSpace(parameters);
    }
}
