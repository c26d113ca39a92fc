/*
 * Records statistics for a swappable-battery recharging bay. When the bay's own replenishment
 * feature enters ENERGY_REPLENISHMENT or NONE, a working or idling stats slot is opened, and state
 * changes of any other feature go to the inherited handling. Two step functions count batteries
 * over simulation time, one for charged batteries and one for batteries in cooldown. The add and
 * remove methods move each count by +1 or -1 at the current time(), so a remove without a matching
 * add drives that count below zero.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.swappable;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;

import java.util.function.Function;

public class SwappableBatteryRechargingBayStatsFeature extends EnergyReplenishmentStationStatsFeature<SwappableBatteryRechargingBay> {

    /**
     * Counts charged batteries over time; each addChargedBattery or removeChargedBattery call
     * records a +1 or -1 step at time().
     */
    private PiecewiseFunction chargedBatteriesFunction = new PiecewiseFunction();
    private PiecewiseFunction cooldownBatteriesFunction = new PiecewiseFunction();


    public SwappableBatteryRechargingBayStatsFeature(
            SwappableBatteryRechargingBay container,
            boolean detailedStatisticsEnabled,
            Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
            Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Only the bay feature's ENERGY_REPLENISHMENT and NONE states change slots here; any other
        // state of that feature matches neither branch and leaves the current slot as it is.
        if (feature instanceof SwappableBatteryRechargingBayFeature) {
            if (state == AbstractEnergyReplenishmentStationFeature.State.ENERGY_REPLENISHMENT) {
                // A new working slot is opened only if the current interval is not already one, so
                // repeated entries into the same state do not split the interval.
                if (!(slotsStatistics.currentInterval() instanceof SwappableBatteryRechargingBayWorkingStatsSlot)) {
                    slotsStatistics.accept(new SwappableBatteryRechargingBayWorkingStatsSlot(equipment()));
                }
            } else if (state == AbstractEnergyReplenishmentStationFeature.State.NONE){
                if (!(slotsStatistics.currentInterval() instanceof SwappableBatteryRechargingBayIdlingStatsSlot)) {
                    slotsStatistics.accept(new SwappableBatteryRechargingBayIdlingStatsSlot(equipment()));
                }
            }
        } else {
            // Features other than the bay feature keep the parent's slot handling.
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    public void addChargedBattery() {
        // Called when a battery becomes charged; the matching removeChargedBattery runs when
        // equipment takes the battery for mounting.
        chargedBatteriesFunction.addStepChange(time(), 1.0);
    }

    public void removeChargedBattery() {
        chargedBatteriesFunction.addStepChange(time(), -1.0);
    }

    public PiecewiseFunction getChargedBatteriesFunction() {
        return chargedBatteriesFunction;
    }

    public void addCooldownBattery() {
        cooldownBatteriesFunction.addStepChange(time(), 1.0);
    }

    public void removeCooldownBattery() {
        cooldownBatteriesFunction.addStepChange(time(), -1.0);
    }

    public PiecewiseFunction getCooldownBatteriesFunction() {
        return cooldownBatteriesFunction;
    }
}
