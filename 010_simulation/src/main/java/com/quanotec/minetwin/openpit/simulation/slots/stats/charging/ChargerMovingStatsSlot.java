/*
 * Marks periods in which a charger moves while bound to a charging task. It keeps no counters of
 * its own, and copy() builds a new slot from the same charger and task.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.charging;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;

public class ChargerMovingStatsSlot
        extends ChargerStatsSlot
        implements MovingStatsSlot {

    public ChargerMovingStatsSlot(Charger equipment, ChargingTask chargingTask) {
        super(equipment, chargingTask);
    }

    @Override
    public ChargerMovingStatsSlot copy() {
        return new ChargerMovingStatsSlot(getEquipment(), chargingTask);
    }
}
