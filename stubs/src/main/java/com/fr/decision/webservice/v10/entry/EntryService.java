package com.fr.decision.webservice.v10.entry;

import com.fr.decision.authority.data.Authority;

import java.util.List;

/**
 * Stand-in for the host platform's entry service: the largest sort index of entries.
 */
public class EntryService {
    private static final EntryService INSTANCE = new EntryService();

    public static EntryService getInstance() {
        return INSTANCE;
    }

    /** The largest sortIndex in the list, 0 for none. */
    public long getMaxSortIndex(List<Authority> authorities) {
        long max = 0;
        for (Authority authority : authorities) {
            max = Math.max(max, authority.getSortIndex());
        }
        return max;
    }
}
