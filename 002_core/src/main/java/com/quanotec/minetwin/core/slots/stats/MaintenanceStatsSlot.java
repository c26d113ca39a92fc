/*
 * Stoppage slot that also reports the Maintenance it belongs to.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Maintenance;

public interface MaintenanceStatsSlot
    extends StoppageSlot {

  public Maintenance getMaintenance();
}
