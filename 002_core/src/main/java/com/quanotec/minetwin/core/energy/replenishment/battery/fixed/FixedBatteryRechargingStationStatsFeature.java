/*
 * Records time-usage slots for a fixed-battery station. When its
 * FixedBatteryRechargingStationFeature enters ENERGY_REPLENISHMENT, a working slot opens, and when
 * it enters NONE, an idling slot opens. State changes from any other feature go to the base class.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.fixed;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;

import java.util.function.Function;

public class FixedBatteryRechargingStationStatsFeature extends EnergyReplenishmentStationStatsFeature<FixedBatteryRechargingStation> {
    public FixedBatteryRechargingStationStatsFeature(FixedBatteryRechargingStation container,
                                                     boolean detailedStatisticsEnabled,
                                                     Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                                                     Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof FixedBatteryRechargingStationFeature) {
            // Any other state of this feature opens no slot and is not passed to the base.
            if (state == AbstractEnergyReplenishmentStationFeature.State.ENERGY_REPLENISHMENT) {
                // Skips opening a slot when one of the same kind is already current, so repeated
                // entries into a state do not split the interval.
                if (!(slotsStatistics.currentInterval() instanceof FixedBatteryRechargingStationWorkingStatsSlot))
                    slotsStatistics.accept(new FixedBatteryRechargingStationWorkingStatsSlot(equipment()));
            } else if (state == AbstractEnergyReplenishmentStationFeature.State.NONE) {
                if (!(slotsStatistics.currentInterval() instanceof FixedBatteryRechargingStationIdlingStatsSlot))
                    slotsStatistics.accept(new FixedBatteryRechargingStationIdlingStatsSlot(equipment()));
            }
        } else
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
    }
}
