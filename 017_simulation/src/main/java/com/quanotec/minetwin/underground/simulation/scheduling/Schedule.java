/*
 * Builds candidate alternatives for underground stope work (blasting, charging, roof bolting,
 * drilling, shotcreting and scaling) on top of AlternativeBasedSchedule, and keeps per-stage
 * planned and scheduled flow functions, ore-pass level functions and cross-dock point lookups. The
 * equipment builders share one path: gaps in the mining front's sequence are combined with free
 * gaps of matching equipment, shift slots and blast gaps through
 * SchedulingUtils.tryCreateAlternatives. For each combination the machine is routed from where it
 * last stood to the front's begin offset, and travel and setup are subtracted from the candidate
 * interval. Whatever time is left is filled with as much work as fits and still remains. Durations
 * are read from distributions at the percentile of the shared schedulingStrategy. A mine-area
 * limit on active mining fronts is checked before the charging, roof bolting, drilling,
 * shotcreting and scaling builders do any work.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.Gap;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ChargingDurationMode;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.AlternativeBasedSchedule;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.core.scheduling.SchedulingUtils;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.BlastPeriodSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.blasting.BlastAlternative;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingAlternative;
import com.quanotec.minetwin.underground.simulation.charging.ChargingFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingAlternative;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingAlternative;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingAlternative;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingAlternative;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.container.BiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Leaves schedulingStrategy and the train-run hook to subclasses; the stope-operation builders
 * here only produce candidates, and choosing among them is delegated to the strategy.
 */
public abstract class Schedule extends AlternativeBasedSchedule<Alternative, Model> {
    /**
     * Shared fallback returned by the four flow getters for any key with no function, so every
     * missing key yields this same instance.
     */
    protected static PiecewiseFunction EMPTY_PIECEWISE_FUNCTION = new PiecewiseFunction();

    /**
     * Second half of the keys of the planned and scheduled flow maps, so one stope or mining type
     * can carry a separate function per stage.
     */
    public enum SchedulingStage {
        DRILLED,
        CHARGED,
        BLASTED,
        HAULED
    }
    /**
     * Planned flow per (mining type, stage); read through getTotalPlannedFlow, which falls back to
     * the empty function when a pair has no entry.
     */
    protected BiMap<Pair<MiningType, SchedulingStage>, PiecewiseFunction> plannedMiningTypePiecewiseFunctions = new BiMap<>();
    /**
     * Planned flow per (stope, stage); read through getStopePlannedFlow with the same
     * empty-function fallback.
     */
    protected BiMap<Pair<MiningFront, SchedulingStage>, PiecewiseFunction> plannedStopePiecewiseFunctions = new BiMap<>();

    /**
     * Scheduled counterparts of the planned maps, keyed the same way, so planned and scheduled
     * flow for one key can be compared stage by stage.
     */
    protected BiMap<Pair<MiningType, SchedulingStage>, PiecewiseFunction> scheduledMiningTypePiecewiseFunctions = new BiMap<>();
    protected BiMap<Pair<MiningFront, SchedulingStage>, PiecewiseFunction> scheduledStopePiecewiseFunctions = new BiMap<>();


    /**
     * One function per ore pass, seeded by initOrePassPlanners with the bunker contents at the
     * schedule's begin time.
     */
    protected BiMap<OrePass, PiecewiseFunction> orePassPiecewiseFunctions = new BiMap<>();
    /**
     * Running totals per ore pass, exposed through getMovedToOrePassTonnes.
     */
    protected Accumulator<OrePass> movedToOrePassTonnes = new Accumulator<>();

    /**
     * Supplies the percentile for every duration estimate and makes the final choice in
     * selectAlternative; it must be set before those methods run, since they dereference it
     * without a check.
     */
    protected SchedulingStrategy schedulingStrategy;

    /**
     * Per-stope caches of chosen road nodes; the cross-dock one is emptied whenever a cross-dock
     * point is marked used.
     */
    protected Map<MiningFront, RoadNode> orePassNodesByStope = new HashMap<>();
    protected Map<MiningFront, RoadNode> crossDockPointNodesByStope = new HashMap<>();

    /**
     * Cross-dock points already taken; calculateCrossDockPointForStope skips any node whose point
     * is in this set. Insertion order is kept by the LinkedHashSet.
     */
    protected Set<CrossDockPoint> usedCrossDockPoints = new LinkedHashSet<>();
    /**
     * Reverse index from a mine node to its cross-dock point, filled in initializeInitialState and
     * used to recognise cross-dock nodes during the closest-node search.
     */
    protected Map<RoadNode, CrossDockPoint> crossDockPointsByNodes = new HashMap<>();

    /**
     * Per-stope list of cross-dock point nodes.
     */
    protected Map<MiningFront, List<RoadNode>> closestCrossDockPointNodesByStopes = new HashMap<>();

    /**
     * Passes everything to the base schedule; the ore-pass and cross-dock maps start empty and are
     * filled by initializeInitialState and initOrePassPlanners.
     */
    public Schedule(Model model, IPlan productionPlan, IPlan developmentPlan,
                    Interval schedulingTimeInterval, SchedulingPolicy schedulingPolicy
    ) {
        super(model, productionPlan, developmentPlan, schedulingTimeInterval, schedulingPolicy);
    }

    /**
     * Marks the point as taken and drops every cached stope-to-cross-dock node, because a cached
     * node may belong to the point just taken and calculateCrossDockPointForStope would no longer
     * choose it.
     */
    public void setCrossDockPointUsed(CrossDockPoint crossDockPoint){
        usedCrossDockPoints.add(crossDockPoint);
        crossDockPointNodesByStope.clear();
    }

    @Override
    public PlanBasedSchedule<Model> initializeInitialState() {
        // The node index is filled before the base initialisation runs, so cross-dock lookups by
        // node are available from the first scheduling step; a second call overwrites entries for
        // the same nodes.
        model.getCrossDockPoints().stream().forEach(cdp -> crossDockPointsByNodes.put(cdp.getMineNode(), cdp));
        return super.initializeInitialState();
    }

    /**
     * Returns a new underground-specific factory on every call rather than a cached one.
     */
    public SchedulingSlotsFactory getSchedulingSlotsFactory() {
        return new UndergroundSchedulingSlotsFactory();
    }

    /**
     * Seeds one level function per ore pass with a single step at beginTime() equal to the
     * bunker's current contents.
     */
    protected void initOrePassPlanners(){
        model.getOrePasses().forEach(
                orePass -> {
                    // computeIfAbsent keeps any function already present, so calling this again
                    // neither resets an ore pass's history nor adds a second starting step.
                    orePassPiecewiseFunctions.computeIfAbsent(orePass, x -> {
                        PiecewiseFunction piecewiseFunction = new PiecewiseFunction();
                        piecewiseFunction.addStepChange(beginTime(), orePass.getBunker().getContentsAmount());
                        return piecewiseFunction;
                    });

                }
        );
    }

    /**
     * Train runs take priority: the base-class alternatives are added only when the train-run hook
     * returns nothing for this interval.
     */
    @Override
    public List<Alternative> createSchedulingAlternatives(Interval schedulingTimeInterval) {
        // The returned list is appended to below, so the hook must return a mutable list.
        List<Alternative> result = tryCreateTrainRunAlternatives(schedulingTimeInterval);
        if (result.isEmpty()) {
            result.addAll(super.createSchedulingAlternatives(schedulingTimeInterval));
        }
        return result;
    }

    /**
     * Returns no alternatives when the front's mine area already has its maximum of active fronts;
     * otherwise one alternative at most per combination found by SchedulingUtils.
     */
    protected List<Alternative> tryCreateChargingAlternatives(
            ChargingStopeFeature chargingStopeFeature,
            double beginTime,
            double endTime
    ) {
        MiningFront miningFront = chargingStopeFeature.getMiningFront();
        if (!checkMaxScheduledMiningFronts(miningFront)){
            return Collections.emptyList();
        }
        // Free gaps of this front's own sequence between the bounds; the front cannot be worked
        // outside them.
        List<Gap<MiningFrontScheduleSlot>> stopeGaps =
                miningFrontSequences.get(miningFront).allGapsBetween(beginTime, endTime);
        // Only chargers whose assignment matches the front's mine area are considered, and all
        // their free gaps are pooled into one list; the owning charger is recovered later from the
        // gap's sequence.
        List<Gap<Slot>> chargerGaps = model.getChargers().stream()
                .filter(charger ->
                        model.matchMineAreas(charger.getFeatureOrThrow(AssignmentFeature.class), miningFront))
                .flatMap(t->equipmentSequences.get(t).allGapsBetween(beginTime, endTime).stream()).toList();

        // The callback receives one stope gap, charger gap, shift slot and blast gap plus their
        // candidate time interval, and returns null when the combination cannot hold any charging.
        return
                SchedulingUtils.tryCreateAlternatives(
                        stopeGaps,
                        chargerGaps,
                        shiftSequence().slots(),
                        blastSequence().allGapsBetween(beginTime, endTime),
                        (stopeGap, chargerGap, shiftSlot, blastGap, timeInterval) -> {
                            // Maps the gap's sequence back to its equipment through the BiMap key
                            // lookup.
                            Charger charger = (Charger) equipmentSequences.key(chargerGap.sequence());
                            GeometricGraphPosition sourcePosition;
                            Slot slot;
                            // If the charger's previous slot records a position it starts from
                            // where that slot ended; otherwise, such as when it has no positioned
                            // previous slot, it starts from its base position.
                            if ((slot = chargerGap.prevSlot()) instanceof GraphAgentScheduleSlot) {
                                GraphAgentScheduleSlot positionSlot = (GraphAgentScheduleSlot) slot;
                                sourcePosition = positionSlot.getEndPosition();
                            } else {
                                sourcePosition = charger.getFeature(MobileEquipmentFeature.class).getBasePosition();
                            }
                            // Work starts at the front's begin offset of the charging feature, so
                            // that is the travel destination.
                            GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition =
                                    miningFront.getPositionAtOffset(
                                           chargingStopeFeature.getBeginOffset()
                                    );
                            RoadGraphPath arrivalToStopePath = getPath(sourcePosition, destPosition, charger);

                            // A missing or non-existent route rejects the combination, and so does
                            // a route whose travel time is at least the interval length, since no
                            // working time would remain.
                            if (arrivalToStopePath == null || !arrivalToStopePath.exists() || arrivalToStopePath.getEstimatedTravelTime() >= timeInterval.length()) {
                                return null;
                            }
                            // Example: interval length 120, travel 20 gives effective 100; a setup
                            // of 10 at the strategy's percentile leaves 90 for charging.
                            double effectiveDuration = timeInterval.length() - arrivalToStopePath.getEstimatedTravelTime();
                            // The setup time per session is the value of its distribution at the
                            // strategy's percentile, so a higher percentile gives a longer, more
                            // cautious estimate.
                            double setupDuration =
                                    charger.getFeature(ChargingFeature.class).getSetupTimePerSession().inverseCumulativeProbability(schedulingStrategy.getPercentile());
                            if (setupDuration >= effectiveDuration){
                                return null;
                            }
                            // Only whole wells are charged; continuing the example with 25 per
                            // well gives floor(90 / 25) = 3 wells at most.
                            double chargingDuration = effectiveDuration - setupDuration;
                            double wellChargingDuration = getWellChargingDuration(charger, chargingStopeFeature, schedulingStrategy.getPercentile());
                            int maxWellsCount = (int) Math.floor(chargingDuration / wellChargingDuration);
                            if (maxWellsCount <= 0){
                                return null;
                            }
                            // Capped by the wells still to charge: with 2 remaining, 2 wells
                            // taking 50 are booked rather than 3.
                            int actualWellsCount = Math.min(maxWellsCount, chargingStopeFeature.getRemainingWellsCount());
                            double actualChargingDuration = actualWellsCount * wellChargingDuration;
                            // The alternative is booked from the interval start through travel,
                            // setup and the actual charging time only, for example min + 20 + 10 +
                            // 50 = min + 80, leaving the rest of the interval free.
                            return Collections.singletonList(new ChargingAlternative(
                                    this,
                                    IntervalSet.of(
                                            timeInterval.min(),
                                            timeInterval.min() + arrivalToStopePath.getEstimatedTravelTime() + setupDuration + actualChargingDuration
                                    ),
                                    chargingStopeFeature,
                                    charger.getFeature(ChargingFeature.class),
                                    arrivalToStopePath,
                                    actualWellsCount
                            ));
                        }
                );
    }

    /**
     * Duration of charging one well at the given percentile, chosen by the charger's duration
     * mode.
     */
    protected double getWellChargingDuration(Charger charger, ChargingStopeFeature chargingStopeFeature, double percentile){
        ChargingFeature chargingFeature = charger.getFeature(ChargingFeature.class);
        // In per-well mode the distribution already gives the time for one whole well.
        if (chargingFeature.getChargingDurationMode() == ChargingDurationMode.PER_WELL){
            return chargingFeature.getChargingDuration().inverseCumulativeProbability(percentile);
        }
        // In per-depth mode the distribution gives time per unit of depth, scaled by the current
        // well depth; for example 2 per metre times 15 metres gives 30.
        if (chargingFeature.getChargingDurationMode() == ChargingDurationMode.PER_WELL_DEPTH){
            return chargingFeature.getChargingDuration().inverseCumulativeProbability(percentile) * chargingFeature.getCurrentWellsDepth(chargingStopeFeature);
        }
        // Any other mode reaches this line and fails, so each new ChargingDurationMode needs its
        // own branch here.
        throw new RuntimeException("Inconsistent state");
    }

    /**
     * Depth is the distance between the feature's begin and end offsets, whichever is larger.
     */
    public double getCurrentWellsDepth(ChargingStopeFeature chargingStopeFeature){
        // Example: begin offset 40 and end offset 25 give a depth of 15.
        double wellsDepth = Math.abs(chargingStopeFeature.getEndOffset() - chargingStopeFeature.getBeginOffset());
        // A zero depth throws rather than returning 0, so a per-depth charging time can never be
        // computed as zero.
        if (wellsDepth == 0){
            throw new RuntimeException("Inconsistent state");
        }
        return wellsDepth;
    }

    /**
     * Same flow as charging but with no setup step: only travel is subtracted before fitting whole
     * bolts.
     */
    protected List<Alternative> tryCreateRoofBoltingAlternatives(
            RoofBoltingStopeFeature roofBoltingStopeFeature,
            double beginTime,
            double endTime
    ) {
        MiningFront miningFront = roofBoltingStopeFeature.getMiningFront();
        if (!checkMaxScheduledMiningFronts(miningFront)){
            return Collections.emptyList();
        }

        List<Gap<MiningFrontScheduleSlot>> blockGaps =
                miningFrontSequences.get(miningFront).allGapsBetween(beginTime, endTime);
        // Only roof bolters assigned to the front's mine area contribute gaps.
        List<Gap<Slot>> roofBolterGaps = model.getRoofBolters().stream()
                .filter(roofBolter ->
                        model.matchMineAreas(roofBolter.getFeatureOrThrow(AssignmentFeature.class), miningFront))
                .flatMap(t->equipmentSequences.get(t).allGapsBetween(beginTime, endTime).stream()).toList();
        return
                SchedulingUtils.tryCreateAlternatives(
                        blockGaps,
                        roofBolterGaps,
                        shiftSequence().slots(),
                        blastSequence().allGapsBetween(beginTime, endTime),
                        (blockGap, roofBolterGap, shiftSlot, blastGap, timeInterval) -> {
                            RoofBolter roofBolter = (RoofBolter) equipmentSequences.key(roofBolterGap.sequence());
                            GeometricGraphPosition sourcePosition;
                            Slot slot;
                            if ((slot = roofBolterGap.prevSlot()) instanceof GraphAgentScheduleSlot) {
                                GraphAgentScheduleSlot positionSlot = (GraphAgentScheduleSlot) slot;
                                sourcePosition = positionSlot.getEndPosition();
                            } else {
                                sourcePosition = roofBolter.getFeature(MobileEquipmentFeature.class).getBasePosition();
                            }
                            GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition =
                                    miningFront.getPositionAtOffset(
                                            roofBoltingStopeFeature.getBeginOffset()
                                    );
                            // The route starts at the bolter's last known end position or its
                            // base, and ends at the roof-bolting feature's begin offset.
                            RoadGraphPath arrivalToStopePath = getPath(sourcePosition, destPosition, roofBolter);
                            // Rejected when there is no usable route or travel alone fills the
                            // interval.
                            if ((arrivalToStopePath == null) || (!arrivalToStopePath.exists()) || (arrivalToStopePath.getEstimatedTravelTime() >= timeInterval.length()))
                                return null;
                            double effectiveDuration = timeInterval.length() - arrivalToStopePath.getEstimatedTravelTime();
                            // Time for one bolt at the strategy's percentile.
                            double timePerBolt = roofBolter.getFeature(RoofBoltingFeature.class).getTimePerBolt().inverseCumulativeProbability(schedulingStrategy.getPercentile());
                            // Only whole bolts fit; for example 100 of effective time at 15 per
                            // bolt gives floor(6.67) = 6 bolts.
                            int maxBoltsCount = (int)Math.floor(effectiveDuration / timePerBolt);
                            if (maxBoltsCount <= 0){
                                return null;
                            }
                            // Capped by the bolts still to place, so 6 fitted bolts with 4
                            // remaining book 4.
                            int actualBoltsCount = Math.min(maxBoltsCount, roofBoltingStopeFeature.getRemainingBoltsCount());
                            double actualBoltingDuration = actualBoltsCount * timePerBolt;
                            // The interval covers travel plus the actual bolting time, starting at
                            // the candidate interval's start.
                            return Collections.singletonList(new RoofBoltingAlternative(
                                    this,
                                    IntervalSet.of(
                                            timeInterval.min(),
                                            timeInterval.min() + arrivalToStopePath.getEstimatedTravelTime() + actualBoltingDuration
                                    ),
                                    roofBoltingStopeFeature,
                                    roofBolter.getFeature(RoofBoltingFeature.class),
                                    arrivalToStopePath,
                                    actualBoltsCount
                            ));
                        }
                );
    }

    /**
     * Unlike the equipment builders, blasting uses no machine and no mine-area front limit; it
     * pairs free stope gaps with blast periods.
     */
    public List<Alternative> tryCreateBlastAlternatives(
            BlastStopeFeature blastStopeFeature,
            double beginTime,
            double endTime
    ) {
        MiningFront miningFront = blastStopeFeature.getMiningFront();
        List<Gap<MiningFrontScheduleSlot>> stopeGaps;

        stopeGaps = miningFrontSequences.get(miningFront).allGapsBetween(beginTime, endTime);

        // Only blast period slots whose blast period matches the front's mine area are considered.
        List<BlastPeriodSlot> suitableBlastPeriodSlots = blastsSequence.allSlotsBetween(
                beginTime,
                endTime,
                slot -> model.matchMineAreas(slot.blastPeriod(),  miningFront)
        );
        // This two-list form of tryCreateAlternatives combines each stope gap with each suitable
        // blast period slot.
        List<Alternative> alternatives = SchedulingUtils.tryCreateAlternatives(
                stopeGaps,
                suitableBlastPeriodSlots,
                (stopeGap, suitableBlastPeriodSlot, timeInterval) -> {
                    // The blast must fit entirely inside the candidate interval; a partial overlap
                    // yields null. The alternative then occupies exactly the blast period slot.
                    if (timeInterval.contains(suitableBlastPeriodSlot)) {
                        return new BlastAlternative(this, IntervalSet.of(suitableBlastPeriodSlot), blastStopeFeature);
                    }
                    return null;
                }
        );
        return alternatives;
    }

    /**
     * Construction hook for drilling alternatives, overridable to supply another
     * DrillingAlternative; tryCreateDrillingAlternatives accepts a null result and then yields no
     * alternative.
     */
    public DrillingAlternative createDrillingAlternative(
            Schedule schedule,
            IntervalSet intervalSet,
            DrillingStopeFeature drillingStopeFeature,
            DrillingFeature drillingFeature,
            RoadGraphPath arrivalPath,
            int wellsCount
    ){
        return new DrillingAlternative(schedule, intervalSet, drillingStopeFeature, drillingFeature, arrivalPath, wellsCount);
    }

    /**
     * Drilling works in drill sets: each set drills as many wells at once as the machine has
     * drills.
     */
    protected List<Alternative> tryCreateDrillingAlternatives(
             DrillingStopeFeature drillingStopeFeature,
             double beginTime,
             double endTime
    ) {
        MiningFront miningFront = drillingStopeFeature.getMiningFront();
        if (!checkMaxScheduledMiningFronts(miningFront)){
            return Collections.emptyList();
        }
        List<Gap<MiningFrontScheduleSlot>> stopeGaps =
                miningFrontSequences.get(miningFront).allGapsBetween(beginTime, endTime);
        // A drilling machine must both be suitable for the stope feature and be assigned to the
        // front's mine area.
        List<Gap<Slot>> drillingMachinesGaps = model.getDrillingMachines().stream()
                .filter(dm -> drillingStopeFeature.isEquipmentSuitable(dm) && model.matchMineAreas(dm.getFeatureOrThrow(AssignmentFeature.class), miningFront))
                .flatMap(dm -> equipmentSequences.get(dm).allGapsBetween(beginTime, endTime).stream())
                .toList();
        return
                SchedulingUtils.tryCreateAlternatives(
                        stopeGaps,
                        drillingMachinesGaps,
                        shiftSequence().slots(),
                        blastSequence().allGapsBetween(beginTime, endTime),
                        (stopeGap, drillingMachineGap, shiftSlot, blastGap, timeInterval) -> {
                            DrillingMachine drillingMachine = (DrillingMachine) equipmentSequences.key(drillingMachineGap.sequence());
                            GeometricGraphPosition sourcePosition;
                            Slot slot;
                            if ((slot = drillingMachineGap.prevSlot()) instanceof GraphAgentScheduleSlot) {
                                GraphAgentScheduleSlot positionSlot = (GraphAgentScheduleSlot) slot;
                                sourcePosition = positionSlot.getEndPosition();
                            } else {
                                sourcePosition = drillingMachine.getFeature(MobileEquipmentFeature.class).getBasePosition();
                            }
                            GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition =
                                    miningFront.getPositionAtOffset(
                                            drillingStopeFeature.getBeginOffset()
                                    );
                            RoadGraphPath arrivalToStopePath = getPath(sourcePosition, destPosition, drillingMachine);
                            if ((arrivalToStopePath == null) || !arrivalToStopePath.exists() || (arrivalToStopePath.getEstimatedTravelTime() >= timeInterval.length())){
                                return null;
                            }
                            double effectiveDuration = timeInterval.length() - arrivalToStopePath.getEstimatedTravelTime();
                            // Setup is estimated for the destination position at the strategy's
                            // percentile and must be shorter than the time left after travel.
                            double setupDuration = drillingMachine.getFeatureOrThrow(DrillingFeature.class).getEstimatedSetupDuration(destPosition, schedulingStrategy.getPercentile());
                            if (setupDuration >= effectiveDuration){
                                return null;
                            }

                            // Time left for drilling after travel and setup.
                            double drillingDuration = effectiveDuration - setupDuration;


                            // Duration of one drill set for this stope feature at the percentile.
                            double drillinSetDuration = drillingMachine.getFeature(DrillingFeature.class).getDrillSetDuration(
                                    drillingStopeFeature,
                                    schedulingStrategy.getPercentile()
                            );

                            // Only whole drill sets fit; for example 90 of drilling time at 20 per
                            // set gives floor(4.5) = 4 sets.
                            int maxDrillSetsCount = (int) Math.floor(drillingDuration / drillinSetDuration);
                            if (maxDrillSetsCount <= 0){
                                return null;
                            }
                            // Sets needed to finish the remaining wells, rounded up: 7 wells with
                            // 2 drills give ceil(3.5) = 4 sets, and the smaller of this and the
                            // fitted count is used.
                            int actualDrillSetsCount = Math.min(maxDrillSetsCount,
                                    (int) Math.ceil((double) drillingStopeFeature.getRemainingWellsCount() / drillingMachine.getFeature(DrillingFeature.class).getDrillsCount())
                            );
                            // The last set may be partial, so wells are capped by what remains: 4
                            // sets times 2 drills gives 8, reduced to the 7 remaining.
                            int actualWellsCount = Math.min(
                                            actualDrillSetsCount * drillingMachine.getFeature(DrillingFeature.class).getDrillsCount(),
                                            drillingStopeFeature.getRemainingWellsCount()
                                    );

                            // This alternative spans the whole candidate interval, from its start
                            // to its end, rather than ending after the computed drilling time.
                            DrillingAlternative drillingAlternative = createDrillingAlternative(
                                    this,
                                    IntervalSet.of(
                                            timeInterval.min(),
                                            timeInterval.max()
                                    ),
                                    drillingStopeFeature,
                                    drillingMachine.getFeature(DrillingFeature.class),
                                    arrivalToStopePath,
                                    actualWellsCount
                            );
                            // Null from the construction hook means no alternative for this
                            // combination.
                            if (drillingAlternative != null) {
                                return Collections.singletonList(drillingAlternative);
                            }
                            return null;
                        }
                );

    }

    /**
     * Shotcreting subtracts travel, setup and teardown before filling the remaining time with
     * whole cubic metres.
     */
    protected List<Alternative> tryCreateShotcretingAlternatives(
            ShotcretingStopeFeature shotcretingStopeFeature,
            double beginTime,
            double endTime
    ) {
        MiningFront miningFront = shotcretingStopeFeature.getMiningFront();
        if (!checkMaxScheduledMiningFronts(miningFront)){
            return Collections.emptyList();
        }
        List<Gap<MiningFrontScheduleSlot>> blockGaps =
                miningFrontSequences.get(miningFront).allGapsBetween(beginTime, endTime);
        List<Gap<Slot>> shotcreteMachineGaps = model.getShotcreteMachines().stream()
                .filter(shotcreteMachine ->
                        model.matchMineAreas(shotcreteMachine.getFeatureOrThrow(AssignmentFeature.class), miningFront))
                .flatMap(t->equipmentSequences.get(t).allGapsBetween(beginTime, endTime).stream()).toList();

        return
                SchedulingUtils.tryCreateAlternatives(
                        blockGaps,
                        shotcreteMachineGaps,
                        shiftSequence().slots(),
                        blastSequence().allGapsBetween(beginTime, endTime),
                        (blockGap, shotcreteMachineGap, shiftSlot, blastGap, timeInterval) -> {
                            ShotcreteMachine shotcreteMachine = (ShotcreteMachine) equipmentSequences.key(shotcreteMachineGap.sequence());
                            GeometricGraphPosition sourcePosition;
                            Slot slot;
                            if ((slot = shotcreteMachineGap.prevSlot()) instanceof GraphAgentScheduleSlot) {
                                GraphAgentScheduleSlot positionSlot = (GraphAgentScheduleSlot) slot;
                                sourcePosition = positionSlot.getEndPosition();
                            } else {
                                sourcePosition = shotcreteMachine.getFeature(MobileEquipmentFeature.class).getBasePosition();
                            }
                            GeometricGraphPosition<RoadNode, RoadGraphArc> stopePosition =
                                    miningFront.getPositionAtOffset(
                                            shotcretingStopeFeature.getBeginOffset()
                                    );
                            RoadGraphPath arrivalToStopePath = getPath(sourcePosition, stopePosition, shotcreteMachine);
                            if (arrivalToStopePath == null || !arrivalToStopePath.exists() || arrivalToStopePath.getEstimatedTravelTime() >= timeInterval.length()) {
                                return null;
                            }
                            double effectiveDuration = timeInterval.length() - arrivalToStopePath.getEstimatedTravelTime();

                            // Setup at the destination and teardown time, both at the strategy's
                            // percentile, are reserved together; the combination is rejected if
                            // they use up all the time left after travel.
                            double setupAndTeardownDuration = shotcreteMachine.getFeatureOrThrow(ShotcretingFeature.class).getEstimatedSetupDuration(stopePosition, schedulingStrategy.getPercentile()) +
                                    shotcreteMachine.getFeatureOrThrow(ShotcretingFeature.class).getTeardownTime().inverseCumulativeProbability(schedulingStrategy.getPercentile());
                            if (setupAndTeardownDuration >= effectiveDuration){
                                return null;
                            }
                            double shotcretingDuration = effectiveDuration - setupAndTeardownDuration;

                            // The performance distribution gives volume per unit time, so its
                            // reciprocal is the time per cubic metre; a performance of 4 gives
                            // 0.25.
                            double shotcretingCubicMeterDuration = 1 / shotcreteMachine.getFeature(ShotcretingFeature.class).getShotcretingPerformance().inverseCumulativeProbability(schedulingStrategy.getPercentile());
                            // Rounded down to whole cubic metres before being stored as a double:
                            // 10 of shotcreting time at 0.25 per cubic metre gives 40.
                            double maxShotcretingVolume = (int) Math.floor(shotcretingDuration / shotcretingCubicMeterDuration);
                            if (maxShotcretingVolume <= 0){
                                return null;
                            }
                            // Capped by the volume still to spray.
                            double actualShotcretingVolume = Math.min(maxShotcretingVolume, shotcretingStopeFeature.getRemainingVolume());
                            double actualShotcretingDuration = actualShotcretingVolume * shotcretingCubicMeterDuration;
                            // The booked span adds travel, the actual spraying time, setup and
                            // teardown.
                            double totalSlotDuration = arrivalToStopePath.getEstimatedTravelTime() + actualShotcretingDuration + setupAndTeardownDuration;
                            return Collections.singletonList(new ShotcretingAlternative(
                                    this,
                                    IntervalSet.of(
                                            timeInterval.min(),
                                            timeInterval.min() + totalSlotDuration
                                    ),
                                    shotcretingStopeFeature,
                                    shotcreteMachine.getFeature(ShotcretingFeature.class),
                                    arrivalToStopePath,
                                    actualShotcretingVolume
                            ));
                        }
                );
    }

    /**
     * Scaling follows the bolting pattern but measures work in square metres and keeps fractional
     * amounts.
     */
    protected List<Alternative> tryCreateScalingAlternatives(
            ScalingStopeFeature scalingStopeFeature,
            double beginTime,
            double endTime
    ) {
        MiningFront miningFront = scalingStopeFeature.getMiningFront();
        if (!checkMaxScheduledMiningFronts(miningFront)){
            return Collections.emptyList();
        }
        List<Gap<MiningFrontScheduleSlot>> blockGaps =
                miningFrontSequences.get(scalingStopeFeature.getMiningFront()).allGapsBetween(beginTime, endTime);
        // Scalers are matched to the front's mine area directly, rather than through an
        // AssignmentFeature as the other machines are.
        List<Gap<Slot>> scalerGaps = model.getScalers().stream()
                .filter(scaler -> model.matchMineAreas(scaler, miningFront))
                .flatMap(t->equipmentSequences.get(t).allGapsBetween(beginTime, endTime).stream()).toList();

        return
                SchedulingUtils.tryCreateAlternatives(
                        blockGaps,
                        scalerGaps,
                        shiftSequence().slots(),
                        blastSequence().allGapsBetween(beginTime, endTime),
                        (blockGap, scalerGap, shiftSlot, blastGap, timeInterval) -> {
                            Scaler scaler = (Scaler) equipmentSequences.key(scalerGap.sequence());
                            GeometricGraphPosition sourcePosition;
                            Slot slot;
                            if ((slot = scalerGap.prevSlot()) instanceof GraphAgentScheduleSlot) {
                                GraphAgentScheduleSlot positionSlot = (GraphAgentScheduleSlot) slot;
                                sourcePosition = positionSlot.getEndPosition();
                            } else {
                                sourcePosition = scaler.getFeature(MobileEquipmentFeature.class).getBasePosition();
                            }
                            GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition = scalingStopeFeature.getMiningFront()
                                    .getPositionAtOffset(scalingStopeFeature.getBeginOffset());
                            // The route comes straight from the roads environment with the scaler
                            // as agent, rather than through this class's getPath.
                            RoadGraphPath arrivalToStopePath = model.getRoadsEnvironment().getPath(sourcePosition, destPosition, scaler);

                            if (arrivalToStopePath == null || !arrivalToStopePath.exists() || arrivalToStopePath.getEstimatedTravelTime() >= timeInterval.length()) {
                                return null;
                            }

                            double effectiveDuration = timeInterval.length() - arrivalToStopePath.getEstimatedTravelTime();
                            // Reciprocal of the scaling performance at the percentile gives the
                            // time per square metre.
                            double scalingSquareMeterDuration = 1/ scaler.getFeature(ScalingFeature.class).getScalingPerformance().inverseCumulativeProbability(schedulingStrategy.getPercentile());
                            // No rounding here: 100 of effective time at 0.5 per square metre
                            // gives 200, and a fractional area is allowed.
                            double maxScalingSquareMeters = effectiveDuration / scalingSquareMeterDuration;
                            if (maxScalingSquareMeters <= 0){
                                return null;
                            }
                            // Capped by the area still to scale; the booked span is travel plus
                            // the time for this area.
                            double actualScalingSquareMeters = Math.min(maxScalingSquareMeters, scalingStopeFeature.getRemainingSquareMeters());
                            double actualScalingDuration = actualScalingSquareMeters * scalingSquareMeterDuration;
                            return Collections.singletonList(new ScalingAlternative(
                                    this,
                                    IntervalSet.of(
                                            timeInterval.min(),
                                            timeInterval.min() + arrivalToStopePath.getEstimatedTravelTime() + actualScalingDuration
                                    ),
                                    scalingStopeFeature,
                                    scaler.getFeature(ScalingFeature.class),
                                    arrivalToStopePath,
                                    actualScalingSquareMeters
                            ));
                        }
                );
    }


    /**
     * Picks the nearest road node, by the roads environment's closest-node search from the stope's
     * source position limited to one result, that serves as a loading point of a usable ore pass;
     * returns null when none qualifies.
     */
    protected RoadNode calculateOrePassNodeForStope(MiningFront stope){
        GeometricGraphPosition<RoadNode, RoadGraphArc> stopeSourcePosition = stope.getSourcePosition();

        // The predicate decides whether a node qualifies; the search returns at most one node.
        List<RoadNode> nodes = model.getRoadsEnvironment().getClosestNodesLimitedNodesCount(stope.getSourcePosition(),
                n -> {
                        UndergroundMineNode undergroundNode = (UndergroundMineNode) n;
                        // The node is cast to UndergroundMineNode; nodes without an ore-pass
                        // loading point are skipped.
                        if (undergroundNode.getOrePassLoadingPoint() == null) {
                            return false;
                        }
                        // The ore pass must be available and must accept the stope's ore type.
                        if (!undergroundNode.getOrePassLoadingPoint().getOrePass().isAvailable()){
                            return false;
                        }
                        if (!undergroundNode.getOrePassLoadingPoint().getOrePass().getAllowedOreTypes().contains(stope.getOreType())){
                            return false;
                        }
                        // The candidate node is wrapped as a graph position so a route from the
                        // stope source can be computed to it.
                        GeometricGraphPosition<RoadNode, RoadGraphArc> orePassPosition =
                                new GeometricGraphPosition(
                                        model.getRoadsEnvironment().getGraphNode(n)
                                );
                        // A null route disqualifies the node.
                        RoadGraphPath pathFromStopeSourceToOrePass = getPath(stopeSourcePosition, orePassPosition);
                        if (pathFromStopeSourceToOrePass == null) return false;

                        // The route is copied into a new RoadGraphPath and kept only if it exists
                        // and passes isProper.
                        RoadGraphPath mineGraphPathFromStopeSourceToOrePass = new RoadGraphPath(pathFromStopeSourceToOrePass);
                        if (mineGraphPathFromStopeSourceToOrePass == null || !mineGraphPathFromStopeSourceToOrePass.exists() || !mineGraphPathFromStopeSourceToOrePass.isProper()){
                            return false;
                        }
                        return true;
                    },
                1);
        // Empty search result gives null, so callers must handle a stope with no reachable ore
        // pass.
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * Same nearest-node search, but for a cross-dock point that is not yet used and lies in the
     * stope's mine area; returns null when none qualifies.
     */
    protected RoadNode calculateCrossDockPointForStope(MiningFront stope){
        GeometricGraphPosition<RoadNode, RoadGraphArc> stopeSourcePosition = stope.getSourcePosition();

        List<RoadNode> list = model.getRoadsEnvironment().getClosestNodesLimitedNodesCount(stope.getSourcePosition(),
                 n -> {
                     // Non-cross-dock nodes, used points and points outside the stope's mine area
                     // are rejected before any route is computed.
                     if (crossDockPointsByNodes.containsKey(n) && !usedCrossDockPoints.contains(crossDockPointsByNodes.get(n)) && model.matchMineAreas(crossDockPointsByNodes.get(n),  stope)) {
                         GeometricGraphPosition<RoadNode, RoadGraphArc> crossDockPointPosition =
                                 new GeometricGraphPosition(
                                         model.getRoadsEnvironment().getGraphNode(n)
                                 );
                         RoadGraphPath pathFromStopeSourceToCDP = getPath(stopeSourcePosition, crossDockPointPosition);
                         if (pathFromStopeSourceToCDP == null) return false;

                         RoadGraphPath mineGraphPathFromStopeSourceToCDP = new RoadGraphPath(pathFromStopeSourceToCDP);
                         if (mineGraphPathFromStopeSourceToCDP == null || !mineGraphPathFromStopeSourceToCDP.exists() || !mineGraphPathFromStopeSourceToCDP.isProper()) {
                             return false;
                         }
                         return true;
                     }
                     return false;
                 }, 1);
        // Null means no free, reachable cross-dock point for this stope.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Default hook yields no train runs, so createSchedulingAlternatives falls back to the base
     * alternatives; overrides must return a mutable list.
     */
    protected List<Alternative> tryCreateTrainRunAlternatives(Interval schedulingTimeInterval) {
        return new ArrayList<>();
    }

    /**
     * The final choice among candidates is left entirely to the scheduling strategy.
     */
    @Override
    public Alternative selectAlternative(List<Alternative> alternatives) {
        return schedulingStrategy.selectAlternative(alternatives);
    }

    /**
     * Returns the live map, so changes by callers affect this schedule's ore-pass functions.
     */
    public BiMap<OrePass, PiecewiseFunction> getOrePassPiecewiseFunctions() {
        return orePassPiecewiseFunctions;
    }

    public Accumulator<OrePass> getMovedToOrePassTonnes() {
        return movedToOrePassTonnes;
    }

    /**
     * Total planned flow for a mining type at one stage, or the shared empty function when none
     * has been recorded.
     */
    public PiecewiseFunction getTotalPlannedFlow(SchedulingStage stage, MiningType miningType) {
        return plannedMiningTypePiecewiseFunctions.getOrDefault(new Pair<>(miningType, stage), EMPTY_PIECEWISE_FUNCTION);
    }

    /**
     * Scheduled counterpart of getTotalPlannedFlow with the same fallback.
     */
    public PiecewiseFunction getTotalScheduledFlow(SchedulingStage stage, MiningType miningType) {
        return scheduledMiningTypePiecewiseFunctions.getOrDefault(new Pair<>(miningType, stage), EMPTY_PIECEWISE_FUNCTION);
    }

    /**
     * Planned flow for one stope at one stage, falling back to the empty function.
     */
    public PiecewiseFunction getStopePlannedFlow(SchedulingStage stage, MiningFront stope) {
        return plannedStopePiecewiseFunctions.getOrDefault(new Pair<>(stope, stage), EMPTY_PIECEWISE_FUNCTION);
    }

    /**
     * Scheduled flow for one stope at one stage, falling back to the empty function.
     */
    public PiecewiseFunction getStopeScheduledFlow(SchedulingStage stage, MiningFront stope) {
        return scheduledStopePiecewiseFunctions.getOrDefault(new Pair<>(stope, stage), EMPTY_PIECEWISE_FUNCTION);
    }

    /**
     * Decides whether work may start on this front without exceeding its mine area's limit of
     * active fronts.
     */
    public boolean checkMaxScheduledMiningFronts(MiningFront mf){
        // A null front, or one with no mine area, is never limited.
        if ((mf == null) || (mf.getMineArea() == null)){
            return true;
        }
        // Fronts already scheduled in the same mine area; an area with none yet gives an empty
        // set.
        Set<MiningFront> scheduledMiningFronts = getScheduledMiningFronts().getOrDefault( mf.getMineArea(), Collections.emptySet());
        // A front already counted in its area may always receive more work, as it adds no new
        // active front.
        if (scheduledMiningFronts.contains(mf)){
            return true;
        }
        // Otherwise room must remain: with a limit of 3, two other scheduled fronts allow it and
        // three do not.
        return(scheduledMiningFronts.size() < mf.getMineArea().getMaxActiveMiningFrontsCount());
    }

}
