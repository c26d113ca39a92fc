/*
 * Tracks the charging of a stope: the chargers present when the slot is built, and the wells
 * charged since then. While the slot is open, the count is the feature's total minus the total at
 * construction. close freezes the count, and open sets it back to the -1 marker.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StopeChargingStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected int initialCompletedWellsCount = 0;
    protected int completedWellsCount = -1;
    protected List<Charger> equipments;

    public StopeChargingStatsSlot(MiningFront stope) {
        super(stope);
        // The chargers are copied into a new list, so later changes to the feature's current
        // chargers do not alter this slot's equipment.
        equipments = new ArrayList<>(miningFront().getFeature(ChargingStopeFeature.class).getCurrentChargers());
        this.initialCompletedWellsCount = miningFront().getFeature(ChargingStopeFeature.class).getCompletedWellsCount();
    }


    public int getCompletedWellsCount() {
        // Any negative stored value means the count is read live. For example, 5 wells completed
        // at construction and 9 now gives 4.
        return completedWellsCount < 0 ? miningFront().getFeature(ChargingStopeFeature.class).getCompletedWellsCount() - initialCompletedWellsCount : completedWellsCount;
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(ChargingStopeFeature.class).getEndOffset();
    }

    /**
     * Closes the slot, keeping the completed wells count readable after it was closed.
     */
    @Override
    public void close() {
        this.completedWellsCount = this.getCompletedWellsCount();
        super.close();
    }

    /**
     * Opens the slot and returns the completed wells count to live calculation.
     *
     * @param timeSupplier a function that returns current time in simulation.
     */
    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        this.completedWellsCount = -1;
    }

    public List<Charger> getEquipments() {
        return equipments;
    }
}
