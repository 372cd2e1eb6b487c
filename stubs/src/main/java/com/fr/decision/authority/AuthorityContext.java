package com.fr.decision.authority;

import com.fr.decision.authority.controller.CustomRoleController;
import com.fr.decision.authority.controller.DefaultAuthorityController;
import com.fr.decision.authority.controller.provider.expander.AuthorityExpanderProvider;
import com.fr.decision.fun.impl.AbstractAuthorityExpandTypesProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's authority context: the one in-memory authority store, its
 * custom roles and the expanders that registered providers give.
 */
public class AuthorityContext {
    private static final AuthorityContext INSTANCE = new AuthorityContext();

    private final Map<Integer, AuthorityExpanderProvider> expanders = new ConcurrentHashMap<Integer, AuthorityExpanderProvider>();
    private final DefaultAuthorityController authorityController = new DefaultAuthorityController(expanders);
    private final CustomRoleController customRoleController = new CustomRoleController();

    public AuthorityContext() {
    }

    public static AuthorityContext getInstance() {
        return INSTANCE;
    }

    public DefaultAuthorityController getAuthorityController() {
        return authorityController;
    }

    public CustomRoleController getCustomRoleController() {
        return customRoleController;
    }

    /** Keeps each expander the provider registers, by its expand type (as the host does for a plug-in). */
    public void registerExpandTypes(AbstractAuthorityExpandTypesProvider provider) {
        for (AuthorityExpanderProvider expander : provider.registerProviders()) {
            expanders.put(expander.getExpandType(), expander);
        }
    }
}
