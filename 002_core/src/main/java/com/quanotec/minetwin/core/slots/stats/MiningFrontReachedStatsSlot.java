/*
 * Mining front stats slot marked as unscheduled through the UnscheduledSlot interface; it adds no
 * state.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.miningfront.MiningFront;

public class MiningFrontReachedStatsSlot extends MiningFrontStatsSlot implements UnscheduledSlot {

  public MiningFrontReachedStatsSlot(MiningFront miningFront) {
    super(miningFront);
  }

}
