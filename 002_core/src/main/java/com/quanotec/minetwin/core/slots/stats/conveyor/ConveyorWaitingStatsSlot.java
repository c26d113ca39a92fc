/*
 * Conveyor statistics slot marked with the IdlingSlot interface. copy passes only the conveyor to
 * the constructor, so the new slot is bound to the same conveyor.
 */
package com.quanotec.minetwin.core.slots.stats.conveyor;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;

public class ConveyorWaitingStatsSlot extends ConveyorStatsSlot implements IdlingSlot {

    public ConveyorWaitingStatsSlot(Conveyor conveyor) {
        super(conveyor);
    }

    @Override
    public ConveyorWaitingStatsSlot copy() {
        return new ConveyorWaitingStatsSlot(getEquipment());
    }
}
