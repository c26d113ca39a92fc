/*
 * Stoppage slot that also reports the scheduled downtime period type behind it.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;

public interface OffScheduleStatsSlot
    extends StoppageSlot {

  public ScheduledDowntimePeriodType getScheduledDowntimePeriodType();
}
