/*
 * Points at a charging stope feature and reports its well progress: wells remaining, wells
 * completed, and the completed share of all wells.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.utils.Utils;

public class ChargingStopePointer extends MiningFrontPointer<ChargingStopeFeature> {

    public ChargingStopePointer(PlanBasedSchedule<?> schedule, ChargingStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    public int remainingWellsCount() {
        return activeMiningFrontFeature().getRemainingWellsCount();
    }

    public int completedWellsCount() {
        return activeMiningFrontFeature().getCompletedWellsCount();
    }

    /**
     * Hands the completed count and the total (completed plus remaining) to Utils.zidz;
     * ChargingAlternative reports this as its previously completed fraction.
     */
    public double completedFraction() {
        return Utils.zidz(completedWellsCount(), completedWellsCount() + remainingWellsCount());
    }
}
