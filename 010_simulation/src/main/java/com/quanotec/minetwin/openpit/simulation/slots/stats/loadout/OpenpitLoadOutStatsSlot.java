/*
 * Tracks how far a mining front's excavation block moved during a load-out: the block's begin
 * offset is sampled when the slot is built and again when it closes. Reopening clears the end
 * offset so it reads live until the next close. For loading locations that are not a mining front,
 * both offsets stay NaN.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.loadout;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;

import java.util.function.Supplier;

public class OpenpitLoadOutStatsSlot<E extends MobileEquipment> extends LoadOutStatsSlot<E> {

    /**
     * Sampled only in the constructor, so reopening the slot does not move it.
     */
    protected double beginOffset = Double.NaN;

    /**
     * NaN means not frozen: while the slot is open, the getter reads the block's offset live.
     */
    protected double endOffset = Double.NaN;

    public OpenpitLoadOutStatsSlot(E equipment, TransportationSource loadingLocation,
                                   Equipment loadedEquipment) {
        super(equipment, loadingLocation, loadedEquipment);
        if (loadingLocation instanceof MiningFront miningFront) {
            this.beginOffset = miningFront.getFeature(ExcavationBlockFeature.class).getBeginOffset();
        }
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    /**
     * While the slot is open, returns the current offset of the mining front's excavation block.
     */
    public double getEndOffset() {
        // A location that is not a mining front falls through here too, so it yields the stored
        // NaN.
        if (!Double.isNaN(endOffset) || !(this.loadingLocation instanceof MiningFront miningFront)) {
            return endOffset;
        }
        return miningFront.getFeature(ExcavationBlockFeature.class).getBeginOffset();
    }

    @Override
    public void close() {
        if (this.loadingLocation instanceof MiningFront miningFront) {
            // Sampled before the superclass close so the frozen value is the block offset at the
            // moment of closing.
            this.endOffset = miningFront.getFeature(ExcavationBlockFeature.class).getBeginOffset();
        }
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        if (this.loadingLocation instanceof MiningFront) {
            this.endOffset = Double.NaN;
        }
    }

    @Override
    public LoadOutStatsSlot<E> copy() {
        // endOffset is carried over, so a copy of a closed slot keeps the frozen offset and a copy
        // of an open slot reports the live offset.
        final OpenpitLoadOutStatsSlot<E> loadOutStatsSlot = new OpenpitLoadOutStatsSlot<E>(getEquipment(), this.loadingLocation, this.loadedEquipment);
        loadOutStatsSlot.beginOffset = this.beginOffset;
        loadOutStatsSlot.endOffset = this.endOffset;
        loadOutStatsSlot.excavatedMass = this.excavatedMass;
        loadOutStatsSlot.beginTruckLoad = this.beginTruckLoad;
        loadOutStatsSlot.currentLoadingShovelsCount = this.currentLoadingShovelsCount;
        return loadOutStatsSlot;
    }
}
