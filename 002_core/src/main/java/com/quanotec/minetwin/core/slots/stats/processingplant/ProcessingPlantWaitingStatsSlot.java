/*
 * Marks a stretch in which a processing plant waits; it holds no state of its own, so it is copied
 * from the plant alone.
 */
package com.quanotec.minetwin.core.slots.stats.processingplant;

import com.quanotec.minetwin.core.processingplant.ProcessingPlant;

public class ProcessingPlantWaitingStatsSlot extends ProcessingPlantStatsSlot {

    public ProcessingPlantWaitingStatsSlot(ProcessingPlant equipment) {
        super(equipment);
    }

    @Override
    public ProcessingPlantWaitingStatsSlot copy() {
        return new ProcessingPlantWaitingStatsSlot(getEquipment());
    }
}
