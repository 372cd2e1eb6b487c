package com.fr.stable.fun.impl;

/**
 * Stand-in for the host platform's locale finder: names the classpath base of a plug-in's bundle.
 */
public abstract class AbstractLocaleFinder {
    public abstract String find();
}
