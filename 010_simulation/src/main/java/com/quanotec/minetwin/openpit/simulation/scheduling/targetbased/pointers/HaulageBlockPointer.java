/*
 * Mining-front pointer for haulage blocks: it exposes the block's remaining stocks and whether the
 * newest active-front slot in its sequence is a haulage slot.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.HaulageBlockSlot;
import com.quanotec.utils.container.Accumulator;

public class HaulageBlockPointer extends OpenpitMiningFrontPointer<HaulageBlockFeature> {

    public HaulageBlockPointer(OpenpitTargetBasedSchedule schedule, HaulageBlockFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    public Accumulator<Material> remainingMaterial() {
        return activeMiningFrontFeature().getStocks();
    }

    public boolean lastScheduledSlotIsHaulage() {
        // Picks the last ActiveMiningFrontSlot, and gives false when that slot is another kind or
        // when none exists.
        return sequence().lastSlot(s -> s instanceof ActiveMiningFrontSlot)
                instanceof HaulageBlockSlot;
    }

}
