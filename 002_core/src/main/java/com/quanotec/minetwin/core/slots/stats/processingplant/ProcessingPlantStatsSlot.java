/*
 * Base for the processing plant slots that fixes the equipment type to ProcessingPlant and adds no
 * state or behaviour.
 */
package com.quanotec.minetwin.core.slots.stats.processingplant;

import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;

public abstract class ProcessingPlantStatsSlot extends EquipmentStatsSlot<ProcessingPlant> {

    public ProcessingPlantStatsSlot(ProcessingPlant equipment) {
        super(equipment);
    }
}
