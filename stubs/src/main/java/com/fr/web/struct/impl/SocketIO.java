package com.fr.web.struct.impl;

import com.fr.web.struct.AssembleComponent;

/**
 * Stand-in for the host platform's component of the host's socket library; it has no files here.
 */
public class SocketIO extends AssembleComponent {
    public static final SocketIO KEY = new SocketIO();
}
