/* Stand-in for the host's SpacerEvent (education utils, not available): logs how long a named step took. */
package com.ti.education.utils.spacer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SpacerEvent {

    private final String name;
    private final Logger logger;
    private long startNanos = -1;

    public SpacerEvent(String name, Logger logger) {
        this.name = name;
        this.logger = logger != null ? logger : Logger.getLogger(SpacerEvent.class.getName());
    }

    public void start() {
        startNanos = System.nanoTime();
        logger.log(Level.FINE, "{0}: started", name);
    }

    /** Logs the time since start() and returns it in milliseconds. */
    public long stop() {
        long ms = startNanos < 0 ? 0 : (System.nanoTime() - startNanos) / 1000000L;
        logger.log(Level.INFO, "{0}: {1} ms", new Object[] {name, ms});
        startNanos = -1;
        return ms;
    }
}
