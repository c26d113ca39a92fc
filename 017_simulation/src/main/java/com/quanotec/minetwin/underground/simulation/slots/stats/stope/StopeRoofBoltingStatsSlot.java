/*
 * Counts the roof bolts completed at a stope during one slot. The constructor copies the feature's
 * current roof-bolting equipment list and records its completed-bolt count as a baseline.
 * getCompletedBoltsCount returns the live count minus that baseline until close freezes it, ahead
 * of the parent storing the end offset. Open restores the sentinel so reads are live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StopeRoofBoltingStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected int initialCompletedBoltsCount = 0;
    /**
     * -1 means the count is not yet frozen. The check is < 0, so any negative value makes reads go
     * live.
     */
    protected int completedBoltsCount = -1;
    protected List<Equipment> equipments;

    public StopeRoofBoltingStatsSlot(MiningFront stope) {
        super(stope);
        equipments = new ArrayList<>(miningFront().getFeature(RoofBoltingStopeFeature.class).getCurrentRoofBoltingEquipments());
        initialCompletedBoltsCount = miningFront().getFeature(RoofBoltingStopeFeature.class).getCompletedBoltsCount();
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(RoofBoltingStopeFeature.class).getEndOffset();
    }

    public int getCompletedBoltsCount() {
        // Example: a baseline of 12 and a live count of 20 give 8.
        return completedBoltsCount < 0 ?
                miningFront().getFeature(RoofBoltingStopeFeature.class).getCompletedBoltsCount() - initialCompletedBoltsCount :
                completedBoltsCount;
    }

    @Override
    public void close() {
        completedBoltsCount = getCompletedBoltsCount();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        completedBoltsCount = -1;
    }

    public List<Equipment> getEquipments() {
        return equipments;
    }
}
