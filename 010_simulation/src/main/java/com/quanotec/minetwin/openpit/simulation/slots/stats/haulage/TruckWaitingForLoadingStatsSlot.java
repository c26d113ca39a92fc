/*
 * Records the time a truck waits before it is loaded. It adds no marker interface beyond those of
 * the truck slot base.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;

public class TruckWaitingForLoadingStatsSlot extends TruckStatsSlot {

    public TruckWaitingForLoadingStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment, haulageTask);
    }

    @Override
    public TruckWaitingForLoadingStatsSlot copy() {
        // Carries over the load snapshots and the destination, so the copy reports the same
        // figures as this slot.
        TruckWaitingForLoadingStatsSlot copy = new TruckWaitingForLoadingStatsSlot(getEquipment(), haulageTask);
        copy.beginLoad = beginLoad;
        copy.endLoad = endLoad;
        copy.destination = destination;
        return copy;
    }
}
