package com.fr.decision.webservice.url.alias;

/**
 * Stand-in for the host platform's URL alias: a public path and the route it maps to.
 */
public class URLAlias {
    private final String aliasPath;
    private final String targetPath;

    URLAlias(String aliasPath, String targetPath) {
        this.aliasPath = aliasPath;
        this.targetPath = targetPath;
    }

    public String getAliasPath() {
        return aliasPath;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
