package com.fr.decision.fun.impl;

import com.fr.decision.fun.HttpHandler;

/**
 * Stand-in for the host platform's provider of a plug-in's HTTP handlers.
 */
public abstract class AbstractHttpHandlerProvider {
    public abstract HttpHandler[] registerHandlers();

    public abstract int currentAPILevel();

    public abstract String mark4Provider();
}
