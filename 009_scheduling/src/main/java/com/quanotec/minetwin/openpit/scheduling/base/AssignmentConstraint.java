package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;

/**
 * Class represents an external assignment request to the scheduling object
 */
public abstract class AssignmentConstraint {

    public abstract Equipment getEquipment();

    public abstract Location getLocation();

    /**
     * May return null when the request does not name a route, as LoaderAssignment does.
     */
    public abstract Route getRoute();
}
