/*
 * Holds the duration of one conveyor reversion, set in the constructor and read through
 * getDuration.
 */
package com.quanotec.minetwin.core.conveyor;

public class ConveyorReversionRecord {
    protected double duration;

    public ConveyorReversionRecord(double duration) {
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
