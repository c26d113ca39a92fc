/*
 * Abstract base that fixes the equipment type of the statistics slot to Conveyor. It adds no state
 * and only passes the conveyor up to the parent.
 */
package com.quanotec.minetwin.core.slots.stats.conveyor;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;

public abstract class ConveyorStatsSlot extends EquipmentStatsSlot<Conveyor> {

    protected ConveyorStatsSlot(Conveyor conveyor) {
        super(conveyor);
    }
}
