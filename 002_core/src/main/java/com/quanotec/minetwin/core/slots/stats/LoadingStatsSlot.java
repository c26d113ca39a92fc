/*
 * Haulage slot that also reports the transportation source it loaded from.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.graph.TransportationSource;

public interface LoadingStatsSlot
    extends HaulageStatsSlot {

  public TransportationSource getSource();
}
