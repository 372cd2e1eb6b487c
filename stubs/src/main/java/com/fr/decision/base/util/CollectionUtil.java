package com.fr.decision.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's collection helper: maps a list element by element.
 */
public class CollectionUtil {
    /** A new list of what convert answers for each element, nulls included. */
    public static <T, R> List<R> map(List<T> list, MapIteratee<T, R> iteratee) throws Exception {
        List<R> result = new ArrayList<R>(list.size());
        for (T item : list) {
            result.add(iteratee.convert(item));
        }
        return result;
    }

    public interface MapIteratee<T, R> {
        R convert(T item) throws Exception;
    }
}
