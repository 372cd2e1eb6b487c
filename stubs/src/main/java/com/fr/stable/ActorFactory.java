package com.fr.stable;

/**
 * Stand-in for the host platform's actor registry: names the way a template is executed.
 * Only writing ("write") is served here.
 */
public class ActorFactory {
    public static final String WRITE = "write";

    /** The actor of that type; an unknown type is refused. */
    public static String getActor(String type) {
        if (!WRITE.equals(type)) {
            throw new IllegalArgumentException("No actor of type " + type);
        }
        return type;
    }
}
