/*
 * Pointer to a drilling stope that reads well counts from its DrillingStopeFeature and derives how
 * far drilling has progressed.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.utils.Utils;

public class DrillingStopePointer extends MiningFrontPointer<DrillingStopeFeature> {
    public DrillingStopePointer(PlanBasedSchedule<?> schedule, DrillingStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    public int remainingWellsCount() {
        return activeMiningFrontFeature().getRemainingWellsCount();
    }

    public int completedWellsCount() {
        return activeMiningFrontFeature().getCompletedWellsCount();
    }

    public double completedFraction() {
        // Share of all wells already drilled, e.g. 6 completed and 4 remaining give 6 / 10 = 0.6;
        // the division goes through Utils.zidz.
        return Utils.zidz(completedWellsCount(), completedWellsCount() + remainingWellsCount());
    }

}
