/*
 * Reports what a truck discharged during an unloading slot as the begin load minus the end load,
 * both as a total and per material.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.slots.stats.UnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.utils.container.Accumulator;

public class TruckUnloadingStatsSlot extends TruckStatsSlot implements UnloadingStatsSlot {

    public TruckUnloadingStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment, haulageTask);
    }

    public double getUnloadedTonnes() {
        // Example: 90 t at the start and 5 t at the end give 85 t. An open slot uses the live
        // bunker contents as its end load.
        return getBeginLoad().getSum() - getEndLoad().getSum();
    }

    public Accumulator<Material> getUnloadedAccumulator() {
        // Scales the end accumulator by -1 and adds it to the begin accumulator, which gives the
        // difference for each material.
        return getBeginLoad().getSum(getEndLoad().getMultiplied(-1.0));
    }

    @Override
    public TruckUnloadingStatsSlot copy() {
        TruckUnloadingStatsSlot copy = new TruckUnloadingStatsSlot(getEquipment(), haulageTask);
        copy.beginLoad = beginLoad;
        copy.endLoad = endLoad;
        copy.destination = destination;
        return copy;
    }
}
