/*
 * Idling stats slot for a fueling station, which fixes the generic station idling base to
 * FuelingStation and adds only a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationIdlingStatsSlot;

public class FuelingStationIdlingStatsSlot extends AbstractEnergyReplenishmentStationIdlingStatsSlot<FuelingStation> {
    public FuelingStationIdlingStatsSlot(FuelingStation equipment) {
        super(equipment);
    }

    /**
     * Rebuilds the slot from the inherited equipment field, so the copy refers to the same station
     * object.
     */
    @Override
    public FuelingStationIdlingStatsSlot copy() {
        return new FuelingStationIdlingStatsSlot(equipment);
    }
}
