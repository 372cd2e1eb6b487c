package com.fr.stable.db.session;

import com.fr.stable.db.entity.BaseEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's database session: every session reaches the one in-memory
 * database, a table per entity class keyed by entity id.
 */
public class DAOSession {
    private static final Map<Class<?>, Map<String, BaseEntity>> TABLES = new ConcurrentHashMap<Class<?>, Map<String, BaseEntity>>();

    /** The table of that entity class, made when first asked for. */
    public Map<String, BaseEntity> table(Class<? extends BaseEntity> entityClass) {
        Map<String, BaseEntity> table = TABLES.get(entityClass);
        if (table == null) {
            TABLES.putIfAbsent(entityClass, new ConcurrentHashMap<String, BaseEntity>());
            table = TABLES.get(entityClass);
        }
        return table;
    }
}
