package com.fr.stable.db.entity;

/**
 * Stand-in for the host platform's base of stored entities: the entity's id.
 */
public abstract class BaseEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
