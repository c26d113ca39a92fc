/*
 * Haulage slot that also reports the transportation destination it unloaded at.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.graph.TransportationDestination;

public interface UnloadingStatsSlot
    extends HaulageStatsSlot {

  public TransportationDestination getDestination();
}
