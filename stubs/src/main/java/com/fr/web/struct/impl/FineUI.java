package com.fr.web.struct.impl;

import com.fr.web.struct.AssembleComponent;

/**
 * Stand-in for the host platform's component of the host's user-interface library; it has no files here.
 */
public class FineUI extends AssembleComponent {
    public static final FineUI KEY = new FineUI();
}
