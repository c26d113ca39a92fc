/*
 * Counts the setup time of an excavator's relocation task as working time, and keeps the block the
 * relocation targets. The target block reference is taken from the task when the slot is built and
 * stays fixed after that.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.excavation;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask;

public class ExcavatorRelocationSetupStatsSlot
        extends ExcavatorStatsSlot<ExcavatorRelocationTask>
        implements WorkingSlot {

    protected MiningFront destBlock;

    public ExcavatorRelocationSetupStatsSlot(Excavator equipment,
                                             ExcavatorRelocationTask relocationTask) {
        super(equipment, relocationTask);
        destBlock = relocationTask.getMiningFront();
    }

    public MiningFront getDestBlock() {
        return destBlock;
    }

    @Override
    public ExcavatorRelocationSetupStatsSlot copy() {
        // Rebuilding from the task reads its mining front again at copy time instead of reusing
        // destBlock.
        return new ExcavatorRelocationSetupStatsSlot(getEquipment(), excavatorTask);
    }
}
