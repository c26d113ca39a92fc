package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;
import com.quanotec.minetwin.core.equipment.Equipment;

/**
 * Equipment's state before start of off schedule maintenance. Agent is moving to the node with
 * depot. Off schedule maintenance cannot start until the agent reaches depot.
 */
public class GraphAgentMovingToOffSchedulePeriodStatsSlot<E extends Equipment>
    extends GraphAgentStatsSlot<E>
    implements UnscheduledSlot, CheckedDurationSlot {

  /**
   * The period type the agent is heading to. It is shared by reference with copies and never
   * changes after construction.
   */
  protected ScheduledDowntimePeriodType offSchedulePeriodType;

  public GraphAgentMovingToOffSchedulePeriodStatsSlot(
      E equipment,
      ScheduledDowntimePeriodType offSchedulePeriodType) {
    super(equipment);
    this.offSchedulePeriodType = offSchedulePeriodType;
  }

  public ScheduledDowntimePeriodType getOffSchedulePeriodType() {
    return offSchedulePeriodType;
  }

  /**
   * @return A copy of this statistics slot that is bound to the same equipment.
   */
  @Override
  public GraphAgentMovingToOffSchedulePeriodStatsSlot<E> copy() {
    // The new slot's constructor reads the agent's current position and distance. The copy
    // therefore starts where the agent is now, not where this slot began.
    return new GraphAgentMovingToOffSchedulePeriodStatsSlot<>(getEquipment(), offSchedulePeriodType);
  }

}
