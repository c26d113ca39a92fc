package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.equipment.Equipment;

/**
 * Slot used for recording periods of time when moving graph agent is waiting for passing other agents
 */
public class GraphAgentWaitingForPassbyStatsSlot<E extends Equipment>
    extends GraphAgentStatsSlot<E>
    implements CheckedDurationSlot {
  /**
   * Begin position and distance are captured from the agent now.
   */
  public GraphAgentWaitingForPassbyStatsSlot(E equipment) {
    super(equipment);
  }

  /**
   * @return A copy of this statistics slot that is bound to the same equipment.
   */
  @Override
  public GraphAgentWaitingForPassbyStatsSlot<E> copy() {
    // The copy's begin values come from the agent's current state, not from this slot.
    return new GraphAgentWaitingForPassbyStatsSlot<>(getEquipment());
  }
}
