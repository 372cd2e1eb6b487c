package com.fr.stable.db.data;

/**
 * Stand-in for the host platform's base of data records: the record's id.
 */
public abstract class BaseDataRecord {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
