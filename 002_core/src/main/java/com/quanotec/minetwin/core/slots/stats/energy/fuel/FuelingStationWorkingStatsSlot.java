/*
 * Working stats slot for a fueling station, which fixes the generic station working base to
 * FuelingStation and adds only a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationWorkingStatsSlot;

public class FuelingStationWorkingStatsSlot extends AbstractEnergyReplenishmentStationWorkingStatsSlot<FuelingStation> {
    public FuelingStationWorkingStatsSlot(FuelingStation equipment) {
        super(equipment);
    }

    /**
     * Rebuilds the slot from the inherited equipment field, so the copy refers to the same station
     * object.
     */
    @Override
    public FuelingStationWorkingStatsSlot copy() {
        return new FuelingStationWorkingStatsSlot(equipment);
    }
}
