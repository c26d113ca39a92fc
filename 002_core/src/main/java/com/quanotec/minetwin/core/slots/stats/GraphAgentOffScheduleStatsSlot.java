/*
 * Records a graph agent's stats interval spent in an off-schedule downtime period. The period type
 * serves as both its scheduled period type and its stoppage type, and the cost is read from it.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentOffScheduleStatsSlot<E extends Equipment>
    extends GraphAgentStatsSlot<E>
    implements OffScheduleStatsSlot {

  protected ScheduledDowntimePeriodType scheduledDowntimePeriodType;

  public GraphAgentOffScheduleStatsSlot(
      E equipment,
      ScheduledDowntimePeriodType scheduledDowntimePeriodType) {
    super(equipment);
    this.scheduledDowntimePeriodType = scheduledDowntimePeriodType;
  }

  @Override
  public ScheduledDowntimePeriodType getScheduledDowntimePeriodType() {
    return scheduledDowntimePeriodType;
  }

  @Override
  public Stoppage getStoppageType() {
    // The same object is returned as the stoppage type, so ScheduledDowntimePeriodType must be
    // assignable to Stoppage.
    return scheduledDowntimePeriodType;
  }

  @Override
  public double getStoppageCost() {
    // The cost is read from the period type on each call and is not stored in the slot.
    return scheduledDowntimePeriodType.getCost();
  }

  /**
   * @return A copy of this statistics slot that is bound to the same equipment.
   */
  @Override
  public GraphAgentOffScheduleStatsSlot<E> copy() {
    // The constructor reads the agent's current position and odometer, so the copy begins at copy
    // time.
    return new GraphAgentOffScheduleStatsSlot<>(getEquipment(), scheduledDowntimePeriodType);
  }

}
