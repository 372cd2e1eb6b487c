package com.fr.decision.fun.impl;

import com.fr.decision.fun.HttpHandler;

/**
 * Stand-in for the host platform's base class of the plug-ins' HTTP handlers.
 */
public abstract class BaseHttpHandler implements HttpHandler {
}
