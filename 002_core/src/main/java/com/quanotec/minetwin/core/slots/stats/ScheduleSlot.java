/*
 * Abstract base for planned slots, fixed to a begin and end time at construction.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.core.scheduling.Slot;

public abstract class ScheduleSlot extends Slot {

  protected ScheduleSlot(double beginTime, double endTime) {
    super(beginTime, endTime);
  }

}
