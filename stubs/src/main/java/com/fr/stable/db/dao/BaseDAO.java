/*
 * Entities sit by id in the session's table; add and update both overwrite.
 */
package com.fr.stable.db.dao;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.stable.db.session.DAOSession;

import java.util.Map;

/**
 * Stand-in for the host platform's base DAO: rows of one entity class in the session's table.
 */
public abstract class BaseDAO<T extends BaseEntity> {
    private final DAOSession session;

    public BaseDAO(DAOSession session) {
        this.session = session;
    }

    protected abstract Class<T> getEntityClass();

    public void add(T entity) {
        table().put(entity.getId(), entity);
    }

    public T getById(String id) {
        return getEntityClass().cast(table().get(id));
    }

    public void update(T entity) {
        table().put(entity.getId(), entity);
    }

    public void remove(String id) {
        table().remove(id);
    }

    private Map<String, BaseEntity> table() {
        return session.table(getEntityClass());
    }
}
