/*
 * Records time-usage slots for a scaler and totals the area it has scaled. When the scaler's
 * ScalingFeature enters APPROACHING, it opens a moving slot. When it enters SETUP or WORKING, it
 * opens a scaling slot. Each slot is opened only if the current slot is not already of that kind,
 * and state changes of other features go to the base statistics. ScalingFeature reports the area
 * of each cycle through onScalingCycleCompleted.
 */
package com.quanotec.minetwin.underground.simulation.scaling;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerScalingStatsSlot;

import java.util.function.Function;

public class ScalerStatsFeature extends GraphAgentStatsFeature<Scaler> {
    /**
     * Running sum of the area from all completed scaling cycles, starting at zero.
     */
    protected double scaledSquareMeters = 0;


    public ScalerStatsFeature(Scaler scaler, boolean storeDetailedSlots,
                              Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                              Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(scaler, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if(feature instanceof ScalingFeature scalingFeature) {
            if(state == WorkingInMiningFrontFeature.State.APPROACHING) {
                // The guard keeps one moving slot across repeated APPROACHING entries instead of
                // opening a new slot each time.
                if(!(slotsStatistics.currentInterval() instanceof ScalerMovingStatsSlot)) {
                    slotsStatistics.accept(new ScalerMovingStatsSlot(equipment(),
                            scalingFeature.currentTask()));
                }
            }
            else if(state == WorkingInMiningFrontFeature.State.WORKING
                    || state == WorkingInMiningFrontFeature.State.SETUP) {
                // SETUP and WORKING share one scaling slot, so going from setup into work, or
                // through many working cycles, keeps the same slot.
                if(!(slotsStatistics.currentInterval() instanceof ScalerScalingStatsSlot)) {
                    slotsStatistics.accept(new ScalerScalingStatsSlot(equipment(),
                            scalingFeature.currentTask()));
                }
            }
        }
        else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }


    public void onScalingCycleCompleted(double scaledSquareMeters) {
        this.scaledSquareMeters += scaledSquareMeters;
    }

    public double getScaledSquareMeters() {
        return scaledSquareMeters;
    }
}
