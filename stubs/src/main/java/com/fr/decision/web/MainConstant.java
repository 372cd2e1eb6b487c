package com.fr.decision.web;

import com.fr.web.struct.AssembleComponent;

/**
 * Stand-in for the host platform's component of the host's page constants; it has no files here.
 */
public class MainConstant extends AssembleComponent {
    public static final MainConstant KEY = new MainConstant();
}
