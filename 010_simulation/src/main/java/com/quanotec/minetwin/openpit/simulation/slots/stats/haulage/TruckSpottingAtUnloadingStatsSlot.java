/*
 * Records the time a truck spends spotting at an unloading point. It adds no marker interface
 * beyond those of the truck slot base.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;

public class TruckSpottingAtUnloadingStatsSlot extends TruckStatsSlot {

    public TruckSpottingAtUnloadingStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment, haulageTask);
    }

    @Override
    public TruckSpottingAtUnloadingStatsSlot copy() {
        // Carries over the load snapshots and the destination, so the copy reports the same loads
        // and target as this slot.
        TruckSpottingAtUnloadingStatsSlot copy = new TruckSpottingAtUnloadingStatsSlot(getEquipment(), haulageTask);
        copy.beginLoad = beginLoad;
        copy.endLoad = endLoad;
        copy.destination = destination;
        return copy;
    }
}
