/*
 * Assignment constraint that ties a truck to a route; it names no location, since the binding is
 * to the route itself.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;

public class TruckAssignment extends AssignmentConstraint {

  private Truck truck;
  private Route route;

  public TruckAssignment(Truck truck, Route route) {
    this.truck = truck;
    this.route = route;
  }

  @Override
  public Equipment getEquipment() {
    return truck;
  }

  @Override
  public Location getLocation() {
    // A truck constraint has no location, so this is null; callers must not dereference it.
    return null;
  }

  @Override
  public Route getRoute() {
    return route;
  }
}
