/*
 * Marks a stretch in which a processing plant is blocked; it adds no state, so copy() needs only
 * the plant.
 */
package com.quanotec.minetwin.core.slots.stats.processingplant;

import com.quanotec.minetwin.core.processingplant.ProcessingPlant;

public class ProcessingPlantBlockedStatsSlot extends ProcessingPlantStatsSlot {

    public ProcessingPlantBlockedStatsSlot(ProcessingPlant equipment) {
        super(equipment);
    }

    @Override
    public ProcessingPlantBlockedStatsSlot copy() {
        return new ProcessingPlantBlockedStatsSlot(getEquipment());
    }
}
