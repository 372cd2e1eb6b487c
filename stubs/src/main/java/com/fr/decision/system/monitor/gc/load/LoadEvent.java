package com.fr.decision.system.monitor.gc.load;

import com.fr.event.Event;

/**
 * Stand-in for the host platform's memory load event, fired by its memory monitor.
 */
public enum LoadEvent implements Event<LoadLevelWrapper> {
    NOTIFICATION
}
