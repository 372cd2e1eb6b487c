package com.fr.decision.webservice.url.alias;

/**
 * Stand-in for the host platform's URL alias factory.
 */
public class URLAliasFactory {
    /** Maps the public path to a plug-in route; here a route is the handler's own path. */
    public static URLAlias createPluginAlias(String aliasPath, String route) {
        return new URLAlias(aliasPath, route);
    }
}
