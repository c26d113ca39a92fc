/*
 * Exposes the bolt progress of the roof-bolting feature this pointer wraps, reading the counts
 * from the feature on every call so results follow its current state.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.utils.Utils;

public class RoofboltingStopePointer extends MiningFrontPointer<RoofBoltingStopeFeature> {

    public RoofboltingStopePointer(PlanBasedSchedule<?> schedule, RoofBoltingStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    public int remainingBoltsCount() {
        return activeMiningFrontFeature().getRemainingBoltsCount();
    }

    public int completedBoltsCount() {
        return activeMiningFrontFeature().getCompletedBoltsCount();
    }

    public double completedFraction() {
        // Passes completed bolts and total bolts to Utils.zidz; with 12 completed and 36 remaining
        // the arguments are 12 and 48.
        return Utils.zidz(completedBoltsCount(), completedBoltsCount() + remainingBoltsCount());
    }
}
