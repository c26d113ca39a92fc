package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;

/**
 * Common interface for slots that represent activities performed by the graph agent.
 */
public interface GraphAgentSlot extends IntervalLike {

  /**
   * Position on the agent graph where the slot's activity starts.
   */
  public GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> getBeginPosition();

  /**
   * Position where the activity ends. Stats slots return the agent's live position while still
   * open.
   */
  public GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> getEndPosition();

}
