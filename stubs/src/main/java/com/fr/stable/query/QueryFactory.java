package com.fr.stable.query;

import com.fr.stable.query.condition.QueryCondition;

/**
 * Stand-in for the host platform's query factory: makes empty query conditions.
 */
public class QueryFactory {
    public static QueryCondition create() {
        return new QueryCondition();
    }
}
