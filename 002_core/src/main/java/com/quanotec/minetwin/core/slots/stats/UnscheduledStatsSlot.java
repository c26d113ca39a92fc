/*
 * Stoppage slot that also reports the unscheduled event behind it.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.UnscheduledEvent;

public interface UnscheduledStatsSlot
    extends StoppageSlot {

  public UnscheduledEvent getUnscheduledEvent();
}
