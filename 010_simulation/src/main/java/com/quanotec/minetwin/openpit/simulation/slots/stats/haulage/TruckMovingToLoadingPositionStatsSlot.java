/*
 * Marks a truck's travel toward its loading point as a moving stats slot. All load and destination
 * tracking comes from the truck slot base.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;

public class TruckMovingToLoadingPositionStatsSlot extends TruckStatsSlot implements MovingStatsSlot {

    public TruckMovingToLoadingPositionStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment, haulageTask);
    }

    @Override
    public TruckMovingToLoadingPositionStatsSlot copy() {
        // The new slot takes the begin load, end load and destination from this one, replacing
        // what its constructor read from the truck and the task.
        TruckMovingToLoadingPositionStatsSlot copy = new TruckMovingToLoadingPositionStatsSlot(getEquipment(), haulageTask);
        copy.beginLoad = beginLoad;
        copy.endLoad = endLoad;
        copy.destination = destination;
        return copy;
    }
}
