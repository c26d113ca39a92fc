/*
 * Common base of transportation sources and destinations: a name, an availability flag and
 * handlers for availability changes.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.minetwin.core.MineAreasClosureOwner;

public interface TransportationLocation extends MineAreasClosureOwner {
    String getName();

    boolean isAvailable();

    void addAvailabilityChangedHandler(Runnable handler);
    void removeAvailabilityChangedHandler(Runnable handler);
}
