package com.fr.event;

/**
 * Stand-in for the host platform's event type; T is the parameter its listeners receive.
 */
public interface Event<T> {
}
