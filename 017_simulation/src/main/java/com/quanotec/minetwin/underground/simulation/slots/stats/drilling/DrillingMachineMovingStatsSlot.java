/*
 * Marks a drilling machine's stats slot as a moving interval by adding the MovingStatsSlot
 * interface to the shared machine-and-task base, with no state of its own.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.drilling;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;

public class DrillingMachineMovingStatsSlot<E extends ActiveMiningFrontFeatureTask> extends DrillingMachineStatsSlot<E> implements MovingStatsSlot {

    public DrillingMachineMovingStatsSlot(DrillingMachine equipment, E drillingTask) {
        super(equipment, drillingTask);
    }

    @Override
    public DrillingMachineMovingStatsSlot<E> copy() {
        // The copy shares the machine and task, and its base constructor reads the task's mining
        // front again.
        return new DrillingMachineMovingStatsSlot<>(getEquipment(), getDrillingTask());
    }

}
