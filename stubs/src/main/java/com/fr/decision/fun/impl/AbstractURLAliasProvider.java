package com.fr.decision.fun.impl;

import com.fr.decision.webservice.url.alias.URLAlias;

/**
 * Stand-in for the host platform's provider of a plug-in's URL aliases.
 */
public abstract class AbstractURLAliasProvider {
    public abstract URLAlias[] registerAlias();

    public abstract int currentAPILevel();

    public abstract String mark4Provider();
}
