/*
 * Links a stoppage to its duration, which can depend on start time.
 */
package com.quanotec.minetwin.core;

public interface StoppageEvent {
    Stoppage getStoppage();

    double getDurationIfStartsAtTime(double startTime);

    double getOriginalDuration();
}
