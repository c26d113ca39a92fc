/*
 * Collects a truck's haulage statistics by turning state changes of its haulage, loading and
 * unloading features into typed stats slots. It also books totals and flow rates whenever a slot
 * closes. Graph arc events give per-arc travel time and distance, and closeSlot splits these at
 * slot boundaries. Closing a moving-to-loading slot starts a cycle, closing a loading slot records
 * its baseline, and onCycleFinished computes per-cycle distance, time, ascent and speed from that
 * baseline. initialize must run before any slot closes, because closeSlot reads graphAgentFeature,
 * which only initialize sets.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.DistributionsStats;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.TransporterStatsFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.EquipmentStats;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.StageStats;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForUnloadingStatsSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.DoubleSummaryStatistics;
import java.util.function.Function;

/**
 * is reponsible for gathering and calculating stats of truck behavior
 */
public class TruckStatsFeature extends TransporterStatsFeature<Truck> {
    /**
     * Set in initialize and read by the arc handlers, closeSlot and nothing earlier; a slot
     * closing before initialize would hit a null here.
     */
    @SuppressWarnings("unchecked")
    protected GraphAgentFeature<RoadNode, RoadGraphArc> graphAgentFeature;
    /**
     * Rises by one step at the end time of each closed unloading slot, so its value at time t is
     * the number of unloads finished by t.
     */
    protected PiecewiseFunction runsCountCumulative;
    protected PiecewiseFunction massMovedCumulative;
    protected DoubleSummaryStatistics haulageDistanceStats;
    protected DoubleSummaryStatistics haulageCycleDurationStats;
    /**
     * Truck elevation when the last loading slot closed; onCycleFinished subtracts it from the
     * current elevation to get the cycle's ascent.
     */
    protected double zCoordinateAtLastLoading;
    protected double distanceAtLastLoading;
    /**
     * Begin time of the last closed moving-to-loading slot, used as the start of the cycle for
     * durations and the tonne-kilometre interval.
     */
    protected double lastHaulageCycleStartedTime;
    /**
     * Holds the amounts loaded since the last moving-to-loading slot closed; several loading slots
     * in one cycle add together here.
     */
    protected Accumulator<Material> loadedMaterial = new Accumulator<>();
    protected Block lastLoadingBlock;

    /**
     * Kilometres travelled in moving-to-unloading slots, summed over all of them.
     */
    protected double totalHaulageDistance;
    /**
     * Sum, over moving-to-unloading slots, of kilometres times the amount in loadedMaterial at
     * that slot's close.
     */
    protected double totalHaulageVolume;

    protected Accumulator<MiningType> totalMinedMass = new Accumulator<>();
    protected Accumulator<TransportationDestination> haulageDistanceByDestinations = new Accumulator<>();
    protected Accumulator<TransportationDestination> haulageVolumeByDestinations = new Accumulator<>();
    /**
     * Arc and baseline time and distance from the last arc entry or the last stats dump;
     * dumpArcStats reports only the change since these values.
     */
    protected Graph.Arc lastEnteredArc = null;
    protected double lastArcEnterTime = 0;
    protected double lastArcEnterDistanceTraveled = 0;


    @SuppressWarnings("unchecked")
    public TruckStatsFeature(Equipment container,
                             boolean storeDetailedSlots,
                             Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                             Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);

        massMovedCumulative = new PiecewiseFunction();
        runsCountCumulative = new PiecewiseFunction();

        haulageDistanceStats = new DoubleSummaryStatistics();
        haulageCycleDurationStats = new DoubleSummaryStatistics();
    }

    /**
     * Maps a feature's new state to a stats slot type and accepts a new slot. Entering either the
     * pre-position or the final position of a move continues the current slot when it already has
     * the matching type, so one moving slot covers both legs. Features of other types go to the
     * superclass.
     */
    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof TruckHaulageFeature) {
            TruckHaulageFeature haulageFeature = (TruckHaulageFeature) feature;
            if (state == TruckHaulageFeature.State.MOVING_TO_PRE_LOADING_POSITION
                    || state == TruckHaulageFeature.State.MOVING_TO_LOADING_POSITION) {

                if (!(slotsStatistics.currentInterval() instanceof TruckMovingToLoadingPositionStatsSlot)) {
                    slotsStatistics.accept(new TruckMovingToLoadingPositionStatsSlot(equipment(), haulageFeature.currentTask()));
                }
            } else if (state == TruckHaulageFeature.State.AT_PRE_LOADING_POSITION) {
                slotsStatistics.accept(new TruckWaitingForLoadingStatsSlot(equipment(), haulageFeature.currentTask()));
            } else if (state == TruckHaulageFeature.State.MOVING_TO_PRE_UNLOADING_POSITION
                    || state == TruckHaulageFeature.State.MOVING_TO_UNLOADING_POSITION) {

                if (!(slotsStatistics.currentInterval() instanceof TruckMovingToUnloadingPositionStatsSlot)) {
                    slotsStatistics.accept(new TruckMovingToUnloadingPositionStatsSlot(equipment(), haulageFeature.currentTask()));
                } else {
                    // The truck is still in its unloading move, so the open slot is kept and takes
                    // the task's current destination. This records a destination that changed
                    // mid-move.
                    ExtendableStatsSlot slot;
                    if ((slot = slotsStatistics.currentInterval()) instanceof TruckMovingToUnloadingPositionStatsSlot) {
                        TruckMovingToUnloadingPositionStatsSlot movingSlot = (TruckMovingToUnloadingPositionStatsSlot) slot;
                        movingSlot.setDestination(haulageFeature.currentTask().getCurrentDestination());
                    }
                }
            } else if (state == TruckHaulageFeature.State.AT_PRE_UNLOADING_POSITION) {
                if (!(slotsStatistics.currentInterval() instanceof TruckWaitingForUnloadingStatsSlot)) {
                    slotsStatistics.accept(new TruckWaitingForUnloadingStatsSlot(equipment(), haulageFeature.currentTask()));
                }
            }
        } else if (feature instanceof TruckUnloadingFeature) {
            if (state == UnloadingFeature.State.SPOTTING) {
                slotsStatistics.accept(new TruckSpottingAtUnloadingStatsSlot(equipment(), getFeature(TruckHaulageFeature.class).currentTask()));
            } else if (state == UnloadingFeature.State.UNLOADING) {
                slotsStatistics.accept(new TruckUnloadingStatsSlot(equipment(), getFeature(TruckHaulageFeature.class).currentTask()));
            } else if (state == UnloadingFeature.State.WAIT_UNLOADING) {
                slotsStatistics.accept(new TruckWaitingForUnloadingStatsSlot(equipment(), getFeature(TruckHaulageFeature.class).currentTask()));
            }
        } else if (feature instanceof LoadingFeature) {
            if (state == LoadingFeature.State.SPOTTING) {
                slotsStatistics.accept(new TruckSpottingAtLoadingStatsSlot(equipment(), getFeature(TruckHaulageFeature.class).currentTask()));
            } else if (state == LoadingFeature.State.WAIT_FOR_LOADING) {
                slotsStatistics.accept(new TruckWaitingForLoadingStatsSlot(equipment(), getFeature(TruckHaulageFeature.class).currentTask()));
            } else if (state == LoadingFeature.State.LOADING) {
                slotsStatistics.accept(new TruckLoadingStatsSlot(equipment(), getFeature(TruckHaulageFeature.class).currentTask()));
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * Sends a closed loading slot's accumulator to the flow graph as an inflow at its source. It
     * sends a closed unloading slot's accumulator as an outflow at its destination. Each
     * accumulator is scaled by Utils.zidz(1, slot length) and booked against the current interval.
     * Closed unloading slots then go to tryDetectHaulageCycle.
     */
    private void tryAddFlowsRates(ExtendableStatsSlot slot) {
        if (slot instanceof TruckLoadingStatsSlot) {
            TruckLoadingStatsSlot loadingSlot = (TruckLoadingStatsSlot) slot;
            equipment().getModel().getFlowGraph().addInFlowRate(loadingSlot.getSource(),
                    equipment(),
                    loadingSlot.getLoadedAccumulator().getMultiplied(Utils.zidz(1, loadingSlot.length())),
                    slotsStatistics.currentInterval());
        } else if (slot instanceof TruckUnloadingStatsSlot) {
            TruckUnloadingStatsSlot unloadingSlot = (TruckUnloadingStatsSlot) slot;
            equipment().getModel().getFlowGraph().addOutFlowRate(unloadingSlot.getDestination(),
                    equipment(),
                    unloadingSlot.getUnloadedAccumulator().getMultiplied(Utils.zidz(1, unloadingSlot.length())),
                    slotsStatistics.currentInterval());

            tryDetectHaulageCycle(unloadingSlot);
        }
    }

    /**
     * super.initialize runs first, then the graph agent is fetched and both arc handlers are
     * registered. Arc statistics start only after this call.
     */
    @Override
    public void initialize() {
        super.initialize();
        graphAgentFeature = (GraphAgentFeature<RoadNode, RoadGraphArc>) getFeature(GraphAgentFeature.class);
        graphAgentFeature.addAfterEnteredArcHandler(this::afterEnteredArc);
        graphAgentFeature.addBeforeExitedArcHandler(this::dumpArcStats);
    }

    private void afterEnteredArc(Graph.Arc arc) {
        lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    /**
     * Reports the distance and time since the last baseline to the arc when the baseline belongs
     * to this same arc and both values are positive. A truck counts as loaded when its bunker
     * holds more than zero. The baseline is then reset to now. closeSlot calls this mid-arc, so an
     * arc stay is reported in pieces and no part twice. For example, entering at t=100 with
     * distance 500, a slot closing at t=130 at 800 reports 300 over 30. Exiting at t=150 at 1000
     * then reports 200 over 20.
     */
    private void dumpArcStats(Graph.Arc arc) {
        double distanceTraveled = graphAgentFeature.getDistanceTraveled() - lastArcEnterDistanceTraveled;
        double timeSpent = time() - lastArcEnterTime;

        Task currentTask = getFeature(EquipmentControlFeature.class).currentTask();
        if (lastEnteredArc == arc && Compare.moreThan(distanceTraveled, 0) && Compare.moreThan(timeSpent, 0)) {
            double mass = getFeature(TruckHaulageFeature.class).container().getBunker().getContentsAmount();
            if (Compare.moreThan(mass, 0)) {
                ((RoadGraphArc) arc.getValue()).onLoadedTransporterExited(container(), distanceTraveled, mass, timeSpent);
            } else {
                ((RoadGraphArc) arc.getValue()).onEmptyTransporterExited(container(), distanceTraveled, timeSpent);
            }
            // Destination-specific arc time is only reported while the truck runs a haulage task.
            if ((currentTask != null) && (currentTask instanceof TruckHaulageTask)) {
                TruckHaulageTask haulageTask = (TruckHaulageTask) currentTask;
                ((RoadGraphArc) arc.getValue()).onTransporterExited(haulageTask.getCurrentDestination(), timeSpent);
            }
        }
        lastEnteredArc = arc;
        lastArcEnterTime = time();
        lastArcEnterDistanceTraveled = graphAgentFeature.getDistanceTraveled();
    }

    /**
     * Books the closed slot's totals by its type, then sends flow rates. Arc statistics are dumped
     * first, so travel up to the slot boundary is attributed before the next slot starts.
     */
    @Override
    protected void closeSlot(ExtendableStatsSlot slot) {
        super.closeSlot(slot);
        Model model = (Model) getFeature(TruckHaulageFeature.class).container().getModel();

        if (graphAgentFeature.getCurrentPosition().getArc() != null) {
            dumpArcStats(graphAgentFeature.getCurrentPosition().getArc());
        }

        if (slot instanceof TruckUnloadingStatsSlot) {
            TruckUnloadingStatsSlot truckUnloadingStatsSlot = (TruckUnloadingStatsSlot) slot;
            // The moved amount is the begin load minus the end load. It is spread evenly as a rate
            // over the slot, so the cumulative function rises by exactly that amount across the
            // slot. For example, 90 unloaded over 60 time units gives a rate of 1.5.
            runsCountCumulative.addStepChange(slot.endTime(), 1);
            Accumulator<Material> movedMaterials = truckUnloadingStatsSlot.getBeginLoad().getDifference(truckUnloadingStatsSlot.getEndLoad());
            {
                massMovedCumulative.addRate(slot, Utils.zidz(movedMaterials.getSum(), slot.duration()));

                // Mined mass is credited only when the truck arrived with a load, the destination
                // is an ore flow destination, and the material is not already marked mined. It is
                // keyed by the material's ore mining type.
                if (truckUnloadingStatsSlot.getBeginLoad().getSum() > 0)
                    loadedMaterial.getElements().stream().forEach(m -> {
                        if (!m.isMined() && truckUnloadingStatsSlot.getDestination().isOreFlowDestination()) {
                            { // update total mass mined
                                totalMinedMass.add(m.getOreType().getMiningType(), movedMaterials.get(m));
                            }
                        }
                    });
            }
        } else if (slot instanceof TruckLoadingStatsSlot) {
            TruckLoadingStatsSlot truckLoadingStatsSlot = (TruckLoadingStatsSlot) slot;
            // The end-of-loading distance and elevation become the baseline that onCycleFinished
            // measures the loaded haul against.
            distanceAtLastLoading = truckLoadingStatsSlot.getEndDistanceTraveled();
            zCoordinateAtLastLoading = getFeature(MobileEquipmentFeature.class).getGraphAgent().getCurrentAnimationZ();
            lastLoadingBlock = (truckLoadingStatsSlot.getSource() instanceof Block) ? (Block) truckLoadingStatsSlot.getSource() : null;
            // Only the amount gained in this slot, end load minus begin load, is added to the
            // cycle's loaded material.
            loadedMaterial.add(truckLoadingStatsSlot.getEndLoad().getDifference(truckLoadingStatsSlot.getBeginLoad()).getCopy());

            if (truckLoadingStatsSlot.getSource() instanceof MiningFront) {
                // The stage is booked under the mining type of the end load's dominating ore type,
                // using only the material loaded in this slot.
                model.getMassStats(Material.getDominatingOreType(truckLoadingStatsSlot.getEndLoad()).getMiningType())
                        .addVolume(StageStats.Stage.HAULAGE_STARTED, time(), truckLoadingStatsSlot.getEndLoad().getDifference(truckLoadingStatsSlot.getBeginLoad()));
            }
        } else if (slot instanceof TruckMovingToUnloadingPositionStatsSlot) {
            TruckMovingToUnloadingPositionStatsSlot truckMovingToUnloadingPositionStatsSlot = (TruckMovingToUnloadingPositionStatsSlot) slot;
            // The slot distance is divided by 1000 and by the model's mToPx to give kilometres.
            // For example, 5000 with mToPx 2 gives 2.5 km, and with 100 loaded that adds 250 to
            // the haulage volume.
            double distanceKM = (truckMovingToUnloadingPositionStatsSlot.getDistanceTraveled() / 1E3 / getFeature(TruckHaulageFeature.class).container().getModel().mToPx());
            this.totalHaulageDistance += distanceKM;
            this.haulageDistanceByDestinations.add(truckMovingToUnloadingPositionStatsSlot.getDestination(),
                    distanceKM);
            double haulageVolumeTKM = distanceKM * loadedMaterial.getSum();
            this.totalHaulageVolume += haulageVolumeTKM;
            this.haulageVolumeByDestinations.add(truckMovingToUnloadingPositionStatsSlot.getDestination(),
                    haulageVolumeTKM);
        } else if (slot instanceof TruckMovingToLoadingPositionStatsSlot) {
            // A new cycle starts here: its start time is taken and the loaded material and source
            // block are cleared.
            lastHaulageCycleStartedTime = slot.beginTime();
            loadedMaterial = new Accumulator<>();
            lastLoadingBlock = null;
        }

        tryAddFlowsRates(slot);
    }

    /**
     * Computes the finished cycle from the baselines set when the last loading and
     * moving-to-loading slots closed. Distance and ascent are divided by mToPx only, so they stay
     * in metres, unlike the kilometres in closeSlot. Run counts and tonne-kilometres per mining
     * type are booked only when the load came from a Block.
     */
    public void onCycleFinished() {

        Model model = (Model) getFeature(TruckHaulageFeature.class).container().getModel();
        double haulageDistance = (getFeature(MobileEquipmentFeature.class).getGraphAgent().getDistanceTraveled() - distanceAtLastLoading) / getFeature(TruckHaulageFeature.class).container().getModel().mToPx();
        double haulageTime = time() - lastHaulageCycleStartedTime;
        double haulageTimeMinutes = haulageTime / minute();
        double haulageAscent = (getFeature(MobileEquipmentFeature.class).getGraphAgent().getCurrentAnimationZ() - zCoordinateAtLastLoading) / getFeature(TruckHaulageFeature.class).container().getModel().mToPx();

        haulageDistanceStats.accept(haulageDistance);
        haulageCycleDurationStats.accept(haulageTime);

        if (lastLoadingBlock != null) {
            EquipmentStats es = model.getEquipmentStats();
            es.getRunsCountCumulative().get(lastLoadingBlock.getOreType().getMiningType()).addStepChange(time(), 1d);
            // The tonne-kilometre product, loaded sum times kilometres, goes with the cycle
            // duration to Utils.zidz, and the result is added as a rate over the cycle. For
            // example, 100 loaded over 3000 m gives a product of 300.
            es.getTonneKilometersCumulative().get(lastLoadingBlock.getOreType().getMiningType()).addRate(
                    new Interval(lastHaulageCycleStartedTime, time()),
                    Utils.zidz(loadedMaterial.getSum() * (haulageDistance / 1000d), haulageTime));
        }

        if (detailedStatisticsEnabled()) {
            // Kilometres per hour of simulated time: with hour() of 3600, 3000 m in 600 gives 3600
            // × 3 / 600 = 18.
            double haulageSpeed = engine().hour() * (haulageDistance / 1E3) / haulageTime;

            model.getDistributionsStats().getHaulageDistance().addValue(haulageDistance, DistributionsStats.Indicator.HAULAGE_DISTANCE, 1d, haulageDistance);
            model.getDistributionsStats().getHaulageTime().addValue(haulageTimeMinutes, DistributionsStats.Indicator.HAULAGE_TIME, 1d, haulageTimeMinutes);
            model.getDistributionsStats().getHaulageSpeed().addValue(haulageSpeed, DistributionsStats.Indicator.HAULAGE_SPEED, 1d, haulageSpeed);
            model.getDistributionsStats().getHaulageAscent().addValue(haulageAscent, com.quanotec.minetwin.openpit.simulation.DistributionsStats.OpepitIndicator.HAULAGE_ASCENT, 1d, haulageAscent);
        }
    }

    /**
     * Counts only unloads at ore flow destinations of material not already mined; a mining type
     * never booked gives whatever Accumulator.get returns for it.
     */
    public double getTotalMinedMass(MiningType miningType) {
        return totalMinedMass.get(miningType);
    }

    /**
     * Returns the number of complete unloading operations performed cumulatively
     * by this truck
     */
    public int getRunsCount() {
        return (int) runsCountCumulative.valueAt(time());
    }

    /**
     * Returns the total mass moved so far
     */
    public double getMassMoved() {
        return massMovedCumulative.valueAt(time());
    }

    /**
     * Returns statistics of truck haulage distances per cycle
     */
    public DoubleSummaryStatistics getHaulageDistance() {
        return haulageDistanceStats;
    }

    /**
     * Returns statistics of truck haulage cycle durations
     */
    public DoubleSummaryStatistics getHaulageCycleDuration() {
        return haulageCycleDurationStats;
    }

    /**
     * Kilometres, summed over closed moving-to-unloading slots.
     */
    public double getTotalHaulageDistance() {
        return totalHaulageDistance;
    }

    public double getTotalHaulageVolume() {
        return totalHaulageVolume;
    }

    /**
     * Kilometres travelled toward this destination, taken from each moving slot's destination when
     * it closed.
     */
    public double getHaulageDistance(TransportationDestination destination) {
        return haulageDistanceByDestinations.get(destination);
    }

    public double getHaulageVolume(TransportationDestination destination) {
        return haulageVolumeByDestinations.get(destination);
    }

    @Override
    public Truck container() {
        return (Truck) super.container();
    }
}
