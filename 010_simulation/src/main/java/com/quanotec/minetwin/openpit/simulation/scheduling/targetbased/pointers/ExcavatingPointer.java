/*
 * Pairs a haulage block pointer with an excavator pointer at the same mining front, and treats
 * them as one loading point. It derives loading figures from the excavator's load-out feature and
 * the block's stocks: scoop mass, cycle duration, total and substance mass. It gives the times
 * when both block and excavator are free. It also collects the intervals of trucks scheduled to
 * this loading point. Sequence changes are passed on to both pointers.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;
import com.quanotec.utils.container.Accumulator;

public class ExcavatingPointer {
    protected HaulageBlockPointer haulageBlockPointer;

    protected ExcavatorPointer excavatorPointer;

    /**
     * Starts empty and only grows through onTruckScheduled.
     */
    protected IntervalSet trucksIntervalSet = IntervalSet.EMPTY;

    public ExcavatingPointer(HaulageBlockPointer haulageBlockPointer, ExcavatorPointer excavatorPointer) {
        this.haulageBlockPointer = haulageBlockPointer;
        this.excavatorPointer = excavatorPointer;

        // Compares the fronts by reference, and any mismatch stops construction with
        // IllegalStateException.
        if (excavatorPointer.currentMiningFront() != haulageBlockPointer.miningFront()) {
            throw new IllegalStateException("Blocks must match in HaulageAlternative");
        }
    }

    public void onTruckScheduled(IntervalSet truckIntervalSet) {
        // Union only: intervals added here are never removed, so overlapping truck bookings merge
        // into one set.
        this.trucksIntervalSet = trucksIntervalSet.union(truckIntervalSet);
    }

    public IntervalSet trucksTimeInterval() {
        return this.trucksIntervalSet;
    }

    public MiningFront block() {
        // Read from the haulage block's feature, not from the excavator's current front.
        return haulageBlockPointer.activeMiningFrontFeature().getMiningFront();
    }

    public MiningType miningType() {
        return block().getOreType().getMiningType();
    }

    public Excavator excavator() {
        return excavatorPointer.equipment();
    }

    public ExcavatorPointer excavatorPointer() {
        return this.excavatorPointer;
    }

    public double loadingCycleDuration() {
        return excavator().getFeature(OpenpitLoadOutFeature.class).getMaxCycleDuration();
    }

    public Accumulator<Material> material() {
        return haulageBlockPointer.activeMiningFrontFeature().getStocks();
    }

    public double scoopMass() {
        // Shovel volume times the density of the block's current stocks. Example: a volume of 10
        // at a density of 2.5 gives 25.
        return excavator().getFeature(OpenpitLoadOutFeature.class).getShovelVolume() * Material.getDensity(material());
    }

    public double totalMass() {
        return material().getSum();
    }

    public double substanceMass() {
        return Material.getSubstance(material());
    }

    public IntervalSet availableIntervalSet() {
        // Only times when the block and the excavator are both available.
        return haulageBlockPointer.availableIntervalSet().intersection(excavatorPointer.availableIntervalSet());
    }

    public HaulageBlockFeature haulageBlockFeature() {
        return haulageBlockPointer.activeMiningFrontFeature();
    }

    public MineAreasClosureOwner mineAreasClosureOwner() {
        return excavatorPointer.mineAreasClosureOwner();
    }

    public OpenpitTargetBasedSchedule schedule() {
        // The cast throws ClassCastException if the excavator pointer was built on any other
        // schedule type.
        return (OpenpitTargetBasedSchedule) excavatorPointer.schedule();
    }

    public void onSequenceChanged() {
        haulageBlockPointer.onSequenceChanged();
        excavatorPointer.onSequenceChanged();
    }

    public HaulageBlockPointer getHaulageBlockPointer() {
        return haulageBlockPointer;
    }
}
