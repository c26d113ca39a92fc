/*
 * Exposes the scaling progress of the stope feature this pointer wraps, in square meters, read
 * from the feature on every call.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.utils.Utils;

public class ScalingStopePointer extends MiningFrontPointer<ScalingStopeFeature> {
    public ScalingStopePointer(PlanBasedSchedule<?> schedule, ScalingStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    public double remainingSquareMeters() {
        return activeMiningFrontFeature().getRemainingSquareMeters();
    }

    public double completedSquareMeters() {
        return activeMiningFrontFeature().getCompletedSquareMeters();
    }

    public double completedFraction() {
        // Passes completed area and total area to Utils.zidz; with 40 completed and 60 remaining
        // square meters the arguments are 40 and 100.
        return Utils.zidz(completedSquareMeters(), completedSquareMeters() + remainingSquareMeters());
    }
}
