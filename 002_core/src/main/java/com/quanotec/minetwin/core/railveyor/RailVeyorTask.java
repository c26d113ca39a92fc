/*
 * Gives a rail-veyor a task tied to a route, whose unloading place's inbound rail position is
 * reported as the work position, and runs registered handlers when the task is marked completed.
 * The route can be replaced after construction, and workPosition then follows the new route.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.tasks.EquipmentTask;

import java.util.ArrayList;
import java.util.List;

public class RailVeyorTask extends EquipmentTask<RailVeyor> {
  
  private RailVeyorRoute railVeyorRoute;
  
  private List<Runnable> completedHandlers = new ArrayList<>();

  public RailVeyorTask(int id, double beginTime, double endTime, RailVeyor railVeyor, RailVeyorRoute railVeyorRoute) {
    super(id, beginTime, endTime, 1d, railVeyor);
    this.railVeyorRoute = railVeyorRoute;
  }
  
  @Override
  public GeometricGraphPosition<?, ?> workPosition() {
    return railVeyorRoute.getUnloadingPlace().getInboundRailPosition();
  }
  
  public RailVeyorRoute getRailVeyorRoute() {
    return railVeyorRoute;
  }
  
  public void setRailVeyorRoute(RailVeyorRoute railVeyorRoute) {
    this.railVeyorRoute = railVeyorRoute;
  }
  
  @Override
  public boolean isPlannedWorkCompleted() {
    return super.isPlannedWorkCompleted();
  }
  
  @Override
  public String toString() {
    return super.toString() + " hash: " + hashCode();
  }
  
  @Override
  public void setCompleted() {
    // Handlers run after the superclass marks the task completed, in the order they were added;
    // they are never removed, so each later call runs all of them again.
    super.setCompleted();
    completedHandlers.forEach(h -> h.run());
  }
  
  public void addCompletedHandler(Runnable completedHandler) {
    completedHandlers.add(completedHandler);
  }
  
}
