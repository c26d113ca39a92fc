/*
 * Extendable stats slot bound to a mining front. It starts at the front's current time and is
 * given the front's time method as its clock.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;

public class MiningFrontStatsSlot extends ExtendableStatsSlot implements MiningFrontSlot {

  protected MiningFront miningFront;

  public MiningFrontStatsSlot(MiningFront miningFront) {
    super(miningFront.time(), miningFront::time);
    this.miningFront = miningFront;
  }

  @Override
  public MiningFront miningFront() {
    return miningFront;
  }

}
