/*
 * Records station statistics as a sequence of slots. It switches between working and idling slots
 * as the fueling-station feature changes state. When any other feature changes state, the base
 * class handles the event.
 */
package com.quanotec.minetwin.core.energy.replenishment.fuel;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;

import java.util.function.Function;

public class FuelingStationStatsFeature extends EnergyReplenishmentStationStatsFeature<FuelingStation> {

    public FuelingStationStatsFeature(FuelingStation container,
                                      boolean detailedStatisticsEnabled,
                                      Function<Class<?>, UtilizationSlotType> extractUtilizationSlotType,
                                      Function<Class<?>, TimeUsageSlotType> extractTimeUsageSlotType) {
        super(container, detailedStatisticsEnabled, extractUtilizationSlotType, extractTimeUsageSlotType);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature activatedFeature, Object newFeatureState) {
        // Only state changes of the station's own fueling feature are mapped to fuel-specific
        // slots here. Any other feature goes to the generic handling in super.
        if (activatedFeature instanceof FuelingStationFeature) {
            // States other than ENERGY_REPLENISHMENT and NONE add no slot for this feature.
            if (newFeatureState == AbstractEnergyReplenishmentStationFeature.State.ENERGY_REPLENISHMENT) {
                // The instanceof check stops repeated entries into the same state from opening a
                // new slot. A second ENERGY_REPLENISHMENT while a working slot is current leaves
                // that slot running.
                if (!(slotsStatistics.currentInterval() instanceof FuelingStationWorkingStatsSlot))
                    slotsStatistics.accept(new FuelingStationWorkingStatsSlot(equipment()));
            } else if (newFeatureState == AbstractEnergyReplenishmentStationFeature.State.NONE) {
                // This uses the same guard as the working branch, so one idle period stays one
                // idling slot.
                if (!(slotsStatistics.currentInterval() instanceof FuelingStationIdlingStatsSlot))
                    slotsStatistics.accept(new FuelingStationIdlingStatsSlot(equipment()));
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(activatedFeature, newFeatureState);
        }
    }
}
