/*
 * Records statistics slots and the installed volume for a shotcrete machine. When
 * ShotcretingFeature enters certain states, a moving slot or a shotcreting slot is opened. State
 * changes of other features fall through to the generic handling in the superclass. Volume
 * reported after each spraying cycle is added to a running total here and forwarded to the costs
 * feature when that feature is present.
 */
package com.quanotec.minetwin.underground.simulation.shotcreting;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.ShotcreteMachineTypeCostsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineShotcretingStatsSlot;

import java.util.function.Function;

public class ShotcreteMachineStatsFeature extends GraphAgentStatsFeature<ShotcreteMachine> {
    /**
     * Running total of installed volume across all tasks. It starts at 0 and grows only through
     * onShotcretingCycleCompleted.
     */
    protected double shotcretedVolume = 0;

    public ShotcreteMachineStatsFeature(ShotcreteMachine shotcreteMachine,
                                  boolean storeDetailedSlots,
                                  Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                                  Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(shotcreteMachine, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof ShotcretingFeature) {
            ShotcretingFeature shotcretingFeature = (ShotcretingFeature) feature;
            if (state == WorkingInMiningFrontFeature.State.APPROACHING) {
                // A new moving slot is opened only if the current interval is not already a moving
                // slot. Repeated APPROACHING entries therefore extend one slot instead of stacking
                // new ones.
                if (!(slotsStatistics.currentInterval() instanceof ShotcreteMachineMovingStatsSlot))
                    slotsStatistics.accept(new ShotcreteMachineMovingStatsSlot(equipment(), shotcretingFeature.currentTask()));
            } else {
                // SETUP and WORKING both map to the shotcreting slot, so setup time is counted
                // together with spraying. Other states of this feature open no new slot here.
                if (state == WorkingInMiningFrontFeature.State.WORKING || state == WorkingInMiningFrontFeature.State.SETUP) {
                    if (!(   slotsStatistics.currentInterval() instanceof ShotcreteMachineShotcretingStatsSlot))
                        slotsStatistics.accept(new ShotcreteMachineShotcretingStatsSlot(equipment(), shotcretingFeature.currentTask()));
                }
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * ShotcretingFeature calls this after each working step in which front volume remained. The
     * same amount goes to the costs feature, so both totals grow together when that feature is
     * present.
     */
    public void onShotcretingCycleCompleted(double shotcretedVolume) {
        this.shotcretedVolume += shotcretedVolume;
        doIfFeaturePresent(ShotcreteMachineTypeCostsFeature.class, f -> f.addShotcretedVolume(shotcretedVolume));
    }

    public double getShotcretedVolume() {
        return shotcretedVolume;
    }
}
