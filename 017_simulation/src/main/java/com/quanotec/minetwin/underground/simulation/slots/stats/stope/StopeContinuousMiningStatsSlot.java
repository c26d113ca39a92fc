/*
 * Tracks continuous mining at a stope: the single miner present when the slot is built, and the
 * mass advanced since then. The advanced mass is the sum of the feature's advanced material minus
 * that sum at construction. close stores the difference, and open sets it back to NaN so that it
 * is read live again. The end offset follows the feature's current advanced offset.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;

import java.util.List;
import java.util.function.Supplier;

public class StopeContinuousMiningStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected List<ContinuousMiner> equipments;
    /**
     * NaN marks a live reading. Any real number, including a negative one, can therefore be stored
     * as the frozen value.
     */
    protected double advancedMass = Double.NaN;
    protected double initialAdvancedMass = 0;

    public StopeContinuousMiningStatsSlot(MiningFront stope) {
        super(stope);

        ContinuousMiner continuousMiner = miningFront().getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner();
        // Without a miner the slot would have no equipment, so construction throws.
        if (continuousMiner == null) {
            throw new RuntimeException("Inconsistent state");
        }

        this.equipments = List.of(continuousMiner);
        initialAdvancedMass = miningFront().getFeature(ContinuousMiningStopeFeature.class).getAdvancedMaterial().getSum();
    }

    public double getAdvancedMass() {
        // For example, 120 advanced at construction and 175 now gives 55.
        return Double.isNaN(advancedMass) ? miningFront().getFeature(ContinuousMiningStopeFeature.class).getAdvancedMaterial().getSum() - initialAdvancedMass : advancedMass;
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(ContinuousMiningStopeFeature.class).getCurrentAdvancedOffset();
    }

    /**
     * Closes the slot, keeping the advanced mass readable after it was closed.
     */
    @Override
    public void close() {
        this.advancedMass = getAdvancedMass();
        super.close();
    }

    /**
     * Opens the slot and returns the advanced mass to live calculation.
     *
     * @param timeSupplier a function that returns current time in simulation.
     */
    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        this.advancedMass = Double.NaN;
    }


    public List<ContinuousMiner> getEquipments() {
        return equipments;
    }
}
