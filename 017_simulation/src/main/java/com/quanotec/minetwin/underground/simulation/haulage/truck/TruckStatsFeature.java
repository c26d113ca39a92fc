/*
 * Turns a truck's state changes into typed time slots and, as each slot closes, into per-truck
 * counters, cumulative curves and model-wide statistics. Entering a haulage, loading or unloading
 * state opens a slot; closeSlot then reads the finished slot. A moving-to-loading slot marks the
 * start of a cycle, a loading slot records the distance reading and the loaded material, and an
 * unloading slot completes the cycle from those values, so these slots must close in that order
 * for the cycle numbers to mean anything. Arc handlers registered in initialize track time and
 * distance on each road arc and report them to the arc, split by whether the truck carries mass.
 */
package com.quanotec.minetwin.underground.simulation.haulage.truck;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.DistributionsStats;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.TransporterStatsFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.EquipmentStats;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.DoubleSummaryStatistics;
import java.util.function.Function;

public class TruckStatsFeature extends TransporterStatsFeature<Truck> {
    /**
     * Assigned in initialize; the arc handlers and closeSlot read it, so they depend on initialize
     * having run.
     */
    protected GraphAgentFeature<UndergroundMineNode, RoadGraphArc> graphAgentFeature;

    /**
     * Step function that rises by one at the end of each unloading slot; getRunsCount reads it.
     */
    protected PiecewiseFunction runsCountCumulative;

    /**
     * Both curves are built by spreading a slot's mass as a constant rate over that slot, unloaded
     * mass for massMovedCumulative and loaded mass for massLoadedCumulative.
     */
    protected PiecewiseFunction massMovedCumulative;
    protected PiecewiseFunction massLoadedCumulative;
    /**
     * One value per closed moving-to-unloading slot: its distance divided by model.mToPx().
     */
    protected DoubleSummaryStatistics haulageDistance;
    protected DoubleSummaryStatistics haulageCycleDuration;
    /**
     * Distance reading at the end of the last loading slot; an unloading slot subtracts it from
     * its own end reading to get the haulage distance.
     */
    protected double distanceAtLastLoading;
    /**
     * Begin time of the last moving-to-loading slot; an unloading slot subtracts it from the
     * current time to get the cycle duration.
     */
    protected double lastHaulageCycleStartedTime;
    protected Accumulator<Material> lastLoadedMaterial = new Accumulator<>();

    protected Accumulator<MiningType> totalMinedMass = new Accumulator<>();

    /**
     * Last non-null task seen when a slot closed; getCurrentHaulageTask falls back to it once the
     * haulage feature has no current task.
     */
    protected Task lastTask;

    /**
     * Time and distance reading at the last arc entry or reset; dumpArcStats measures from these
     * values.
     */
    protected double lastArcEnterTime = 0;
    protected double lastArcEnterDistanceTraveled = 0;

    protected TruckStatsFeature(
            Truck equipment,
            boolean storeIntervals,
            Function<Class<?>, UtilizationSlotType> determineUtilizationSlotType,
            Function<Class<?>, TimeUsageSlotType> determineTimeUsageSlotType
    ) {
        super(equipment, storeIntervals, determineUtilizationSlotType, determineTimeUsageSlotType);
        runsCountCumulative = new PiecewiseFunction();

        massMovedCumulative = new PiecewiseFunction();
        massLoadedCumulative = new PiecewiseFunction();
        haulageDistance = new DoubleSummaryStatistics();
        haulageCycleDuration = new DoubleSummaryStatistics();
    }

    @Override
    public void initialize() {
        super.initialize();

        graphAgentFeature = getFeature(GraphAgentFeature.class);
        graphAgentFeature.addAfterEnteredArcHandler(this::afterEnteredArc);
        graphAgentFeature.addBeforeExitedArcHandler(this::dumpArcStats);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof TruckHaulageFeature) {
            if (state == TruckHaulageFeature.State.MOVING_TO_PRE_LOADING_POSITION) {
                slotsStatistics.accept(new TransporterMovingToLoadingPositionStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource()
                ));
            } else if (state == TruckHaulageFeature.State.AT_PRE_LOADING_POSITION) {
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource()
                ));
            } else if (state == TruckHaulageFeature.State.MOVING_TO_LOADING_POSITION) {
                // The waiting slot may already be open from AT_PRE_LOADING_POSITION; a new one is
                // opened only if it is not, so a single wait is not split into two slots.
                if (!(slotsStatistics.currentInterval() instanceof TransporterWaitingForLoadingStatsSlot)) {
                    slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(
                            equipment(),
                            getCurrentHaulageTask().getSource()
                    ));
                }
            } else if (state == TruckHaulageFeature.State.MOVING_TO_PRE_UNLOADING_POSITION) {
                slotsStatistics.accept(new TransporterMovingToUnloadingPositionStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource(),
                        getCurrentHaulageTask().getCurrentDestination()
                ));
            } else if (state == TruckHaulageFeature.State.AT_PRE_UNLOADING_POSITION
                    || state == TruckHaulageFeature.State.MOVING_TO_UNLOADING_POSITION) {
                // Both pre-unloading states share one waiting slot, so passing from
                // AT_PRE_UNLOADING_POSITION to MOVING_TO_UNLOADING_POSITION keeps the slot that is
                // already open.
                if (!(slotsStatistics.currentInterval() instanceof TransporterWaitingForUnloadingStatsSlot)) {
                    slotsStatistics.accept(new TransporterWaitingForUnloadingStatsSlot<>(
                            equipment(),
                            getCurrentHaulageTask().getSource(),
                            getCurrentHaulageTask().getCurrentDestination()
                    ));
                }
            }
        } else if (feature instanceof TruckUnloadingFeature) {
            if (state == UnloadingFeature.State.SPOTTING) {
                slotsStatistics.accept(new TransporterSpottingAtUnloadingStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource(),
                        getCurrentHaulageTask().getCurrentDestination()
                ));
            } else if (state == UnloadingFeature.State.UNLOADING) {
                slotsStatistics.accept(new TransporterUnloadingStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource(),
                        getCurrentHaulageTask().getCurrentDestination()
                ));
            } else if (state == UnloadingFeature.State.WAIT_UNLOADING) {
                slotsStatistics.accept(new TransporterWaitingForUnloadingStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource(),
                        getCurrentHaulageTask().getCurrentDestination()
                ));
            }
        } else if (feature instanceof LoadingFeature) {
            if (state == LoadingFeature.State.SPOTTING) {
                slotsStatistics.accept(new TransporterSpottingAtLoadingStatsSlot<>(
                        equipment(),
                        getCurrentHaulageTask().getSource(),
                        getCurrentHaulageTask().getCurrentDestination()
                ));
            } else if (state == LoadingFeature.State.WAIT_FOR_LOADING) {
                // These two branches read the haulage feature's task directly, without the
                // lastTask fallback used by the other branches.
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(
                        container(),
                        getFeature(TruckHaulageFeature.class).currentTask().getSource()
                ));
            } else if (state == LoadingFeature.State.LOADING) {
                slotsStatistics.accept(new TransporterLoadingStatsSlot<>(
                        container(),
                        getFeature(TruckHaulageFeature.class).currentTask().getSource()
                ));
            }
        } else {
            // States of any other feature are left to the base class.
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * Registers a flow rate on the model's flow graph: in-flow at the source for loading, out-flow
     * at the destination for unloading, with the slot's amounts scaled by Utils.zidz(1, length).
     */
    private void tryAddFlowsRates(ExtendableStatsSlot slot) {
        if (slot instanceof TransporterLoadingStatsSlot) {
            TransporterLoadingStatsSlot loadingSlot = (TransporterLoadingStatsSlot) slot;
            equipment().getModel().getFlowGraph().addInFlowRate(
                    getSource(loadingSlot.getWorkingLocation()),
                    equipment(),
                    loadingSlot.getLoadedAccumulator().getMultiplied(Utils.zidz(1, loadingSlot.length())),
                    slotsStatistics.currentInterval()
            );
        } else if (slot instanceof TransporterUnloadingStatsSlot) {
            TransporterUnloadingStatsSlot unloadingSlot = (TransporterUnloadingStatsSlot) slot;
            equipment().getModel().getFlowGraph().addOutFlowRate(
                    getDest(unloadingSlot.getWorkingLocation()),
                    equipment(),
                    unloadingSlot.getUnloadedAccumulator().getMultiplied(Utils.zidz(1, unloadingSlot.length())),
                    slotsStatistics.currentInterval()
            );

            // Only unloading slots are passed on to tryDetectHaulageCycle, after their out-flow
            // has been recorded.
            tryDetectHaulageCycle(unloadingSlot);
        }
    }

    /**
     * Plain casts; a location that is not a Source or Destination throws ClassCastException.
     */
    protected Source getSource(TransportationLocation location) {
        return (Source) location;
    }

    protected Destination getDest(TransportationLocation location) {
        return (Destination) location;
    }

    /**
     * Arc entered last; dumpArcStats reports only when the arc being exited is this same arc.
     */
    protected Graph.Arc lastEnteredArc = null;

    private void afterEnteredArc(Graph.Arc arc) {
        this.lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    /**
     * Reports the time and distance since the last entry or reset, then resets both reference
     * values to now. Because closeSlot also calls this in the middle of an arc, an arc can be
     * reported in pieces, each piece once. For example, entering at time 100 with reading 50 and
     * closing a slot at 130 with reading 80 reports 30 over 30; exiting at 150 with reading 100
     * then reports 20 over 20.
     */
    protected void dumpArcStats(Graph.Arc arc) {
        double distanceTraveled = graphAgentFeature.getDistanceTraveled() - lastArcEnterDistanceTraveled;
        double timeSpent = time() - lastArcEnterTime;

        // Zero-length or zero-time pieces are not reported, but the reset below still happens.
        if (lastEnteredArc == arc && Compare.moreThan(distanceTraveled, 0) && Compare.moreThan(timeSpent, 0)) {
            // Loaded or empty is decided by the bunker contents at the moment of the report.
            double mass = getFeature(BunkerFeature.class).bunker().getContentsAmount();
            if (Compare.moreThan(mass, 0)) {
                ((RoadGraphArc) arc.getValue()).onLoadedTransporterExited(container(), distanceTraveled, mass, timeSpent);
            } else {
                ((RoadGraphArc) arc.getValue()).onEmptyTransporterExited(container(), distanceTraveled, timeSpent);
            }

            // Time per destination is reported only while the truck runs a TruckHaulageTask.
            Task currentTask = getFeature(EquipmentControlFeature.class).currentTask();
            if (currentTask != null && currentTask instanceof TruckHaulageTask) {
                TruckHaulageTask transportationTask = (TruckHaulageTask) currentTask;
                ((RoadGraphArc) arc.getValue()).onTransporterExited(transportationTask.getCurrentDestination(), timeSpent);
            }
        }

        this.lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    @Override
    protected void closeSlot(ExtendableStatsSlot slot) {
        super.closeSlot(slot);

        Model model = container().getModel();
        Task currentTask = getFeature(EquipmentControlFeature.class).currentTask();
        if (currentTask != null) {
            lastTask = currentTask;
        }

        // Flushes the arc the truck is currently on, so that arc statistics are cut at slot
        // boundaries.
        if (graphAgentFeature.getCurrentPosition().getArc() != null) {
            dumpArcStats(graphAgentFeature.getCurrentPosition().getArc());
        }

        if (slot instanceof TransporterUnloadingStatsSlot) {
            TransporterUnloadingStatsSlot unloadingSlot = (TransporterUnloadingStatsSlot) slot;

            // Moved material is the load at the start of unloading minus the load at its end.
            Accumulator<Material> movedMaterials = unloadingSlot.getBeginLoad().getDifference(unloadingSlot.getEndLoad());
            double movedMass = movedMaterials.getSum();
            // Distance runs from the end of the last loading to the end of this unloading, and
            // time runs from the start of the cycle. Speed is hour() times kilometres divided by
            // time; if hour() is 3600, 3000 m in 600 time units gives 3600 × 3 / 600 = 18.
            double haulageDistance = (unloadingSlot.getEndDistanceTraveled() - distanceAtLastLoading) / model.mToPx();
            double haulageTime = time() - lastHaulageCycleStartedTime;
            double haulageSpeed = hour() * (haulageDistance / 1000) / haulageTime;

            TransportationSource transportationSource = unloadingSlot.getSourceLocation();

            // Model-wide runs are counted per mining type. From a Stope the stope's ore type is
            // used; from an OrePass or CrossDockPoint the dominating ore type of the moved
            // material is used, and only if some mass moved. Other sources add nothing here,
            // although the truck's own counter below still rises.
            if (transportationSource instanceof Stope) {
                Stope stope = (Stope) transportationSource;
                container().getModel().getEquipmentStats().getRunsCountCumulative()
                        .get(stope.getOreType().getMiningType()).addStepChange(time(), 1);
            } else if (unloadingSlot.getSourceLocation() instanceof OrePass || unloadingSlot.getSourceLocation() instanceof CrossDockPoint) {
                if (movedMaterials.getSum() > 0) {
                    container().getModel().getEquipmentStats().getRunsCountCumulative()
                            .get(Material.getDominatingOreType(movedMaterials).getMiningType()).addStepChange(time(), 1);
                }
            }

            this.runsCountCumulative.addStepChange(slot.endTime(), 1);
            this.haulageCycleDuration.accept(haulageTime);
            // Tonne-kilometres are mass times distance in km; for example, 20 moved over 3000 m
            // adds 60.
            this.massMovedCumulative.addRate(slot, Utils.zidz(movedMass, slot.duration()));
            ((EquipmentStats) model.getEquipmentStats()).getTonneKilometersCumulative().addStepChange(time(), movedMass * (haulageDistance / 1000));

            TransportationLocation workingLocation = unloadingSlot.getWorkingLocation();
            // Mass counts as mined only for materials not yet marked as mined, and only at a
            // destination that is an ore-flow destination.
            if (workingLocation instanceof TransportationDestination) {
                TransportationDestination dest = (TransportationDestination) workingLocation;
                movedMaterials.getElements().stream().forEach(m -> {
                    if (!m.isMined()) {
                        if (dest.isOreFlowDestination()) {
                            totalMinedMass.add(m.getOreType().getMiningType(), movedMaterials.get(m));
                        }
                    }
                });
            }

            //distribution stats
            model.getDistributionsStats().getHaulageDistance().addValue(haulageDistance, DistributionsStats.Indicator.HAULAGE_DISTANCE, 1, haulageDistance);
            // Each cycle adds its own distance, time and speed once to the matching distribution.
            model.getDistributionsStats().getHaulageTime().addValue(haulageTime, DistributionsStats.Indicator.HAULAGE_TIME, 1, haulageTime);
            model.getDistributionsStats().getHaulageSpeed().addValue(haulageSpeed, DistributionsStats.Indicator.HAULAGE_SPEED, 1, haulageSpeed);
        } else if (slot instanceof TransporterLoadingStatsSlot) {
            TransporterLoadingStatsSlot loadingSlot = (TransporterLoadingStatsSlot) slot;
            // Stores the end reading that the next unloading measures from, and records the loaded
            // material. When the slot has a mining front, that material is also logged as
            // HAULAGE_STARTED for the front's mining type.
            distanceAtLastLoading = loadingSlot.getEndDistanceTraveled();
            this.massLoadedCumulative.addRate(slot, Utils.zidz(loadingSlot.getEndLoad().getSum(), slot.duration()));
            lastLoadedMaterial = getFeatureOrThrow(BunkerFeature.class).bunker().getContentsDescriptor().getCopy();
            if (loadingSlot.miningFront() != null) {
                model.getMassStats(loadingSlot.miningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.HAULAGE_STARTED, time(), lastLoadedMaterial);
            }
        } else if (slot instanceof TransporterMovingToUnloadingPositionStatsSlot) {
            TransporterMovingToUnloadingPositionStatsSlot movingSlot = (TransporterMovingToUnloadingPositionStatsSlot) slot;
            haulageDistance.accept(movingSlot.getDistanceTraveled() / model.mToPx());
        } else if (slot instanceof TransporterMovingToLoadingPositionStatsSlot) {
            // A moving-to-loading slot marks the start of the next haulage cycle.
            lastHaulageCycleStartedTime = slot.beginTime();
        }
        // Runs after the per-slot handling above, so cycle detection sees the state that this
        // close has already updated.
        tryAddFlowsRates(slot);
    }

    /**
     * Prefers the haulage feature's current task and falls back to lastTask; returns null when
     * neither is a haulage task.
     */
    private TruckHaulageTask getCurrentHaulageTask() {
        TruckHaulageTask result = getFeature(TruckHaulageFeature.class).currentTask();
        if (result == null && this.lastTask instanceof TruckHaulageTask) {
            TruckHaulageTask lastHaulageTask = (TruckHaulageTask) this.lastTask;
            result = lastHaulageTask;
        }
        return result;
    }

    public double getTotalMinedMass(MiningType miningType) {
        return totalMinedMass.get(miningType);
    }

    /**
     * Value of the step function at the current time, truncated to an int.
     */
    public int getRunsCount() {
        return (int) runsCountCumulative.valueAt(time());
    }

    public double getMassMoved() {
        return massMovedCumulative.valueAt(time());
    }

    public double getMassLoaded() {
        return massLoadedCumulative.valueAt(time());
    }

    /**
     * Both getters return the live statistics objects, so later cycles keep changing what callers
     * hold.
     */
    public DoubleSummaryStatistics getHaulageDistance() {
        return haulageDistance;
    }

    public DoubleSummaryStatistics getHaulageCycleDuration() {
        return haulageCycleDuration;
    }

    @Override
    public Truck container() {
        return ((Truck) super.container());
    }
}
