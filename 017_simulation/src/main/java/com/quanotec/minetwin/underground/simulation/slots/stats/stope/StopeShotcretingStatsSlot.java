/*
 * Measures the shotcrete volume placed at a stope during one slot. The constructor copies the
 * feature's current shotcrete machines and records its completed volume as a baseline.
 * getCompletedVolume returns the live volume minus that baseline until close freezes it, ahead of
 * the parent storing the end offset. Open restores the sentinel so reads are live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StopeShotcretingStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected double initialCompletedVolume = 0;
    /**
     * -1 means the value is not yet frozen. The check is < 0, so any negative value makes reads go
     * live.
     */
    protected double completedVolume = -1;
    protected List<ShotcreteMachine> equipments;

    public StopeShotcretingStatsSlot(MiningFront stope) {
        super(stope);
        equipments = new ArrayList<>(miningFront().getFeature(ShotcretingStopeFeature.class).getCurrentShotcreteMachines());
        initialCompletedVolume = miningFront().getFeature(ShotcretingStopeFeature.class).getCompletedVolume();
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(ShotcretingStopeFeature.class).getEndOffset();
    }

    public double getCompletedVolume() {
        // Example: a baseline of 3.0 and a live volume of 7.5 give 4.5.
        return completedVolume < 0 ?
                miningFront().getFeature(ShotcretingStopeFeature.class).getCompletedVolume() - initialCompletedVolume :
                completedVolume;
    }

    @Override
    public void close() {
        completedVolume = getCompletedVolume();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        completedVolume = -1;
    }

    public List<ShotcreteMachine> getEquipments() {
        return equipments;
    }
}
