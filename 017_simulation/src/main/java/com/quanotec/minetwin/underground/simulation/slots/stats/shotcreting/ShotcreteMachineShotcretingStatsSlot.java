/*
 * Records how much shotcrete volume a machine places while the slot is open, and the stope
 * feature's begin offset when the slot starts and ends. While the slot is open, volume and end
 * offset are read live from the task and the feature. close freezes both into fields, and open
 * sets them back to their markers (-1 and NaN) so that reads go live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting;

import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;

import java.util.function.Supplier;

public class ShotcreteMachineShotcretingStatsSlot extends ShotcreteMachineStatsSlot implements WorkingSlot {

    /**
     * -1 means nothing is frozen yet, so getCompletedVolume reads the value live.
     */
    protected double completedVolume = -1;
    protected double initialCompletedVolume = -1;
    protected double beginOffset;
    protected double endOffset = Double.NaN;

    public ShotcreteMachineShotcretingStatsSlot(ShotcreteMachine equipment, ShotcretingTask shotcretingTask) {
        super(equipment, shotcretingTask);
        this.initialCompletedVolume = shotcretingTask.getCompletedWorkAmount();
        this.beginOffset = shotcretingStopeFeature.getBeginOffset();
    }

    public double getCompletedVolume() {
        // The live value is the task's completed amount minus the amount captured at construction.
        // For example, 12 at construction and 20 now gives 8.
        return completedVolume == -1 ? getShotcretingTask().getCompletedWorkAmount() - initialCompletedVolume : completedVolume;
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        return Double.isNaN(endOffset) ? shotcretingStopeFeature.getBeginOffset() : endOffset;
    }

    @Override
    public void close() {
        completedVolume = getCompletedVolume();
        // The end offset is the feature's begin offset at close time. It shows how far the begin
        // offset moved during the slot.
        endOffset = shotcretingStopeFeature.getBeginOffset();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        completedVolume = -1;
        endOffset = Double.NaN;
    }

    @Override
    public ShotcreteMachineShotcretingStatsSlot copy() {
        // Only completedVolume is carried over. The constructor re-reads the initial volume and
        // the begin offset from the task's current state.
        ShotcreteMachineShotcretingStatsSlot copy = new ShotcreteMachineShotcretingStatsSlot(getEquipment(), getShotcretingTask());
        copy.completedVolume = this.completedVolume;
        return copy;
    }
}
