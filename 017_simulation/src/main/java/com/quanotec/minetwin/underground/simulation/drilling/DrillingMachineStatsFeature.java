/*
 * Collects drilling machine statistics. It turns DrillingFeature state changes into moving or
 * drilling time slots. It also accumulates cycles, wells, meters and setup time as DrillingFeature
 * reports them. Each finished cycle also adds a step change to the model-wide drill count series
 * for the stope's mining type.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;

import java.util.function.Function;

public class DrillingMachineStatsFeature extends GraphAgentStatsFeature<DrillingMachine> {
    protected int drilledWellsCount = 0;
    protected int drillingCyclesCount = 0;
    protected double drilledWellMeters = 0d;
    protected double drillingSetupDuration = 0d;

    public DrillingMachineStatsFeature(DrillingMachine miningEquipment, boolean storeDetailedSlots,
                                       Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                                       Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(miningEquipment, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Only DrillingFeature states are handled here; every other feature falls back to the
        // parent behaviour.
        if (feature instanceof DrillingFeature) {
            DrillingFeature drillingFeature = (DrillingFeature) feature;
            if (state == WorkingInMiningFrontFeature.State.APPROACHING) {
                // A new slot opens only when the current slot is a different kind. SETUP and
                // WORKING share the drilling slot, so alternating between them does not open
                // further slots.
                if (!(slotsStatistics.currentInterval() instanceof DrillingMachineMovingStatsSlot)) {
                    slotsStatistics.accept(new DrillingMachineMovingStatsSlot<>(equipment(), drillingFeature.currentTask()));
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

    public void onSetupFinished(double setupDuration) {
        // Summed over every setup the machine finishes.
        drillingSetupDuration += setupDuration;
    }

    public void onDrillingCycleFinished(DrillingStopeFeature drillingStopeFeature, int drilledWellsCount, double drilledWellMeters) {
        // Adds to the per-machine totals, then to the model's cumulative series at the machine's
        // current time, keyed by the stope's ore mining type. The cast assumes the model is the
        // underground Model.
        this.drillingCyclesCount += 1;
        this.drilledWellsCount += drilledWellsCount;
        this.drilledWellMeters += drilledWellMeters;
        ((Model) equipment().getModel()).
                getEquipmentStats().getDrillsCountCumulative().
                get(drillingStopeFeature.getMiningFront().getOreType().getMiningType()).
                addStepChange(equipment().time(), drilledWellsCount);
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
