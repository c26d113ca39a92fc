/*
 * Reports what a truck took on during a loading slot as the end load minus the begin load, both as
 * a total and per material.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.slots.stats.LoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.utils.container.Accumulator;

public class TruckLoadingStatsSlot extends TruckStatsSlot implements LoadingStatsSlot {

    public TruckLoadingStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment, haulageTask);
    }

    /**
     * Example: a begin load of 20 t and an end load of 95 t give 75 t. While the slot is open, the
     * end load is the bunker's live contents.
     */
    public double getLoadedTonnes() {
        return getEndLoad().getSum() - getBeginLoad().getSum();
    }

    public Accumulator<Material> getLoadedAccumulator() {
        // Adds the begin accumulator, scaled by -1, to the end accumulator, which gives the
        // difference for each material.
        return getEndLoad().getSum(getBeginLoad().getMultiplied(-1.0));
    }

    @Override
    public TruckLoadingStatsSlot copy() {
        TruckLoadingStatsSlot copy = new TruckLoadingStatsSlot(getEquipment(), haulageTask);
        // The load snapshots and the destination are shared by reference with this slot and
        // replace the values the constructor read from the truck and the task.
        copy.beginLoad = beginLoad;
        copy.endLoad = endLoad;
        copy.destination = destination;
        return copy;
    }
}
