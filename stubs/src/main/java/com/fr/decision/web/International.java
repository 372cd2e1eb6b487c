package com.fr.decision.web;

import com.fr.web.struct.AssembleComponent;

/**
 * Stand-in for the host platform's component of the host's page texts; it has no files here.
 */
public class International extends AssembleComponent {
    public static final International KEY = new International();
}
