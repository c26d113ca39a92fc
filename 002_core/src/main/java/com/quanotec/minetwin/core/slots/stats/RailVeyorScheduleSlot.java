/*
 * Schedule slot for a rail veyor task whose begin and end positions are derived from the task's
 * route instead of being stored.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.railveyor.RailVeyorTask;

public class RailVeyorScheduleSlot extends GraphAgentScheduleSlot<RailVeyorTask> {

  public RailVeyorScheduleSlot(double beginTime, double endTime, RailVeyorTask task) {
    super(beginTime, endTime, task);
  }

  @Override
  public GeometricGraphPosition<RailNode, RailGraphArc> getBeginPosition() {
    // Recomputed from the route on each call: the outbound rail position of the route's first
    // loading place.
    return getTask().getRailVeyorRoute().getLoadingPlaces().getFirst().getOutboundRailPosition();
  }

  @Override
  public GeometricGraphPosition<RailNode, RailGraphArc> getEndPosition() {
    // Recomputed on each call: the inbound rail position of the route's single unloading place.
    return getTask().getRailVeyorRoute().getUnloadingPlace().getInboundRailPosition();
  }

}
