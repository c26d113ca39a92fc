/*
 * Planned working slot with fixed begin and end times that carries a graph agent task of type T.
 * Subclasses such as RailVeyorScheduleSlot supply begin and end positions derived from that task.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.tasks.Task;

public class GraphAgentScheduleSlot<T extends Task>
    extends ScheduleSlot
    implements GraphAgentSlot, WorkingSlot {

  /**
   * getTask returns this with its concrete type T, so subclasses need no cast.
   */
  protected T task;

  public GraphAgentScheduleSlot(double beginTime, double endTime, T task) {
    super(beginTime, endTime);
    this.task = task;
  }

  public T getTask() {
    return task;
  }

  @Override
  public GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> getBeginPosition() {
    throw new RuntimeException("not implemented");
  }

  @Override
  public GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> getEndPosition() {
    throw new RuntimeException("not implemented");
  }

}
