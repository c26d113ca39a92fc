/*
 * Collects a Charger's statistics: the number of charged wells, the total charged well meters and
 * the accumulated setup time. It also turns state changes of the ChargingFeature into time slots.
 * Entering APPROACHING opens a moving slot, and entering SETUP or WORKING opens a charging slot.
 * Events from any other feature go to GraphAgentStatsFeature. The ChargingFeature feeds the
 * counters through onSetupFinished and onChargingCycleFinished.
 */
package com.quanotec.minetwin.underground.simulation.charging;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerMovingStatsSlot;

import java.util.function.Function;

public class ChargerStatsFeature extends GraphAgentStatsFeature<Charger> {

    /**
     * The three counters start at zero and only grow through the callback methods below.
     */
    protected int chargedWellsCount = 0;
    protected double chargedWellMeters = 0;
    protected double chargingSetupDuration = 0;

    public ChargerStatsFeature(Charger container, boolean enabled, Function<Class<?>, UtilizationSlotType> utilizationSlotTypeFactory, Function<Class<?>, TimeUsageSlotType> timeUsageTypeSlotFactory) {
        super(container, enabled, utilizationSlotTypeFactory, timeUsageTypeSlotFactory);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature from, Object to) {
        if (from instanceof ChargingFeature chargingFeature) {
            if (to == WorkingInMiningFrontFeature.State.APPROACHING) {
                // A new slot is opened only when the current one is of another kind, so repeated
                // APPROACHING transitions keep extending one moving slot.
                if (!(slotsStatistics.currentInterval() instanceof ChargerMovingStatsSlot)) {
                    ChargerMovingStatsSlot slot = new ChargerMovingStatsSlot(equipment(), chargingFeature.currentTask());
                    slotsStatistics.accept(slot);
                }
            } else if (to == WorkingInMiningFrontFeature.State.WORKING || to == WorkingInMiningFrontFeature.State.SETUP) {
                // SETUP followed by WORKING stays in one charging slot, because both states map to
                // ChargerChargingStatsSlot.
                if (!(slotsStatistics.currentInterval() instanceof ChargerChargingStatsSlot)) {
                    ChargerChargingStatsSlot slot = new ChargerChargingStatsSlot(equipment(), chargingFeature.currentTask());
                    slotsStatistics.accept(slot);
                }
            }
        } else {
            // Only non-charging features reach the base handling. A ChargingFeature entering any
            // state other than the three above records nothing here.
            super.tryAcceptSlotAfterFeatureEnteredState(from, to);
        }
    }

    public void onSetupFinished(double setupDuration) {
        // Durations add up across sessions. Setups of 4 and 6 give a total of 10.
        chargingSetupDuration += setupDuration;
    }

    public double getChargingSetupDuration() {
        return chargingSetupDuration;
    }

    public void onChargingCycleFinished(double wellMeters) {
        // Each call counts one well and adds the depth reported for that working step.
        chargedWellMeters += wellMeters;
        chargedWellsCount++;
    }

    public int getChargedWellsCount() {
        return chargedWellsCount;
    }

    public double getChargedWellMeters() {
        return chargedWellMeters;
    }
}
