/*
 * Keeps the statistics for one shuttle car. It turns the state changes of the shuttling, loading,
 * unloading and relocation features into typed time slots, reports each stretch of road-arc travel
 * to its arc, and, when a slot closes, feeds haulage distance, time, speed, tonne-kilometres, run
 * counts and flow rates into the model-wide stats. initialize must run first, because it registers
 * the arc handlers that keep the shared last-arc fields current. The closing of loading and
 * moving-to-loading slots sets the baselines that the closing of a later unloading slot uses.
 * lastTask keeps a task known at slot closure so that new slots can still name a source and
 * destination when no shuttling task is current.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.DistributionsStats;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.Source;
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
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shuttling.ShuttleCarRelocationSetupStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shuttling.ShuttleCarRelocationStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Function;

public class ShuttleCarStatsFeature extends GraphAgentStatsFeature<ShuttleCar> {
    protected GraphAgentFeature<UndergroundMineNode, RoadGraphArc> graphAgentFeature;
    /**
     * Copy of the bunker contents taken when the last loading slot closed; it is fed to the
     * haulage-started mass stats.
     */
    protected Accumulator<Material> lastLoadedMaterial = new Accumulator<>();
    /**
     * Arc on which the current unreported stretch began; dumpArcStats reports only when the arc it
     * is given is this same arc.
     */
    protected Graph.Arc lastEnteredArc = null;
    //Last known task of the equipment
    protected Task lastTask;

    //Transporter's distance at last loading
    protected double distanceAtLastLoading;
    //Time when haulage cycle (from pre-loading to the next pre-loading) started
    protected double lastHaulageCycleStartedTime;
    /**
     * Time and distance at the start of the current unreported stretch; both are reset on every
     * arc entry and after every dump, so each report covers only the travel since the previous
     * one.
     */
    protected double lastArcEnterTime = 0;
    protected double lastArcEnterDistanceTraveled = 0;

    public ShuttleCarStatsFeature(ShuttleCar container, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    public void initialize() {
        super.initialize();
        // GraphAgentFeature must be present; the arc methods and closeSlot use this field without
        // a null check.
        this.graphAgentFeature = getFeature(GraphAgentFeature.class);
        this.graphAgentFeature.addAfterEnteredArcHandler(this::afterEnteredArc);
        // dumpArcStats runs before the exit completes, so the bunker contents and the current task
        // still belong to the arc being left.
        this.graphAgentFeature.addBeforeExitedArcHandler(this::dumpArcStats);
    }

    /**
     * Besides the loaded or empty report, also tells the arc the time spent, keyed by the current
     * destination; no task or a task other than a shuttling task reports nothing here.
     */
    protected void onArcTransporterExited(Graph.Arc arc, double timeSpent) {
        Task currentTask = getFeature(EquipmentControlFeature.class).currentTask();
        if (currentTask != null) {
            if (currentTask instanceof ShuttlingTask) {
                ShuttlingTask transportationTask = (ShuttlingTask) currentTask;
                ((RoadGraphArc)(arc.getValue())).onTransporterExited(transportationTask.getCurrentDestination(), timeSpent);
            }
        }
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Relocation states other than SETUP and RELOCATING, and unlisted states of the four
        // handled features, accept no slot and are not passed to super either.
        if (feature instanceof ShuttleCarRelocationFeature) {
            ShuttleCarRelocationFeature shuttleCarRelocationFeature = (ShuttleCarRelocationFeature) feature;
            if (state == RelocationFeature.State.SETUP) {
                slotsStatistics.accept(new ShuttleCarRelocationSetupStatsSlot(equipment(), shuttleCarRelocationFeature.currentTask()));
            } else if (state == RelocationFeature.State.RELOCATING) {
                slotsStatistics.accept(new ShuttleCarRelocationStatsSlot(equipment(), shuttleCarRelocationFeature.currentTask()));
            }
        } else if (feature instanceof ShuttlingFeature) {
            if ((state == ShuttlingFeature.State.MOVING_TO_PRE_LOADING_POSITION) || (state == ShuttlingFeature.State.MOVING_TO_LOADING_POSITION)) {
                // Moving to the pre-loading position and then to the loading position stay in one
                // moving-to-loading slot rather than splitting into two.
                if (!(slotsStatistics.currentInterval() instanceof TransporterMovingToLoadingPositionStatsSlot)) {
                    slotsStatistics.accept(new TransporterMovingToLoadingPositionStatsSlot<>(equipment(), getCurrentShuttlingTask().getSource()));
                }
            } else if (state == ShuttlingFeature.State.AT_PRE_LOADING_POSITION) {
                // Both AT_PRE_LOADING_POSITION and WAIT_FOR_LOADING count as waiting for loading
                // at the task's source.
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(equipment(), getCurrentShuttlingTask().getSource()));
            } else if (state == ShuttlingFeature.State.MOVING_TO_PRE_UNLOADING_POSITION) {
                slotsStatistics.accept(new TransporterMovingToUnloadingPositionStatsSlot<>(
                        equipment(),
                        getCurrentShuttlingTask().getSource(),
                        getCurrentShuttlingTask().getCurrentDestination()
                ));
            } else if ((state == ShuttlingFeature.State.AT_PRE_UNLOADING_POSITION) || (state == ShuttlingFeature.State.MOVING_TO_UNLOADING_POSITION)) {
                // Arriving at pre-unloading and then moving to the unloading position merge into
                // one waiting-for-unloading slot; WAIT_UNLOADING from UnloadingFeature accepts its
                // own slot unconditionally.
                if (!(slotsStatistics.currentInterval() instanceof TransporterWaitingForUnloadingStatsSlot)) {
                    slotsStatistics.accept(new TransporterWaitingForUnloadingStatsSlot<>(
                            equipment(),
                            getCurrentShuttlingTask().getSource(),
                            getCurrentShuttlingTask().getCurrentDestination()
                    ));
                }
            } else if (state == ShuttlingFeature.State.WAIT_FOR_LOADING) {
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(equipment(), getCurrentShuttlingTask().getSource()));
            }
        } else if (feature instanceof UnloadingFeature) {
            // Every slot built here needs a shuttling task, current or remembered in lastTask, for
            // its source and destination.
            if (state == UnloadingFeature.State.SPOTTING) {
                slotsStatistics.accept(new TransporterSpottingAtUnloadingStatsSlot<>(
                        equipment(),
                        getCurrentShuttlingTask().getSource(),
                        getCurrentShuttlingTask().getCurrentDestination()
                ));
            } else if (state == UnloadingFeature.State.UNLOADING) {
                slotsStatistics.accept(new TransporterUnloadingStatsSlot<>(
                        equipment(),
                        getCurrentShuttlingTask().getSource(),
                        getCurrentShuttlingTask().getCurrentDestination()
                ));
            } else if (state == UnloadingFeature.State.WAIT_UNLOADING) {
                slotsStatistics.accept(new TransporterWaitingForUnloadingStatsSlot<>(
                        equipment(),
                        getCurrentShuttlingTask().getSource(),
                        getCurrentShuttlingTask().getCurrentDestination()
                ));
            }
        } else if (feature instanceof ShuttleCarLoadingFeature) {
            if (state == LoadingFeature.State.WAIT_FOR_LOADING) {
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(equipment(), getCurrentShuttlingTask().getSource()));
            } else if (state == LoadingFeature.State.LOADING) {
                slotsStatistics.accept(new TransporterLoadingStatsSlot<>(equipment(), getCurrentShuttlingTask().getSource()));
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * Starts a new stretch; any part of a previous arc not yet dumped is not reported.
     */
    private void afterEnteredArc(Graph.Arc arc) {
        lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    /**
     * Called both on arc exit and from closeSlot while the car is mid-arc, so one traversal can be
     * reported in several pieces split at slot boundaries; for example, an entry at time 100 and
     * distance 500 followed by a dump at time 130 and distance 800 reports 300 over 30.
     */
    protected void dumpArcStats(Graph.Arc arc) {
        double distanceTraveled = graphAgentFeature.getDistanceTraveled() - lastArcEnterDistanceTraveled;
        double timeSpent = time() - lastArcEnterTime;
        // A second call at the same instant sees zero time and distance and reports nothing, so a
        // slot-closure dump followed at once by an exit does not count twice.
        if ((lastEnteredArc == arc) && (Compare.moreThan(distanceTraveled, 0)) && (Compare.moreThan(timeSpent, 0))) {
            // The loaded or empty case is chosen from the bunker contents at the moment of the
            // dump, not at the arc entry.
            double mass = getFeature(BunkerFeature.class).bunker().getContentsAmount();
            if (Compare.moreThan(mass, 0.0)) {
                ((RoadGraphArc) (arc.getValue())).onLoadedTransporterExited(container(), distanceTraveled, mass, timeSpent);
            } else {
                ((RoadGraphArc) (arc.getValue())).onEmptyTransporterExited(container(), distanceTraveled, timeSpent);
            }
            onArcTransporterExited(arc, timeSpent);
        }

        // Rebases the stretch so that the next dump, for example the real exit after a mid-arc
        // dump, covers only the remainder.
        lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    @Override
    protected void closeSlot(ExtendableStatsSlot interval) {
        super.closeSlot(interval);
        Model model = container().getModel();
        // Remembers the last non-null task so that getCurrentShuttlingTask can fall back to it
        // once the shuttling feature has cleared its task.
        Task currentTask = getFeature(EquipmentControlFeature.class).currentTask();
        if (currentTask != null) {
            lastTask = currentTask;
        }
        //Record stats for the part of the current arc traveled so far
        Graph.Arc arc = graphAgentFeature.getCurrentPosition().getArc();
        // Splits the arc statistics at the slot boundary; when the car is at a node and not on an
        // arc, there is nothing to split.
        if (arc != null) {
            dumpArcStats(arc);
        }
        if (interval instanceof TransporterUnloadingStatsSlot) {
            TransporterUnloadingStatsSlot<?> transporterUnloadingStatsSlot = (TransporterUnloadingStatsSlot) interval;
            // The mass moved is the difference between the load at the start and the load at the
            // end of the unloading slot.
            Accumulator<Material> movedMaterials = transporterUnloadingStatsSlot.getBeginLoad().getDifference(transporterUnloadingStatsSlot.getEndLoad());
            double movedMass = movedMaterials.getSum();
            // Distance since the end of the last loading, converted by the model's mToPx factor;
            // for example, 15000 with a factor of 10 gives 1500 m.
            double haulageDistance = (transporterUnloadingStatsSlot.getEndDistanceTraveled() - distanceAtLastLoading) / container().getModel().mToPx(); //In metres
            // The cycle is measured from the start of the last moving-to-loading slot to this
            // unloading close, so it includes the approach, the waiting, the loading and the
            // travel.
            double haulageTime = time() - lastHaulageCycleStartedTime;
            // Kilometres per hour, scaled by hour(); for example, 1.5 km over 600 time units with
            // hour() of 3600 gives 9 km/h.
            double haulageSpeed = hour() * (haulageDistance / 1000) / haulageTime;
            TransportationSource transportationSource = transporterUnloadingStatsSlot.getSourceLocation();
            // A stope source counts a run under its own ore's mining type; an ore pass or
            // cross-dock source counts one under the dominant ore of the moved material, and only
            // when something was moved; other sources count no run.
            if (transportationSource instanceof Stope) {
                Stope stope = (Stope) transportationSource;
                container().getModel().getEquipmentStats().getRunsCountCumulative().get(stope.getOreType().getMiningType()).addStepChange(time(), 1d);
            } else if ((transportationSource instanceof OrePass) || (transporterUnloadingStatsSlot.getSourceLocation() instanceof CrossDockPoint)) {
                if (movedMaterials.getSum() > 0.0)
                    container().getModel().getEquipmentStats().getRunsCountCumulative().get(Material.getDominatingOreType(movedMaterials).getMiningType()).addStepChange(time(), 1d);
            }
            ((EquipmentStats) (model.getEquipmentStats())).getTonneKilometersCumulative().addStepChange(time(), movedMass * (haulageDistance / 1000));
            // Each cycle adds one sample, weight 1, to each of the distance, time and speed
            // distributions.
            container().getModel().getDistributionsStats().getHaulageDistance().addValue(haulageDistance, DistributionsStats.Indicator.HAULAGE_DISTANCE, 1D, haulageDistance);
            container().getModel().getDistributionsStats().getHaulageTime().addValue(haulageTime, DistributionsStats.Indicator.HAULAGE_TIME, 1D, haulageTime);
            container().getModel().getDistributionsStats().getHaulageSpeed().addValue(haulageSpeed, DistributionsStats.Indicator.HAULAGE_SPEED, 1D, haulageSpeed);
        } else if (interval instanceof TransporterLoadingStatsSlot) {
            TransporterLoadingStatsSlot<?> loaderLoadingStatsSlot = (TransporterLoadingStatsSlot) interval;
            // Baseline for the haulage distance of the next unloading.
            distanceAtLastLoading = loaderLoadingStatsSlot.getEndDistanceTraveled();
            // A copy, so that later unloading does not change the recorded loaded material.
            lastLoadedMaterial = getFeatureOrThrow(BunkerFeature.class).bunker().getContentsDescriptor().getCopy();
            if (loaderLoadingStatsSlot.miningFront() != null) {
                // Haulage-started mass is recorded only when the loading slot knows its mining
                // front.
                container().getModel().getMassStats(loaderLoadingStatsSlot.miningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.HAULAGE_STARTED, time(), lastLoadedMaterial);
            }
        } else if (interval instanceof TransporterMovingToLoadingPositionStatsSlot) {
            // Cycle start time for the haulage time computed at the next unloading close.
            lastHaulageCycleStartedTime = interval.beginTime();
        }
        tryAddFlowsRates(interval);
    }

    /**
     * Adds the average rate over the closed slot, which is the amount loaded or unloaded scaled by
     * 1 over the slot length; for example, 20 t over 400 time units gives 0.05 per unit. The
     * loading side goes to the source and the unloading side to the destination.
     */
    private void tryAddFlowsRates(ExtendableStatsSlot s) {
        if (s instanceof TransporterLoadingStatsSlot<?>) {
            TransporterLoadingStatsSlot<?> loadingSlot = (TransporterLoadingStatsSlot<?>) s;
            equipment().getModel().getFlowGraph().addInFlowRate(
                    getSource(loadingSlot.getWorkingLocation()),
                    equipment(),
                    loadingSlot.getLoadedAccumulator().getMultiplied(Utils.zidz(1.0, loadingSlot.length())),
                    slotsStatistics.currentInterval()
            );
        } else if (s instanceof TransporterUnloadingStatsSlot<?>) {
            TransporterUnloadingStatsSlot<?> unloadingSlot = (TransporterUnloadingStatsSlot<?>) s;
            equipment().getModel().getFlowGraph().addOutFlowRate(
                    getDest(unloadingSlot.getWorkingLocation()),
                    equipment(),
                    unloadingSlot.getUnloadedAccumulator().getMultiplied(Utils.zidz(1.0, unloadingSlot.length())),
                    slotsStatistics.currentInterval()
            );
        }
    }

    /**
     * A plain cast, so a location that is not a Source throws ClassCastException; subclasses may
     * override the mapping.
     */
    protected Source getSource(TransportationLocation location) {
        return (Source) location;
    }

    /**
     * The same cast rule as getSource, for destinations.
     */
    protected Destination getDest(TransportationLocation location) {
        return (Destination) location;
    }

    /**
     * Prefers the live shuttling task and falls back to lastTask; it returns null when neither
     * exists.
     */
    private ShuttlingTask getCurrentShuttlingTask() {
        ShuttlingTask result = getFeature(ShuttlingFeature.class).currentTask();
        if (result == null && lastTask instanceof ShuttlingTask) {
            ShuttlingTask lastHaulageTask = (ShuttlingTask) lastTask;
            result = lastHaulageTask;
        }
        return result;
    }

    @Override
    public ShuttleCar container() {
        return (ShuttleCar) super.container();
    }
}
