package com.fr.decision.base.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's column mapper: pairs of a record column and its entity column.
 */
public class ColumnMapper {
    private final Map<String, String> map = new HashMap<String, String>();

    /** Names in pairs: record column, entity column, record column, ... */
    public ColumnMapper(String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
    }

    public Map<String, String> getMap() {
        return map;
    }
}
