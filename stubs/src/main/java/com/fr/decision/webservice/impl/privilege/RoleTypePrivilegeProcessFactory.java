package com.fr.decision.webservice.impl.privilege;

import com.fr.decision.webservice.impl.privilege.internal.AbstractInternalPrivilegeType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's registry of internal privilege types, by internalType().
 */
public class RoleTypePrivilegeProcessFactory {
    private static final Map<String, AbstractInternalPrivilegeType> INTERNAL_TYPES = new ConcurrentHashMap<String, AbstractInternalPrivilegeType>();

    public static AbstractInternalPrivilegeType getInternalType(String internalType) {
        return INTERNAL_TYPES.get(internalType);
    }

    public static void registerInternalPrivilegeType(AbstractInternalPrivilegeType type) {
        INTERNAL_TYPES.put(type.internalType(), type);
    }
}
