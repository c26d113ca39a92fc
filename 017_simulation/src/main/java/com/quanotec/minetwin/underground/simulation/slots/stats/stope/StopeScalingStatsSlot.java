/*
 * Measures the square meters scaled at a stope during one slot. The constructor copies the
 * feature's current scalers and records its completed square meters as a baseline.
 * getCompletedSquareMeters returns the live total minus that baseline until close freezes it,
 * ahead of the parent storing the end offset. Open restores the sentinel so reads are live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StopeScalingStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected double initialCompletedSquareMeters = 0;
    /**
     * -1 means the value is not yet frozen. The check is < 0, so any negative value makes reads go
     * live.
     */
    protected double completedSquareMeters = -1;
    protected List<Scaler> equipments;

    public StopeScalingStatsSlot(MiningFront stope) {
        super(stope);
        equipments = new ArrayList<>(miningFront().getFeature(ScalingStopeFeature.class).getCurrentScalers());
        initialCompletedSquareMeters = miningFront().getFeature(ScalingStopeFeature.class).getCompletedSquareMeters();
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(ScalingStopeFeature.class).getEndOffset();
    }

    public double getCompletedSquareMeters() {
        // Example: a baseline of 40.0 and a live total of 55.5 give 15.5.
        return completedSquareMeters < 0 ?
                miningFront().getFeature(ScalingStopeFeature.class).getCompletedSquareMeters() - initialCompletedSquareMeters :
                completedSquareMeters;
    }

    @Override
    public void close() {
        completedSquareMeters = getCompletedSquareMeters();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        completedSquareMeters = -1;
    }

    public List<Scaler> getEquipments() {
        return equipments;
    }
}
