/*
 * Conveyor statistics slot marked with the WorkingSlot interface. copy hands only the current
 * conveyor to the constructor and returns a new slot of the same kind.
 */
package com.quanotec.minetwin.core.slots.stats.conveyor;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class ConveyorWorkingStatsSlot extends ConveyorStatsSlot implements WorkingSlot {

    public ConveyorWorkingStatsSlot(Conveyor conveyor) {
        super(conveyor);
    }

    @Override
    public ConveyorWorkingStatsSlot copy() {
        return new ConveyorWorkingStatsSlot(getEquipment());
    }
}
