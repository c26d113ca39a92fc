/*
 * Marks the periods when a drilling machine is moving as their own stats slot. It adds only the
 * MovingStatsSlot marker to the task, block feature and mining front held by the drilling slot
 * base.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.drilling;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;

public class DrillingMachineMovingStatsSlot extends DrillingMachineStatsSlot implements MovingStatsSlot {

    public DrillingMachineMovingStatsSlot(DrillingMachine equipment, DrillingTask drillingTask) {
        super(equipment, drillingTask);
    }

    @Override
    public DrillingMachineMovingStatsSlot copy() {
        // Only the machine and the task are passed on, so the copy's base constructor reads the
        // task's active block feature again at copy time.
        return new DrillingMachineMovingStatsSlot(getEquipment(), drillingTask);
    }
}
