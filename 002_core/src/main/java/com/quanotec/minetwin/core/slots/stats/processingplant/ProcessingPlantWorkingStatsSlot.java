/*
 * Marks a processing plant's working time; of the three concrete plant slots, it is the one tagged
 * WorkingSlot, and copy() builds it from the plant alone.
 */
package com.quanotec.minetwin.core.slots.stats.processingplant;

import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class ProcessingPlantWorkingStatsSlot extends ProcessingPlantStatsSlot implements WorkingSlot {

    public ProcessingPlantWorkingStatsSlot(ProcessingPlant equipment) {
        super(equipment);
    }

    @Override
    public ProcessingPlantWorkingStatsSlot copy() {
        return new ProcessingPlantWorkingStatsSlot(getEquipment());
    }
}
