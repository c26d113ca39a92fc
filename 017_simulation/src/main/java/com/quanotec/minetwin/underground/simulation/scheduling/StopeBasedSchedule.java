/*
 * Builds the stope-based scheduling state and the per-stope alternatives that a scheduler chooses
 * between. initializeInitialState fills planned and scheduled cumulative-mass functions for each
 * stope and stage, then sums them per mining type. createSchedulingAlternatives is the entry point
 * for each active mining-front feature and routes it by feature class to a stage-specific builder.
 * The haulage builder combines the front's free gaps, the gaps of matching loaders, shift slots
 * and blast gaps through SchedulingUtils, turning each combination into at most one haulage
 * alternative. Ore-pass destinations found for a stope are kept in orePassNodesByStope and reused
 * by later haulage requests.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.Gap;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.graph.AgentRoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.MiningFrontsPlan;
import com.quanotec.minetwin.core.scheduling.SchedulingUtils;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.ShiftSlot;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderUnloadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.StopeBasedHaulageAlternative;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StopeBasedSchedule extends Schedule {
    /**
     * Its mining-front masses seed the planned stage functions, and only fronts it contains
     * receive scheduling alternatives.
     */
    protected MiningFrontsPlan productionPlan;
    protected MiningFrontsPlan developmentPlan;

    /**
     * The plans, strategy and model are also kept in this class's own fields; the strategy
     * supplies the per-stage time buffers read during initialization.
     */
    public StopeBasedSchedule(Model model,
                              MiningFrontsPlan productionPlan,
                              MiningFrontsPlan developmentPlan,
                              Interval schedulingTimeInterval,
                              SchedulingPolicy schedulingPolicy,
                              SchedulingStrategy schedulingStrategy) {
        super(model, productionPlan, developmentPlan, schedulingTimeInterval, schedulingPolicy);
        this.schedulingStrategy = schedulingStrategy;
        this.productionPlan = productionPlan;
        this.developmentPlan = developmentPlan;
        this.model = model;
    }

    @Override
    public StopeBasedSchedule initializeInitialState() {
        super.initializeInitialState();
        initOrePassPlanners();

        model.getMiningFronts().forEach(stope -> {
            // The plan's mass curve is copied before any shift, so the production plan itself is
            // not changed by the shifts that follow.
            PiecewiseFunction plannedHauledPiecewiseFunction = productionPlan
                    .getMiningFrontMass(stope)
                    .copy()
                    .shiftArgument(-schedulingStrategy.getTimeBuffer(SchedulingStage.HAULED));
            // Each earlier stage chains off the previous stage's function with a further negative
            // shift, so the shifts add up: with buffers HAULED 2, BLASTED 1, CHARGED 1 and DRILLED
            // 3, the drilled curve ends up shifted by -7 from the plan.
            PiecewiseFunction plannedBlastedPiecewiseFunction = plannedHauledPiecewiseFunction
                    .shiftArgument(-schedulingStrategy.getTimeBuffer(SchedulingStage.BLASTED));
            PiecewiseFunction plannedChargedPiecewiseFunction = plannedBlastedPiecewiseFunction
                    .shiftArgument(-schedulingStrategy.getTimeBuffer(SchedulingStage.CHARGED));
            PiecewiseFunction plannedDrilledPiecewiseFunction = plannedChargedPiecewiseFunction
                    .shiftArgument(-schedulingStrategy.getTimeBuffer(SchedulingStage.DRILLED));

            plannedStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.HAULED), plannedHauledPiecewiseFunction);
            plannedStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.BLASTED), plannedBlastedPiecewiseFunction);
            plannedStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.CHARGED), plannedChargedPiecewiseFunction);
            plannedStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.DRILLED), plannedDrilledPiecewiseFunction);

            // Scheduled functions start as one step at time zero holding the material the stope's
            // stats already record for that stage, so work done before scheduling counts from the
            // start; the HAULED stage reads the HAULAGE_STARTED counter.
            PiecewiseFunction scheduledHauledPiecewiseFunction = new PiecewiseFunction()
                    .addStepChange(0.0, stope
                            .getFeature(StatsStopeFeature.class)
                            .getCumulativeMaterial(StageStats.Stage.HAULAGE_STARTED));

            PiecewiseFunction scheduledBlastedPiecewiseFunction = new PiecewiseFunction()
                    .addStepChange(0.0, stope
                            .getFeature(StatsStopeFeature.class)
                            .getCumulativeMaterial(StageStats.Stage.BLASTED));

            PiecewiseFunction scheduledChargedPiecewiseFunction = new PiecewiseFunction()
                    .addStepChange(0.0, stope
                            .getFeature(StatsStopeFeature.class)
                            .getCumulativeMaterial(StageStats.Stage.CHARGED));

            PiecewiseFunction scheduledDrilledPiecewiseFunction = new PiecewiseFunction()
                    .addStepChange(0.0, stope
                            .getFeature(StatsStopeFeature.class)
                            .getCumulativeMaterial(StageStats.Stage.DRILLED));

            scheduledStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.HAULED), scheduledHauledPiecewiseFunction);
            scheduledStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.BLASTED), scheduledBlastedPiecewiseFunction);
            scheduledStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.CHARGED), scheduledChargedPiecewiseFunction);
            scheduledStopePiecewiseFunctions.put(new Pair<>(stope, SchedulingStage.DRILLED), scheduledDrilledPiecewiseFunction);
        });

        // Per-mining-type totals are built by visiting every stage value for every stope and
        // adding that stope's function into the entry for its ore type's mining type.
        model.getMiningFronts().forEach(stope -> Arrays.asList(SchedulingStage.values()).forEach(stage -> {
            // The first stope of a type contributes a copy, so the per-type sum is never the same
            // object as a per-stope function; later stopes are added with plus.
            plannedMiningTypePiecewiseFunctions.compute(
                    new Pair<>(stope.getOreType().getMiningType(), stage),
                    (k, v) -> v == null ?
                            plannedStopePiecewiseFunctions
                                    .get(new Pair<>(stope, stage))
                                    .copy() :
                            v.plus(plannedStopePiecewiseFunctions.get(new Pair<>(stope, stage)))
            );

            scheduledMiningTypePiecewiseFunctions.compute(
                    new Pair<>(stope.getOreType().getMiningType(), stage),
                    (k, v) -> v == null ?
                            scheduledStopePiecewiseFunctions
                                    .get(new Pair<>(stope, stage))
                                    .copy() :
                            v.plus(scheduledStopePiecewiseFunctions.get(new Pair<>(stope, stage)))
            );
        }));

        return this;
    }

    /**
     * Returns an empty list for fronts outside the production plan and for feature classes not
     * listed below; the first matching instanceof branch decides which builder runs.
     */
    public List<Alternative> createSchedulingAlternatives(ActiveMiningFrontFeature activeFeature, double beginTime, double endTime) {
        List<Alternative> result = new ArrayList<>();

        if (productionPlan.getMiningFronts().contains(activeFeature.getMiningFront())) {
            if (activeFeature instanceof ChargingStopeFeature) {
                result.addAll(tryCreateChargingAlternatives((ChargingStopeFeature) activeFeature, beginTime, endTime));
            } else if (activeFeature instanceof BlastStopeFeature) {
                result.addAll(tryCreateBlastAlternatives((BlastStopeFeature) activeFeature, beginTime, endTime));
            } else if (activeFeature instanceof DrillingStopeFeature) {
                result.addAll(tryCreateDrillingAlternatives((DrillingStopeFeature) activeFeature, beginTime, endTime));
            } else if (activeFeature instanceof HaulageStopeFeature) {
                result.addAll(tryCreateHaulageAlternatives((HaulageStopeFeature) activeFeature, beginTime, endTime));
            } else if (activeFeature instanceof RoofBoltingStopeFeature) {
                result.addAll(tryCreateRoofBoltingAlternatives((RoofBoltingStopeFeature) activeFeature, beginTime, endTime));
            } else if (activeFeature instanceof ShotcretingStopeFeature) {
                result.addAll(tryCreateShotcretingAlternatives((ShotcretingStopeFeature) activeFeature, beginTime, endTime));
            } else if (activeFeature instanceof ScalingStopeFeature) {
                result.addAll(tryCreateScalingAlternatives((ScalingStopeFeature) activeFeature, beginTime, endTime));
            }
        }

        return result;
    }

    protected List<Alternative> tryCreateHaulageAlternatives(
            HaulageStopeFeature haulageStopeFeature,
            double beginTime,
            double endTime
    ) {
        MiningFront miningFront = haulageStopeFeature.getMiningFront();
        // Fronts rejected by checkMaxScheduledMiningFronts get no haulage alternatives.
        if (!checkMaxScheduledMiningFronts(miningFront)) return Collections.emptyList();
        // The ore-pass node is looked up by stope and computed on a miss; a null result means no
        // destination and therefore no alternative.
        RoadNode destinationNode = orePassNodesByStope.computeIfAbsent(miningFront, this::calculateOrePassNodeForStope);
        if (destinationNode == null) return Collections.emptyList();
        GeometricGraphPosition<RoadNode, RoadGraphArc> destinationPosition =
                new GeometricGraphPosition<>(model.getRoadsEnvironment().getGraphNode(destinationNode));
        // The haulage route is the shortest road path from the front's source position to the
        // ore-pass node; without such a path there is nothing to schedule.
        AgentGraphPath<RoadNode, RoadGraphArc> haulageMineGraphPath = model.getRoadsEnvironment().getShortestPath(
                miningFront.getSourcePosition(), destinationPosition);
        if (haulageMineGraphPath == null) return Collections.emptyList();

        List<Gap<MiningFrontScheduleSlot>> blockGaps =
                miningFrontSequences.get(miningFront).allGapsBetween(beginTime, endTime);
        // Only loaders whose mine area matches the front contribute, and all of their gaps inside
        // the window are flattened into one list.
        List<Gap<Slot>> loadersGap = model.getLoaders().stream()
                .filter(loader -> model.matchMineAreas(loader, miningFront))
                .flatMap(t -> equipmentSequences.get(t).allGapsBetween(beginTime, endTime).stream())
                .toList();

        // The callback receives one combination of front gap, loader gap, shift slot and blast gap
        // together with their time interval, and returns either a single alternative or null.
        return SchedulingUtils.tryCreateAlternatives(
                blockGaps,
                loadersGap,
                shiftSequence().slots(),
                blastSequence().allGapsBetween(beginTime, endTime),
                (blockGap, loaderGap, shiftSlot, blastGap, timeInterval) -> {
                    // Учитывать:
                    // + Время работы
                    // + Количество ходок
                    // + Максимальная масса

                    Loader loader = (Loader) equipmentSequences.key(loaderGap.sequence());
                    // The loader is recovered from the sequence that owns the gap, and the route
                    // is bound to that loader so travel estimates use its characteristics.
                    RoadGraphPath haulageRoute = new AgentRoadGraphPath(haulageMineGraphPath, loader);
                    LoaderHaulageFeature haulageFeature = loader.getFeature(LoaderHaulageFeature.class);
                    // The per-run payload is the stock mass that fits into the bunker capacity
                    // scaled by the lower bound of the fill-factor support, the most pessimistic
                    // fill.
                    Accumulator<Material> transportedMaterial = Material.getMassOfMaterial(haulageStopeFeature.getStocks(),
                            loader.getBunker().getCapacity() *
                                    loader.getFeature(BunkerFeature.class).getFillFactor().getSupportLowerBound()
                    );
                    // One run is loading at this front plus unloading plus a round trip on the
                    // route, each estimated at the scheduling policy's percentile.
                    double singleRunTime = loader.getFeature(LoaderLoadingFeature.class).getEstimatedLoadingDuration(miningFront,
                            schedulingPolicy().getPercentile())
                            + loader.getFeature(LoaderUnloadingFeature.class).getEstimatedUnloadingDuration(schedulingPolicy().getPercentile())
                            + getEstimatedBidirectionalTravelTime(haulageRoute, loader.getFeature(TransporterEquipmentFeature.class));
                    // Runs are capped by both time and stock: with a 100-unit interval and 30-unit
                    // runs at most floor(3.33) = 3 fit; 250 stock at 100 per run needs ceil(2.5) =
                    // 3, so 3 runs take 90; with only 50 stock, 1 run of 30 is used.
                    int maxRunsCount = (int) Math.floor(timeInterval.length() / singleRunTime);
                    int requiredRunsCount = (int) Math.ceil(Utils.zidz(haulageStopeFeature.getStocks().getSum(), transportedMaterial.getSum()));
                    int effectiveRunsCount = Math.min(maxRunsCount, requiredRunsCount);
                    // If no full run fits the interval or no run is required, this combination
                    // yields no alternative.
                    if (effectiveRunsCount > 0) {
                        double effectiveHaulageTime = singleRunTime * effectiveRunsCount;
                        // The alternative spans the whole combined interval while carrying the
                        // shorter effective haulage time, and its mass limit is the full stock sum
                        // rather than the per-run payload.
                        StopeBasedHaulageAlternative haulageAlternative =
                                createHaulageAlterative(this,
                                        IntervalSet.of(timeInterval.min(), timeInterval.max()),
                                        haulageStopeFeature,
                                        haulageFeature,
                                        ((UndergroundMineNode) destinationNode).getOrePassLoadingPoint().getOrePass(),
                                        haulageRoute,
                                        effectiveHaulageTime,
                                        haulageStopeFeature.getStocks().getSum());
                        if (haulageAlternative != null) return Collections.singletonList(haulageAlternative);
                    }

                    return null;
                }
        );
    }

    /**
     * Subclasses that override this method change the alternative type the haulage search
     * produces, since the callback above builds every haulage alternative through it.
     */
    public StopeBasedHaulageAlternative createHaulageAlterative(Schedule schedule,
                                                                IntervalSet intervalSet,
                                                                HaulageStopeFeature haulageStopeFeature,
                                                                LoaderHaulageFeature haulageFeature,
                                                                OrePass destOrePass,
                                                                RoadGraphPath haulageRoute,
                                                                double haulageTime,
                                                                double maxHaulageMass) {
        return new StopeBasedHaulageAlternative(schedule, intervalSet, haulageStopeFeature, haulageFeature, destOrePass,
                haulageRoute, haulageTime, maxHaulageMass);
    }
}
