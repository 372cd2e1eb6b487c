package com.fr.decision.webservice.impl.privilege.internal;

/**
 * Stand-in for the host platform's internal privilege type: a kind of privilege, the entry types
 * it may be given on and its locale key.
 */
public abstract class AbstractInternalPrivilegeType {
    public abstract String internalType();

    public abstract Integer[] acceptEntityTypes();

    public abstract String internalPrivilegeLocaleKey();
}
