package com.fr.decision.fun.impl;

import com.fr.decision.authority.controller.provider.expander.AuthorityExpanderProvider;

/**
 * Stand-in for the host platform's provider of authority expand types: the expanders a plug-in
 * adds to the authority store.
 */
public abstract class AbstractAuthorityExpandTypesProvider {
    public abstract AuthorityExpanderProvider[] registerProviders();

    public abstract int currentAPILevel();

    public abstract String mark4Provider();
}
