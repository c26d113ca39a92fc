package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.equipment.Equipment;

/**
 * Slot used for recording periods of time when moving graph agent gets stuck behind
 * another graph agent.
 */
public class GraphAgentStoppedOvertakingStatsSlot<E extends Equipment>
    extends GraphAgentStatsSlot<E>
    implements CheckedDurationSlot {
  /**
   * Uses only the base slot's state. Begin values are sampled from the agent at construction.
   */
  public GraphAgentStoppedOvertakingStatsSlot(E equipment) {
    super(equipment);
  }

  /**
   * @return A copy of this statistics slot that is bound to the same equipment.
   */
  @Override
  public GraphAgentStoppedOvertakingStatsSlot<E> copy() {
    // The copy samples the agent's current position and distance as its begin values.
    return new GraphAgentStoppedOvertakingStatsSlot<>(getEquipment());
  }
}
