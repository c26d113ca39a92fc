/*
 * Marks a shotcrete machine's moving period as a stats slot. It adds nothing beyond the machine
 * and task state held by the base slot and the MovingStatsSlot marker.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;

public class ShotcreteMachineMovingStatsSlot extends ShotcreteMachineStatsSlot implements MovingStatsSlot {

    public ShotcreteMachineMovingStatsSlot(ShotcreteMachine equipment, ShotcretingTask shotcretingTask) {
        super(equipment, shotcretingTask);
    }

    @Override
    public ShotcreteMachineMovingStatsSlot copy() {
        // The copy is built through the constructor from the same machine and task, so it starts
        // with no state of its own.
        return new ShotcreteMachineMovingStatsSlot(getEquipment(), getShotcretingTask());
    }
}
