/*
 * Tracks drilling at a stope: the drilling machines present when the slot is built, the wells
 * drilled since then, and the rock quantity those wells account for. The rock quantity is the rock
 * material over a span of the stope, scaled using this slot's completed wells and the stope's
 * total wells. The span comes from the cleaning section index captured at construction. close
 * freezes the well count and the rock quantity, and open sets both back to -1 so they are read
 * live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StopeDrillingStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected int initialCompletedWellsCount = 0;
    protected int completedWellsCount = -1;
    /**
     * Holds -1 when the stope has no composite cleaning control feature, because that is the
     * default passed in the constructor.
     */
    protected int cleaningSection = -1;
    /**
     * -1 marks a live reading. -1 is also what getRockMaterialQuantity returns when the stope has
     * no rock section feature.
     */
    protected double rockMaterialQuantity = -1;
    protected List<DrillingMachine> equipments;

    public StopeDrillingStatsSlot(MiningFront stope) {
        super(stope);
        // The machines are copied into a new list, so later changes to the feature's current
        // machines do not alter this slot's equipment.
        equipments = new ArrayList<>(miningFront().getFeature(DrillingStopeFeature.class).getCurrentDrillingMachines());
        this.initialCompletedWellsCount = miningFront().getFeature(DrillingStopeFeature.class).getCompletedWellsCount();
        this.cleaningSection = miningFront().calculateIfFeaturePresent(CompositeCleaningControlFeature.class, CompositeCleaningControlFeature::getCurrentSectionIndex, -1);
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(DrillingStopeFeature.class).getEndOffset();
    }

    public int getCompletedWellsCount() {
        // For example, 10 wells drilled at construction and 16 now gives 6.
        return completedWellsCount < 0 ? miningFront().getFeature(DrillingStopeFeature.class).getCompletedWellsCount() - initialCompletedWellsCount : completedWellsCount;
    }

    public double getRockMaterialQuantity() {
        return rockMaterialQuantity < 0 ?
                miningFront().calculateIfFeaturePresent(RockSectionStopeFeature.class, f-> {
                    double fullSectionRockQuantity = -1;

                    CompositeCleaningControlFeature cleaningControlFeature = miningFront().getFeature(CompositeCleaningControlFeature.class);
                    // The captured section is used only when the cleaning feature exists and the
                    // index falls within its section list. Otherwise the rock feature's full
                    // begin-to-end range is used.
                    if (cleaningControlFeature != null && cleaningSection >= 0 && cleaningControlFeature.getSections().size() > cleaningSection) {
                        fullSectionRockQuantity = f.getRockMaterialForOffsets(
                                cleaningControlFeature.getSections().get(cleaningSection).getBeginOffset(),
                                cleaningControlFeature.getSections().get(cleaningSection).getEndOffset()
                        ).getSum();
                    } else {
                        fullSectionRockQuantity = f.getRockMaterialForOffsets(f.getBeginOffset(), f.getEndOffset()).getSum();
                    }

                    // The full span quantity is multiplied by Utils.zidz of this slot's completed
                    // wells and the drilling feature's wells count.
                    return  fullSectionRockQuantity * Utils.zidz(getCompletedWellsCount(), miningFront().getFeature(DrillingStopeFeature.class).getWellsCount());
                }, -1.) : rockMaterialQuantity;
    }

    public int getCleaningSection() {
        return cleaningSection;
    }

    /**
     * Closes the slot, keeping the completed wells count and rock material quantity readable after it was closed.
     */
    @Override
    public void close() {
        // The well count is frozen first, so the rock quantity computed next uses that frozen
        // count.
        this.completedWellsCount = this.getCompletedWellsCount();
        this.rockMaterialQuantity = getRockMaterialQuantity();
        super.close();
    }

    /**
     * Opens the slot and returns the completed wells count and rock material quantity to live calculation.
     *
     * @param timeSupplier a function that returns current time in simulation.
     */
    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        this.completedWellsCount = -1;
        this.rockMaterialQuantity = -1;
    }

    public List<DrillingMachine> getEquipments() {
        return equipments;
    }
}
