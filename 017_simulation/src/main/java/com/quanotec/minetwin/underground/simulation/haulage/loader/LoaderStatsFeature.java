/*
 * Gathers a loader's statistics. State changes of its load-out, haulage and loading features open
 * stats slots, and each closing slot feeds the model with haulage distance, time and speed,
 * tonne-kilometres, run counts, stage volumes and flow rates. Arc travel is tracked separately
 * through graph-agent handlers registered in initialize; each stretch is reported to its
 * RoadGraphArc as loaded or empty, and the stretch is cut again at every slot close. The unloading
 * figures depend on values saved earlier in the cycle: the odometer reading from the last loading
 * slot and the begin time of the last moving-to-loading slot.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.DistributionsStats;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.TransporterStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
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
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Function;

public class LoaderStatsFeature extends TransporterStatsFeature<Loader> {
    protected GraphAgentFeature<UndergroundMineNode, RoadGraphArc> graphAgentFeature;


    /**
     * Tonnes per mining type, handed out as the same object by getTonsExtracted.
     */
    protected Accumulator<MiningType> tonsExtracted = new Accumulator<>();
    /**
     * Raised one at a time by addLoadedScoop.
     */
    protected int scoopsLoaded = 0;
    protected double tonsLoadedToTrucks = 0;

    /**
     * The arc whose current stretch is being measured; dumpArcStats reports only when the arc
     * being dumped is this one.
     */
    protected Graph.Arc lastEnteredArc = null;

    /**
     * Bunker contents read when the last loading slot closed; passed to the HAULAGE_STARTED stage
     * stats.
     */
    protected Accumulator<Material> lastLoadedMaterial = new Accumulator<>();
    /**
     * Last non-null control task seen at a slot close; getCurrentHaulageTask falls back to it once
     * the haulage feature has no task.
     */
    protected Task lastTask;
    /**
     * Odometer reading, in getDistanceTraveled units, at the end of the last loading slot; the
     * unloading slot measures its haul from here.
     */
    protected double distanceAtLastLoading;
    /**
     * Begin time of the last moving-to-loading slot; haulage time runs from here to the close of
     * the unloading slot.
     */
    protected double lastHaulageCycleStartedTime;

    /**
     * Time and odometer baseline of the current arc stretch, set on entering an arc and again
     * after every dump.
     */
    protected double lastArcEnterTime = 0;
    protected double lastArcEnterDistanceTraveled = 0;

    public LoaderStatsFeature(Loader loader, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(loader, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    /**
     * Reports time spent on the arc per destination, but only while the current control task is a
     * LoaderHaulageTask; with any other task, or none, nothing is reported.
     */
    protected void onArcTransporterExited(Graph.Arc arc, double timeSpent) {
        EquipmentControlFeature equipmentControlFeature = getFeature(EquipmentControlFeature.class);
        Task currentTask = equipmentControlFeature.currentTask();

        if (currentTask != null && currentTask instanceof LoaderHaulageTask) {
            LoaderHaulageTask haulageTask = (LoaderHaulageTask) currentTask;
            RoadGraphArc roadGraphArc = (RoadGraphArc) arc.getValue();
            roadGraphArc.onTransporterExited(haulageTask.getCurrentDestination(), timeSpent);
        }
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Each load-out state opens a slot only if the current slot is not already of that type,
        // so re-entering the same state extends one slot instead of splitting it.
        if (feature instanceof LoadOutFeature) {
            LoadOutFeature loadOutFeature = (LoadOutFeature) feature;
            if (state == LoadOutFeature.State.WAITING_FOR_LOAD_OUT) {
                if (!(slotsStatistics.currentInterval() instanceof WaitingForLoadOutStatsSlot)) {
                    slotsStatistics.accept(new WaitingForLoadOutStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
                }
            } else if (state == LoadOutFeature.State.WAITING_FOR_SPOTTING) {
                if (!(slotsStatistics.currentInterval() instanceof WaitingForSpottingStatsSlot)) {
                    slotsStatistics.accept(new WaitingForSpottingStatsSlot(equipment(),loadOutFeature.currentTask().getLoadingLocation()));
                }
            } else if (state == LoadOutFeature.State.FIRST_BUCKET_LOADING) {
                if (!(slotsStatistics.currentInterval() instanceof FirstBucketLoadingStatsSlot)) {
                    slotsStatistics.accept(new FirstBucketLoadingStatsSlot(equipment(),loadOutFeature.currentTask().getLoadingLocation()));
                }
            } else if (state == LoadOutFeature.State.LOAD_OUT) {
                if (!(slotsStatistics.currentInterval() instanceof LoadOutStatsSlot)) {
                    slotsStatistics.accept(new LoadOutStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation(), loadOutFeature.getCurrentLoadedEquipment()));
                }
            } else if (state == LoadOutFeature.State.MOVING_TO_LOAD_OUT_POSITION) {
                if (!(slotsStatistics.currentInterval() instanceof MovingToLoadOutPositionStatsSlot)) {
                    slotsStatistics.accept(new MovingToLoadOutPositionStatsSlot((MobileEquipment) equipment(), loadOutFeature.currentTask().getLoadingLocation()));
                }
            }
        } else if (feature instanceof LoaderHaulageFeature) {
            // Haulage states open a new slot on every entry, except MOVING_TO_LOADING_POSITION
            // below; the task comes from getCurrentHaulageTask, which may be the last recorded
            // task.
            LoaderHaulageFeature loaderHaulageFeature = (LoaderHaulageFeature) feature;

            if (state == LoaderHaulageFeature.State.MOVING_TO_PRE_LOADING_POSITION) {
                slotsStatistics.accept(new TransporterMovingToLoadingPositionStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation()));
            } else if (state == LoaderHaulageFeature.State.AT_PRE_LOADING_POSITION) {
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation()));
            } else if (state == LoaderHaulageFeature.State.MOVING_TO_LOADING_POSITION) {
                // When the loader is already waiting for loading, moving into the loading position
                // is counted as part of that wait rather than as a separate movement slot.
                if (!(slotsStatistics.currentInterval() instanceof TransporterWaitingForLoadingStatsSlot))
                    slotsStatistics.accept(new TransporterMovingToLoadingPositionStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation()));
            } else if (state == LoaderHaulageFeature.State.MOVING_TO_PRE_UNLOADING_POSITION) {
                slotsStatistics.accept(new TransporterMovingToUnloadingPositionStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation(), getCurrentHaulageTask().getCurrentDestination()));
            } else if (state == LoaderHaulageFeature.State.AT_PRE_UNLOADING_POSITION) {
                slotsStatistics.accept(new TransporterWaitingForUnloadingStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation(), getCurrentHaulageTask().getCurrentDestination()));
            } else if (state == LoaderHaulageFeature.State.MOVING_TO_UNLOADING_POSITION) {
                slotsStatistics.accept(new TransporterMovingToUnloadingPositionStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation(), getCurrentHaulageTask().getCurrentDestination()));
            } else if (state == LoaderHaulageFeature.State.UNLOADING || state == LoaderHaulageFeature.State.CROSS_DOCKING_UNLOADING) {
                slotsStatistics.accept(new TransporterUnloadingStatsSlot<>(equipment(), getCurrentHaulageTask().getLoadingLocation(), getCurrentHaulageTask().getCurrentDestination()));
            } else if (state == LoaderHaulageFeature.State.MOVING_TO_CROSS_DOCKING_POSITION) {
                slotsStatistics.accept(new MovingToLoadOutPositionStatsSlot((MobileEquipment) equipment(), getCurrentHaulageTask().getCurrentCrossDockingLocation()));
            } else if (state == LoaderHaulageFeature.State.WAITING_FOR_CROSS_DOCKING) {
                slotsStatistics.accept(new WaitingForLoadOutStatsSlot(equipment(), getCurrentHaulageTask().getCurrentCrossDockingLocation()));
            } else if (state == LoaderHaulageFeature.State.CROSS_DOCKING) {
                slotsStatistics.accept(new LoadOutStatsSlot(equipment(), getCurrentHaulageTask().getCurrentCrossDockingLocation(), loaderHaulageFeature.getCurrentLoadedEquipment()));
            }
        } else if (feature instanceof LoadingFeature) {
            // Loading slots are built on container(), the Loader itself, rather than on
            // equipment().
            if (state == LoadingFeature.State.WAIT_FOR_LOADING) {
                slotsStatistics.accept(new TransporterWaitingForLoadingStatsSlot<>(container(), getCurrentHaulageTask().getLoadingLocation()));
            } else if (state == LoadingFeature.State.LOADING) {
                slotsStatistics.accept(new TransporterLoadingStatsSlot<>(container(), getCurrentHaulageTask().getLoadingLocation()));
            }
        } else {
            // States of any other feature are handled by the base class.
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * Turns a closed slot's moved amounts into flow rates by scaling them with Utils.zidz(1, slot
     * length). Loading goes in as in-flow at the source, unloading as out-flow at the destination
     * (followed by cycle detection), and a load-out as out-flow of the loader's own unload at its
     * loading location.
     */
    private void tryAddFlowsRates(ExtendableStatsSlot slot) {
        if (slot instanceof TransporterLoadingStatsSlot<?>) {
            TransporterLoadingStatsSlot<?> loadingSlot = (TransporterLoadingStatsSlot<?>) slot;
            equipment().getModel().getFlowGraph().addInFlowRate(getSource(loadingSlot.getWorkingLocation()), equipment(),
                    loadingSlot.getLoadedAccumulator().getMultiplied(Utils.zidz(1, loadingSlot.length())),
                    slotsStatistics.currentInterval());
        } else if (slot instanceof TransporterUnloadingStatsSlot<?>) {
            TransporterUnloadingStatsSlot<?> unloadingSlot = (TransporterUnloadingStatsSlot<?>) slot;
            equipment().getModel().getFlowGraph().addOutFlowRate(getDest(unloadingSlot.getWorkingLocation()), equipment(),
                    unloadingSlot.getUnloadedAccumulator().getMultiplied(Utils.zidz(1, unloadingSlot.length())),
                    slotsStatistics.currentInterval());

            tryDetectHaulageCycle(unloadingSlot);
        } else if (slot instanceof LoadOutStatsSlot<?>) {
            LoadOutStatsSlot<?> loadOutStatsSlot = (LoadOutStatsSlot<?>) slot;
            equipment().getModel().getFlowGraph().addOutFlowRate(getDest(loadOutStatsSlot.getLoadingLocation()), equipment(),
                    loadOutStatsSlot.getEquipmentOwnUnload().getMultiplied(Utils.zidz(1, loadOutStatsSlot.length())),
                    slotsStatistics.currentInterval());
        }
    }

    /**
     * Plain cast; a location that is not a Source throws ClassCastException.
     */
    protected Source getSource(TransportationLocation location) {
        return (Source) location;
    }

    /**
     * Plain cast; a location that is not a Destination throws ClassCastException.
     */
    protected Destination getDest(TransportationLocation location) {
        return (Destination) location;
    }

    /**
     * Returns the haulage feature's current task. When that is null, it returns lastTask if that
     * is a LoaderHaulageTask, and null otherwise. lastTask changes only in closeSlot, so the
     * fallback is the task that was current at the most recent slot close.
     */
    protected LoaderHaulageTask getCurrentHaulageTask() {
        LoaderHaulageFeature feature = getFeature(LoaderHaulageFeature.class);
        LoaderHaulageTask result = feature.currentTask();
        Task lastTask;
        if (result == null && (lastTask = this.lastTask) instanceof LoaderHaulageTask) {
            LoaderHaulageTask lastHaulageTask = (LoaderHaulageTask) lastTask;
            result = lastHaulageTask;
        }
        return result;
    }

    @Override
    public void initialize() {
        // Base initialization runs first; the handlers below depend on graphAgentFeature, so it is
        // fetched before they are registered.
        super.initialize();

        graphAgentFeature = getFeature(GraphAgentFeature.class);

        graphAgentFeature.addAfterEnteredArcHandler(this::afterEnteredArc);
        // Registered to run before the exit, so the odometer and clock still show the stretch on
        // the arc being left.
        graphAgentFeature.addBeforeExitedArcHandler(this::dumpArcStats);
    }

    protected void afterEnteredArc(Graph.Arc arc) {
        lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    /**
     * Reports travel since the baseline. For example, entering at odometer 100 and time 50 and
     * dumping at 400 and 80 reports 300 distance and 30 time. Nothing is reported if the arc
     * differs from lastEnteredArc, or if distance or time did not grow.
     */
    protected void dumpArcStats(Graph.Arc arc) {
        double distanceTraveled = graphAgentFeature.getDistanceTraveled() - lastArcEnterDistanceTraveled;
        double timeSpent = time() - lastArcEnterTime;

        if (lastEnteredArc == arc && Compare.moreThan(distanceTraveled, 0) && Compare.moreThan(timeSpent, 0)) {
            BunkerFeature bunkerFeature = getFeature(BunkerFeature.class);
            double mass = bunkerFeature.bunker().getContentsAmount();
            // Classification uses bunker contents at dump time: any positive mass counts as
            // loaded, otherwise empty.
            if (Compare.moreThan(mass, 0)) {
                ((RoadGraphArc) arc.getValue()).onLoadedTransporterExited(container(), distanceTraveled, mass, timeSpent);
            } else {
                ((RoadGraphArc) arc.getValue()).onEmptyTransporterExited(container(), distanceTraveled, timeSpent);
            }
            onArcTransporterExited(arc, timeSpent);
        }

        // The baseline is reset even when nothing was reported. A mid-arc dump from closeSlot
        // followed by the exit dump therefore splits the stretch without counting any part twice.
        lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    @Override
    protected void closeSlot(ExtendableStatsSlot slot) {
        // Base slot handling runs first; the loader-specific bookkeeping follows.
        super.closeSlot(slot);
        Model model = container().getModel();
        EquipmentControlFeature equipmentControlFeature = getFeature(EquipmentControlFeature.class);
        Task currentTask = equipmentControlFeature.currentTask();
        // Only non-null tasks are kept, so lastTask still names the last real task after that task
        // has ended.
        if (currentTask != null) {
            lastTask = currentTask;
        }

        // Cuts the current arc stretch at every slot boundary, so travel before and after, for
        // example, a loading step is reported separately, each part with its own loaded/empty
        // state.
        if (graphAgentFeature.getCurrentPosition().getArc() != null) {
            dumpArcStats(graphAgentFeature.getCurrentPosition().getArc());
        }

        if (slot instanceof TransporterUnloadingStatsSlot) {
            TransporterUnloadingStatsSlot transporterUnloadingStatsSlot = (TransporterUnloadingStatsSlot) slot;
            // Begin load minus end load gives what was unloaded during the slot.
            Accumulator<Material> movedMaterials = transporterUnloadingStatsSlot.getBeginLoad().getDifference(transporterUnloadingStatsSlot.getEndLoad());
            double movedMass = movedMaterials.getSum();
            // Distance since the last loading slot ended, divided by model.mToPx().
            double haulageDistance = (transporterUnloadingStatsSlot.getEndDistanceTraveled() - distanceAtLastLoading) / model.mToPx();
            // Spans travel to loading, loading, the haul and unloading, since the start point is
            // the last moving-to-loading slot.
            double haulageTime = time() - lastHaulageCycleStartedTime;
            // Example: with hour() returning 3600, a haul of 2000 that takes 600 gives 3600 * 2 /
            // 600 = 12.
            double haulageSpeed = hour() * (haulageDistance / 1000.0) / haulageTime;

            PiecewiseFunction tonnesKilometersCumulative = ((EquipmentStats) model.getEquipmentStats()).getTonneKilometersCumulative();
            // Example: 10 tonnes moved over 2000 adds a step of 10 * 2 = 20 at the current time.
            tonnesKilometersCumulative.addStepChange(time(), movedMass * (haulageDistance / 1000.0));

            // Each closed unloading slot adds one sample to each of the haulage distance, time and
            // speed distributions.
            model.getDistributionsStats().getHaulageDistance().addValue(
                    haulageDistance,
                    DistributionsStats.Indicator.HAULAGE_DISTANCE,
                    1,
                    haulageDistance);

            model.getDistributionsStats().getHaulageTime().addValue(
                    haulageTime,
                    DistributionsStats.Indicator.HAULAGE_TIME,
                    1,
                    haulageTime);

            model.getDistributionsStats().getHaulageSpeed().addValue(
                    haulageSpeed,
                    DistributionsStats.Indicator.HAULAGE_SPEED,
                    1,
                    haulageSpeed);
        } else if (slot instanceof TransporterLoadingStatsSlot) {
            TransporterLoadingStatsSlot loaderLoadingStatsSlot = (TransporterLoadingStatsSlot) slot;


            // End load minus begin load gives what was loaded during the slot.
            Accumulator<Material> movedMaterials = loaderLoadingStatsSlot.getEndLoad().getDifference(loaderLoadingStatsSlot.getBeginLoad());

            //haulage from loading point started to this moment
            distanceAtLastLoading = loaderLoadingStatsSlot.getEndDistanceTraveled();
            lastLoadedMaterial = getFeatureOrThrow(BunkerFeature.class).bunker().getContentsDescriptor().getCopy();

            TransportationLocation transportationSource = loaderLoadingStatsSlot.getWorkingLocation();
            // At a stope, one run is always counted under the stope's mining type. At an ore pass
            // or cross-dock point, a run counts only if something was loaded, and it goes under
            // the mining type of the dominating ore in the loaded material.
            if (transportationSource instanceof Stope) {
                Stope stope = (Stope) transportationSource;
                PiecewiseFunction runsCumulative = container().getModel().getEquipmentStats().getRunsCountCumulative().get(stope.getOreType().getMiningType());
                runsCumulative.addStepChange(time(), 1);
            } else if (transportationSource instanceof OrePass ||
                    loaderLoadingStatsSlot.getWorkingLocation() instanceof CrossDockPoint) {
                if (movedMaterials.getSum() > 0) {
                    PiecewiseFunction runsCumulative = container().getModel().getEquipmentStats().getRunsCountCumulative()
                            .get(Material.getDominatingOreType(movedMaterials).getMiningType());
                    runsCumulative.addStepChange(time(), 1);
                }
            }

            // Stage volumes are recorded only when the slot has a mining front, using the full
            // bunker snapshot rather than only the amount just loaded.
            if (loaderLoadingStatsSlot.miningFront() != null) {
                StageStats stageStats = model.getMassStats(loaderLoadingStatsSlot.miningFront().getOreType().getMiningType());
                stageStats.addVolume(StageStats.Stage.HAULAGE_STARTED, time(), lastLoadedMaterial);
            }
        } else if (slot instanceof TransporterMovingToLoadingPositionStatsSlot) {
            // Marks the start of a haulage cycle for the haulage time computed later.
            lastHaulageCycleStartedTime = slot.beginTime();
        }

        // Flow rates are added for every closed slot, after the stats above.
        tryAddFlowsRates(slot);
    }

    public void addLoadedScoop() {
        this.scoopsLoaded++;
    }

    /**
     * Adds to a running total; the argument is not checked.
     */
    public void addTonsLoadedToTrucks(double tonsLoadedToTrucks) {
        this.tonsLoadedToTrucks += tonsLoadedToTrucks;
    }

    public Accumulator<MiningType> getTonsExtracted() {
        return tonsExtracted;
    }

    public double getTonsLoadedToTrucks() {
        return tonsLoadedToTrucks;
    }

    public int getScoopsLoaded() {
        return scoopsLoaded;
    }

    /**
     * Narrows the base container to Loader, the type the constructor receives.
     */
    @Override
    public Loader container() {
        return (Loader)super.container();
    }
}
