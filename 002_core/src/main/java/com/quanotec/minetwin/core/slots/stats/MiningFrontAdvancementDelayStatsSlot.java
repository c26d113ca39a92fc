/*
 * Mining front stats slot that carries the advancement delay record it was created with. Timing
 * and the front reference come from MiningFrontStatsSlot, which starts the slot at the front's
 * current time.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayRecord;

public class MiningFrontAdvancementDelayStatsSlot extends MiningFrontStatsSlot {

  protected AdvancementDelayRecord advancementDelayRecord;

  public MiningFrontAdvancementDelayStatsSlot(
      MiningFront miningFront,
      AdvancementDelayRecord advancementDelayRecord) {
    super(miningFront);
    this.advancementDelayRecord = advancementDelayRecord;
  }

  public AdvancementDelayRecord getAdvancementDelayRecord() {
    return advancementDelayRecord;
  }

}
