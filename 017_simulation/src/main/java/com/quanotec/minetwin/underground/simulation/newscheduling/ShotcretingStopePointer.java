/*
 * Exposes the shotcreting progress of the stope feature this pointer wraps, as volumes read from
 * the feature on every call, and narrows the mining front to an excavation stope.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationStope;
import com.quanotec.utils.Utils;

public class ShotcretingStopePointer extends MiningFrontPointer<ShotcretingStopeFeature> {

    public ShotcretingStopePointer(PlanBasedSchedule<?> schedule, ShotcretingStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    @Override
    public ExcavationStope miningFront() {
        // The cast throws ClassCastException if the wrapped front is not an ExcavationStope.
        return (ExcavationStope) super.miningFront();
    }

    public double remainingVolume() {
        return activeMiningFrontFeature().getRemainingVolume();
    }

    public double completedVolume() {
        return activeMiningFrontFeature().getCompletedVolume();
    }

    public double completedFraction() {
        // Passes completed volume and total volume to Utils.zidz; with 3 completed and 9 remaining
        // the arguments are 3 and 12.
        return Utils.zidz(completedVolume(), completedVolume() + remainingVolume());
    }
}
