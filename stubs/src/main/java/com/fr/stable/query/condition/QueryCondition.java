package com.fr.stable.query.condition;

import com.fr.stable.query.restriction.Restriction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's query condition: restrictions that must all hold.
 */
public class QueryCondition {
    private final List<Restriction> restrictions = new ArrayList<Restriction>();

    public QueryCondition addRestriction(Restriction restriction) {
        restrictions.add(restriction);
        return this;
    }

    /** A new condition whose restrictions name the columns that the map gives for theirs. */
    public QueryCondition convertRestrictionColumnNames(Map<String, String> columnNames) {
        QueryCondition converted = new QueryCondition();
        for (Restriction restriction : restrictions) {
            converted.addRestriction(restriction.renameColumn(columnNames));
        }
        return converted;
    }

    /** True when every restriction holds on the row, given as column name to value. */
    public boolean matches(Map<String, ?> row) {
        for (Restriction restriction : restrictions) {
            if (!restriction.matches(row.get(restriction.getColumn()))) {
                return false;
            }
        }
        return true;
    }
}
