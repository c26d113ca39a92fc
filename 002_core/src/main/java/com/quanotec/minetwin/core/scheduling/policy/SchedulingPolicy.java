/*
 * Holds the percentile value that every scheduling policy shares; subclasses add their own
 * settings.
 */
package com.quanotec.minetwin.core.scheduling.policy;

public abstract class SchedulingPolicy {

    protected double percentile;

    public SchedulingPolicy(double percentile) {
        this.percentile = percentile;
    }

    public double getPercentile() {
        return percentile;
    }
}
