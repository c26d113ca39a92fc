/*
 * Carries an external request that one loader work at one location;
 * LoaderAssignmentAlternative.assignment matches such constraints to candidates by equipment and
 * location identity.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;

/**
 * Represents an external assignment request for a single Loader to work at a given Location
 */
public class LoaderAssignment extends AssignmentConstraint {

    private Loader loader;
    private Location location;


    public LoaderAssignment(Loader loader, Location location) {
        this.loader = loader;
        this.location = location;
    }

    @Override
    public Equipment getEquipment() {
        return loader;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    /**
     * A loader request binds only a location, so the route is null.
     */
    @Override
    public Route getRoute() {
        return null;
    }
}
