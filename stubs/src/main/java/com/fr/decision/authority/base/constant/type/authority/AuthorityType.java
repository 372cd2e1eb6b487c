package com.fr.decision.authority.base.constant.type.authority;

/**
 * Stand-in for the host platform's base of authority types; each type is one instance, compared
 * with ==.
 */
public abstract class AuthorityType {
    protected AuthorityType() {
    }
}
