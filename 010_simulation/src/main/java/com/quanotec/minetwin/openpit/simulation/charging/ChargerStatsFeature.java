/*
 * Records charger statistics from the ChargingFeature's state changes. APPROACHING opens a moving
 * slot, and SETUP or WORKING opens a charging slot, each bound to the feature's current task;
 * state changes of any other feature go to the base class. ChargingFeature calls onSetupFinished
 * and onChargingCycleFinished after each step, which builds running totals that the getters
 * expose.
 */
package com.quanotec.minetwin.openpit.simulation.charging;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerMovingStatsSlot;

import java.util.function.Function;

public class ChargerStatsFeature extends GraphAgentStatsFeature<Charger> {
    /**
     * The totals start at zero and only grow; nothing in this class resets them.
     */
    protected int chargedWellsCount = 0;
    protected double chargedWellMeters = 0;
    protected double chargingSetupDuration = 0;

    public ChargerStatsFeature(Equipment container,
                               boolean storeDetailedSlots,
                               Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                               Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof ChargingFeature f) {
            if (state == WorkingInMiningFrontFeature.State.APPROACHING) {
                // A new slot is opened only when the current interval is of another kind, so a
                // SETUP followed by WORKING, or repeated working steps, extend one charging slot
                // rather than splitting it.
                if (!(slotsStatistics.currentInterval() instanceof ChargerMovingStatsSlot))
                    slotsStatistics.accept(
                            new ChargerMovingStatsSlot(equipment(), f.currentTask())
                    );
            } else if (state == WorkingInMiningFrontFeature.State.WORKING || state == WorkingInMiningFrontFeature.State.SETUP) {
                if (!(slotsStatistics.currentInterval() instanceof ChargerChargingStatsSlot))
                    slotsStatistics.accept(
                            new ChargerChargingStatsSlot(equipment(), f.currentTask())
                    );
            }
        } else super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
    }

    public void onSetupFinished(double setupDuration) {
        this.chargingSetupDuration += setupDuration;
    }

    public double getChargingSetupDuration() {
        return chargingSetupDuration;
    }

    /**
     * Called once per finished working step: the count rises by one and the meters grow by the
     * wells depth, even when ChargingFeature credited zero wells for that step.
     */
    public void onChargingCycleFinished(double chargedMeters) {
        this.chargedWellMeters += chargedMeters;
        this.chargedWellsCount++;
    }

    public int getChargedWellsCount() {
        return chargedWellsCount;
    }

    public double getChargedWellMeters() {
        return chargedWellMeters;
    }
}
