/*
 * Conveyor statistics slot that implements no marker interface. copy builds a fresh slot bound to
 * the same conveyor.
 */
package com.quanotec.minetwin.core.slots.stats.conveyor;

import com.quanotec.minetwin.core.conveyor.Conveyor;

public class ConveyorBlockedStatsSlot extends ConveyorStatsSlot {

    public ConveyorBlockedStatsSlot(Conveyor conveyor) {
        super(conveyor);
    }

    @Override
    public ConveyorBlockedStatsSlot copy() {
        return new ConveyorBlockedStatsSlot(getEquipment());
    }
}
