/*
 * Pointer to a haulage stope that exposes the material still stocked there and how much of the
 * initial material has been hauled.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

public class HaulageStopePointer extends MiningFrontPointer<HaulageStopeFeature> {
    public HaulageStopePointer(PlanBasedSchedule<?> schedule, HaulageStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    public Accumulator<Material> materialToHaul() {
        return activeMiningFrontFeature().getStocks();
    }

    public double completedFraction() {
        double totalHaulageMass = activeMiningFrontFeature().getInitialMaterial().getSum();
        double remainingHaulageMass = activeMiningFrontFeature().getStocks().getSum();
        // Hauled share of the initial mass, e.g. 200 initial and 50 still stocked give 150 / 200 =
        // 0.75; the division goes through Utils.zidz.
        return Utils.zidz(totalHaulageMass - remainingHaulageMass, totalHaulageMass);
    }
}
