package com.fr.decision.authority.data;

/**
 * Stand-in for the host platform's user: id and user name.
 */
public class User {
    private String id;
    private String userName;

    public User id(String id) {
        this.id = id;
        return this;
    }

    public User userName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
