/*
 * Records a graph agent's stats interval while it heads for maintenance, keeping the Maintenance
 * it relates to. Begin position and distance come from the superclass constructor, which reads the
 * live agent.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Maintenance;
import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentMovingToMaintenanceStatsSlot<E extends Equipment>
    extends GraphAgentStatsSlot<E>
    implements UnscheduledSlot, CheckedDurationSlot {

  protected Maintenance maintenance;

  public GraphAgentMovingToMaintenanceStatsSlot(E equipment, Maintenance maintenance) {
    super(equipment);
    this.maintenance = maintenance;
  }

  public Maintenance getMaintenance() {
    return maintenance;
  }

  /**
   * @return A copy of this statistics slot that is bound to the same equipment.
   */
  @Override
  public GraphAgentMovingToMaintenanceStatsSlot<E> copy() {
    // The copy goes through the constructor, so its begin position and distance are read from the
    // agent at copy time, not taken from this slot.
    return new GraphAgentMovingToMaintenanceStatsSlot<>(getEquipment(), maintenance);
  }

}
