/*
 * A time slot in which one loader works at one location at a given rate. The loaded mass is the
 * rate times the slot's length, and the time fraction is stored and returned but not used in any
 * computation here.
 */
package com.quanotec.minetwin.openpit.scheduling.slots;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.network.Location;

public class LoadingSlot extends SchedulingSlot {

    private Location location;
    private Loader loader;

    private double loadingRate;
    private double loadingTimeFraction;

    public LoadingSlot(
            int id,
            Interval interval,
            Location location,
            Loader loader,
            double loadingRate,
            double loadingTimeFraction
    ) {
        super(id, interval);
        this.location = location;
        this.loader = loader;
        this.loadingRate = loadingRate;
        this.loadingTimeFraction = loadingTimeFraction;
    }

    public Loader loader() {
        return loader;
    }

    public Location location() {
        return location;
    }

    public double loadingRate() {
        return loadingRate;
    }

    public double loadingTimeFraction() {
        return loadingTimeFraction;
    }

    public double loadingMass() {
        // A rate of 500 over a slot of length 2 gives 1000; a zero-length slot gives 0 whatever
        // the rate.
        return loadingRate() * length();
    }

    @Override
    public String toString() {
        return "Load " + loadingMass() + "t at " + location + " during " + super.toString();
    }

    @Override
    public LoadingSlot copy() {
        // The interval is rebuilt from the bounds, while location and loader are shared with the
        // original.
        return new LoadingSlot(id(), Interval.of(min(), max()), location, loader,
                loadingRate, loadingTimeFraction);
    }

}
