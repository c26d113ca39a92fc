/*
 * Collects one drilling machine's statistics in two ways. DrillingFeature calls back after each
 * setup and each working step, and those calls add to counters of setup time, cycles, wells and
 * meters. Each cycle also adds a step to a model-wide cumulative wells function for the block's
 * mining type. Separately, the feature turns DrillingFeature state changes into time slots and
 * passes all other features' state changes to the parent class.
 */
package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;

import java.util.function.Function;

public class DrillingMachineStatsFeature extends GraphAgentStatsFeature<DrillingMachine> {
    protected int drilledWellsCount = 0;
    protected int drillingCyclesCount = 0;
    protected double drilledWellMeters = 0;
    protected double drillingSetupDuration = 0;

    public DrillingMachineStatsFeature(Equipment equipment,
                                       boolean enableDetailedSlots,
                                       Function<Class<?>, UtilizationSlotType> utilizationSlotTypeExtractor,
                                       Function<Class<?>, TimeUsageSlotType> timeUsageSlotTypeExtractor) {
        super(equipment, enableDetailedSlots, utilizationSlotTypeExtractor, timeUsageSlotTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // APPROACHING opens a moving slot, while SETUP and WORKING open a drilling slot. Any other
        // DrillingFeature state opens nothing here and is not passed to super.
        if (feature instanceof DrillingFeature) {
            DrillingFeature drillingFeature = (DrillingFeature) feature;
            if (state == WorkingInMiningFrontFeature.State.APPROACHING) {
                // A slot is accepted only when the current interval is of a different kind. This
                // lets a setup step followed by working steps stay inside one drilling slot.
                if (!(slotsStatistics.currentInterval() instanceof DrillingMachineMovingStatsSlot)) {
                    slotsStatistics.accept(new DrillingMachineMovingStatsSlot(equipment(), drillingFeature.currentTask()));
                }
            } else if (state == WorkingInMiningFrontFeature.State.WORKING || state == WorkingInMiningFrontFeature.State.SETUP) {
                if (!(slotsStatistics.currentInterval() instanceof DrillingMachineDrillingStatsSlot)) {
                    slotsStatistics.accept(new DrillingMachineDrillingStatsSlot(equipment(), drillingFeature.currentTask()));
                }
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }
    /**
     * DrillingFeature passes the time elapsed since the setup state began, so repeated setups add
     * up.
     */
    public void onSetupFinished(double setupDuration)     {
        drillingSetupDuration += setupDuration;
    }

    /**
     * Example: a machine with 4 drills finds 2 wells remaining, so count is 2 and drilledMeters is
     * 2 times the current depth, while the cycle counter still grows by exactly 1.
     */
    public void onDrillingCycleFinished(DrillingBlockFeature drillingBlockFeature, int count, double drilledMeters) {
        drillingCyclesCount += 1;
        drilledWellsCount += count;
        drilledWellMeters += drilledMeters;
        PiecewiseFunction drillsCountCumulative = ((Model) equipment().getModel()).getEquipmentStats()
                .getDrillsCountCumulative().get(drillingBlockFeature.getMiningFront().getOreType().getMiningType());
        // Adds a step of count at the current simulation time, so the function's value at time t
        // is the number of wells drilled by then for this mining type.
        drillsCountCumulative.addStepChange(container().time(), count);
    }

    public double getDrillingSetupDuration() {
        return drillingSetupDuration;
    }

    public int getDrillingCyclesCount() {
        return drillingCyclesCount;
    }

    public int getDrilledWellsCount() {
        return drilledWellsCount;
    }

    public double getDrilledWellMeters() {
        return drilledWellMeters;
    }
}
