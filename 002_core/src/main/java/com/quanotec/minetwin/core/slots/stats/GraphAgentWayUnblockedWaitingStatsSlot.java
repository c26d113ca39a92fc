package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.equipment.Equipment;

/**
 * Slot used for recording periods of time when moving graph agent waits for the way ahead
 * to be unblocked by another graph agent.
 */
public class GraphAgentWayUnblockedWaitingStatsSlot<E extends Equipment>
    extends GraphAgentStatsSlot<E>
    implements CheckedDurationSlot {

  /**
   * The agent in front, of the same type E as the waiting equipment. Copies keep the same blocking
   * agent.
   */
  private E aheadBlockingAgent;

  public GraphAgentWayUnblockedWaitingStatsSlot(E equipment, E aheadBlockingAgent) {
    super(equipment);

    this.aheadBlockingAgent = aheadBlockingAgent;
  }

  /**
   * @return A copy of this statistics slot that is bound to the same equipment.
   */
  @Override
  public GraphAgentWayUnblockedWaitingStatsSlot<E> copy() {
    // The copy's begin values are re-read from the agent at copy time.
    return new GraphAgentWayUnblockedWaitingStatsSlot<>(getEquipment(), aheadBlockingAgent);
  }

  public E getAheadBlockingAgent() {
    return aheadBlockingAgent;
  }
}
