/*
 * Builds a target-driven, multi-pass schedule for an open-pit model. Each pass of schedule() runs
 * drilling, charging, blasting, excavator relocation, dozer leveling and shift-wise haulage, and
 * passes repeat while any stage yields slots or tasks or haulage prohibits a block. Pointers wrap
 * equipment and mining-front features with their free time, and alternatives pair them; each stage
 * repeatedly applies the minimum alternative under its own comparator. Haulage is posed as a
 * Schedule problem, solved by SchedulingSession, and mapped back through BiMaps into tasks, slots
 * and mass-planner updates. initializeInitialState must run before schedule(), and a separate
 * dynamic path assigns idle trucks and loaders one task at a time.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.graph.OreFlowFinalDestination;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.DynamicSchedulingRecord;
import com.quanotec.minetwin.core.scheduling.EquipmentAlternative;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.scheduling.TargetPlan;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.LoadOutTaskEmptyFinishingPolicy;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.scheduling.base.Schedule;
import com.quanotec.minetwin.openpit.scheduling.base.SchedulingSession;
import com.quanotec.minetwin.openpit.scheduling.base.SchedulingStrategy;
import com.quanotec.minetwin.openpit.scheduling.base.TargetAdherenceType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.equipment.LoaderType;
import com.quanotec.minetwin.openpit.scheduling.equipment.TruckType;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.minetwin.openpit.scheduling.slots.HaulageSlot;
import com.quanotec.minetwin.openpit.scheduling.slots.LoadingSlot;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.MassPlanner;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorTaskType;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckLoadingFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckUnloadingFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutTask;
import com.quanotec.minetwin.openpit.simulation.scheduling.OpenpitSchedulingSlotsFactory;
import com.quanotec.minetwin.openpit.simulation.scheduling.SchedulingStage;
import com.quanotec.minetwin.openpit.simulation.scheduling.policy.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.BlastAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.ChargingAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.DrillingAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.ExcavatorRelocationAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.InitialDrillingAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.InitialProcessingAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.LevelingDozingAlternative;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.BlastMiningFrontPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.ChargingBlockPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.DrillingBlockPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.DumpAreaLevelingPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.ExcavatingPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.ExcavatorPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.HaulageBlockPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.HaulageRoutePointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.LoadOutRoutePointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.LoaderPointer;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.dumparea.DumpAreaScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.dumparea.UnavailableDumpAreaScheduleSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.container.BiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OpenpitTargetBasedSchedule extends PlanBasedSchedule<Model> {

    protected List<DrillingAlternative> scheduledDrillingRecords = new ArrayList<>();
    /**
     * Road-path lengths from one dump area's inbound position to another's, keyed first by the
     * starting area. initializeInitialState fills every ordered pair of distinct areas, and
     * getDistance fills any other pair on demand. Unreachable pairs hold Double.MAX_VALUE, so they
     * sort last by distance.
     */
    protected Map<DumpArea, Map<DumpArea, Double>> dumpAreasDistanceCache = new HashMap<>();

    /**
     * Material already committed to load-out trucks, per source dump area, by the shift-wise
     * haulage step. It is subtracted from bunker contents when building locations and load-out
     * sources, so a later pass does not offer the same stock again.
     */
    protected Map<DumpArea, Accumulator<Material>> scheduledHaulageMass = new HashMap<>();

    /**
     * Timeline of slots per dump area. It starts with unavailability slots, and its gaps inside
     * the scheduling interval give the free duration used to accept or reject haulage
     * destinations.
     */
    protected BiMap<DumpArea, Sequence<DumpAreaScheduleSlot>> dumpAreaSequences = new BiMap<>();

    /**
     * Created in initializeMassPlanners, one over production fronts and one over development
     * fronts. massPlanner picks between them, and shift-wise haulage adds planned HAULED mass and
     * substance to the chosen one.
     */
    protected MassPlanner productionMassPlanner;
    protected MassPlanner developmentMassPlanner;
    /**
     * Mining fronts excluded from excavator block selection and from haulage block pointers. It
     * only grows, when a block whose haulage was just beginning gets no loader mass from the
     * solver.
     */
    protected HashSet<MiningFront> prohibitedBlocks = new HashSet<>();
    /**
     * Set by scheduleHaulage when the prohibited set grows, so schedule() runs another pass even
     * when that pass produced nothing. It is reset at the start of every pass.
     */
    protected boolean forceNextCycle = false;

    public OpenpitTargetBasedSchedule(Model model, IPlan productionPlan, IPlan developmentPlan
            , Interval schedulingTimeInterval, OpenpitTargetSchedulingPolicy schedulingPolicy) {
        super(model, productionPlan, developmentPlan, schedulingTimeInterval, schedulingPolicy);
        this.model = model;
    }

    /**
     * Collects the inbound graph nodes of dump areas whose leveling extension asks for node
     * blocking. isPathContainsProhibitedNodes then rejects paths through them in isPathExist,
     * getHaulageDumpAreaPriority and isDynamicSchedulePathExist.
     */
    protected void initializeProhibitedNodes() {
        this.movementThroughProhibitedNodes = model.getDumpAreas().stream()
                .filter(d -> d.getLevelingVolumeExtension().isNodeShouldBlocked())
                .map(d -> (Graph.Node) d.getInboundPosition().getNode()).toList();
    }

    /**
     * Looks up the cached road distance and computes and stores it on a miss. Pairs are
     * directional: (A, B) and (B, A) are separate entries, because the path runs from the first
     * area's inbound position.
     */
    protected double getDistance(DumpArea dumpArea1, DumpArea dumpArea2) {
        if (!dumpAreasDistanceCache.containsKey(dumpArea1) || !dumpAreasDistanceCache.get(dumpArea1).containsKey(dumpArea2)) {
            calculateDumpAreasDistance(dumpArea1, dumpArea2);
        }
        return dumpAreasDistanceCache.get(dumpArea1).get(dumpArea2);
    }

    /**
     * True only when a path from the source's outbound position to the dump area's inbound
     * position was returned, exists, and avoids prohibited nodes. Shift-wise haulage uses it as
     * the path predicate for both primary and alternative destinations.
     */
    protected boolean isPathExist(TransportationSource miningFront, DumpArea dumpArea) {

        RoadGraphPath path = getPath(miningFront.getOutboundPosition(), dumpArea.getInboundPosition());

        if (path != null && path.exists() && !isPathContainsProhibitedNodes((AgentGraphPath) path)) {
            return true;
        }

        return false;
    }

    /**
     * Always recomputes and overwrites the cache entry rather than reading it. A null path is
     * stored as Double.MAX_VALUE, which pushes that area to the end when alternatives are sorted
     * by distance.
     */
    protected double calculateDumpAreasDistance(DumpArea dumpArea1, DumpArea dumpArea2) {

        RoadGraphPath path = getPath(dumpArea1.getInboundPosition(), dumpArea2.getInboundPosition());
        double distance = (path == null) ? Double.MAX_VALUE : path.getLength();

        dumpAreasDistanceCache.computeIfAbsent(dumpArea1, d -> new HashMap<>()).put(dumpArea2, distance);
        return distance;
    }

    /**
     * Order matters: the parent state comes first, then dump-area sequences with their
     * unavailability slots, then the mass planners, then the distance table. With n dump areas the
     * nested loop computes n*(n-1) directed paths; 4 areas need 12 path searches. Both plans must
     * be TargetPlan instances, or the casts throw ClassCastException. Returns this for chaining.
     */
    @Override
    public OpenpitTargetBasedSchedule initializeInitialState() {
        super.initializeInitialState();
        initializeDumpAreas();
        initializeMassPlanners((TargetPlan) productionPlan, (TargetPlan) developmentPlan);
        for (int i = 0; i < model.getDumpAreas().size(); i++) {
            DumpArea source = model.getDumpAreas().get(i);
            for (int j = 0; j < model.getDumpAreas().size(); j++) {
                DumpArea dest = model.getDumpAreas().get(j);
                // The diagonal is skipped, so getDistance(a, a) falls back to an on-demand
                // computation.
                if (source != dest) {
                    calculateDumpAreasDistance(source, dest);
                }
            }
        }
        return this;
    }

    /**
     * Gives every dump area a new, empty sequence, replacing any earlier one. It then converts
     * each unavailability period from dates to model time and inserts an
     * UnavailableDumpAreaScheduleSlot when the period overlaps the scheduling interval with
     * nonzero length. A period that only touches the interval at an endpoint is dropped. A kept
     * slot uses the full period bounds, even where they reach past the interval.
     */
    protected void initializeDumpAreas() {
        for (DumpArea dumpArea : model.getDumpAreas()) {
            dumpAreaSequences.put(dumpArea, new Sequence<>());
            dumpArea.getUnavailabilityPeriods()
                    .forEach(unavailabilityPeriod -> {
                        Interval unabailabilityInterval = new Interval(model.dateToTime(unavailabilityPeriod.getBeginDate()),
                                model.dateToTime(unavailabilityPeriod.getEndDate()));
                        if (getSchedulingTimeInterval().hasNonZeroIntersectionWith(unabailabilityInterval)) {
                            dumpAreaSequences.get(dumpArea)
                                    .insert(unabailabilityInterval.min(), new UnavailableDumpAreaScheduleSlot(
                                            unabailabilityInterval.min(), unabailabilityInterval.max(),
                                            unavailabilityPeriod.getDescription(), dumpArea));
                        }
                    });
        }
    }

    /**
     * Builds one MassPlanner per mining type over the same destinations: all dump areas followed
     * by all storages. Ore types and mining fronts are filtered by mining type. Both length
     * arguments are the full scheduling interval length, and both planners start at the interval's
     * lower bound.
     */
    protected void initializeMassPlanners(TargetPlan productionPlan, TargetPlan developmentPlan) {
        double beginTime = getSchedulingTimeInterval().min();
        List<OreFlowFinalDestination> destinations = Stream.concat(model.getDumpAreas().stream(), model.getStorages().stream())
                .map(OreFlowFinalDestination.class::cast).toList();
        productionMassPlanner = new MassPlanner(productionPlan, destinations,
                ot -> ot.getMiningType() == MiningType.PRODUCTION,
                model.getMiningFronts().stream().filter(s -> s.getOreType().getMiningType() == MiningType.PRODUCTION)
                        .collect(Collectors.toList()),
                getSchedulingTimeInterval().length(), getSchedulingTimeInterval().length(), beginTime);
        developmentMassPlanner = new MassPlanner(developmentPlan, destinations,
                ot -> ot.getMiningType() == MiningType.DEVELOPMENT,
                model.getMiningFronts().stream().filter(s -> s.getOreType().getMiningType() == MiningType.DEVELOPMENT)
                        .collect(Collectors.toList()),
                getSchedulingTimeInterval().length(), getSchedulingTimeInterval().length(), beginTime);
    }

    /**
     * Any mining type other than PRODUCTION, including null, maps to the development planner.
     */
    public MassPlanner massPlanner(MiningType miningType) {
        if (miningType == MiningType.PRODUCTION) {
            return productionMassPlanner;
        } else {
            return developmentMassPlanner;
        }
    }

    /**
     * Returns the field itself, so callers read and can change the committed load-out masses
     * directly.
     */
    public Map<DumpArea, Accumulator<Material>> getScheduledHaulageMass() {
        return scheduledHaulageMass;
    }

    /**
     * Narrows the inherited policy to OpenpitTargetSchedulingPolicy, the type the constructor
     * takes, so policy-specific settings such as percentile and relocation quantum can be read.
     */
    @Override
    public OpenpitTargetSchedulingPolicy schedulingPolicy() {
        return (OpenpitTargetSchedulingPolicy) super.schedulingPolicy();
    }

    /**
     * Builds pointers for excavators in EXCAVATING mode that have free time, then sets each
     * pointer's current block in list order. Each pointer receives the set of blocks already
     * taken: the prohibited blocks plus those claimed by earlier pointers in this call. The set is
     * a copy, so the caller's prohibited set is never modified here.
     */
    protected List<ExcavatorPointer> calculateExcavatorPointers(Set<MiningFront> prohibitedBlocks) {
        List<ExcavatorPointer> pointers = model.getExcavators().stream().filter(e -> e.getExcavatorTaskType() == ExcavatorTaskType.EXCAVATING)
                .map(excavator -> new ExcavatorPointer(this, excavator))
                .filter(p -> !p.availableIntervalSet().isEmpty()).toList();

        Set<MiningFront> miningFronts = new HashSet<>(prohibitedBlocks);
        for (ExcavatorPointer pointer : pointers) {
            pointer.calculateCurrentBlock(miningFronts);
            MiningFront miningFront = pointer.currentMiningFront();
            if (miningFront != null) {
                miningFronts.add(miningFront);
            }
        }

        return pointers;
    }

    /**
     * Load-out capable equipment is the combined list of LOAD_OUT-mode excavators and model
     * loaders. Only those whose available interval set is not empty are kept.
     */
    protected List<LoaderPointer> calculateLoaderPointers() {
        List<LoaderPointer> pointers = Combinatorics.union(model.getExcavators().stream()
                        .filter(e -> e.getExcavatorTaskType() == ExcavatorTaskType.LOAD_OUT).toList(), model.getLoaders()).stream()
                .map(loader -> new LoaderPointer(this, loader))
                .filter(p -> !p.availableIntervalSet().isEmpty()).toList();
        return pointers;
    }

    protected List<EquipmentPointer<Charger>> calculateChargerPointers() {
        return model.getChargers().stream().map(charger -> new EquipmentPointer<>(this, charger))
                .filter(p -> !p.availableIntervalSet().isEmpty()).toList();
    }

    protected List<EquipmentPointer<DrillingMachine>> calculateDrillingMachinePointers() {
        return model.getDrillingMachines().stream().map(drillingMachine -> new EquipmentPointer<>(this, drillingMachine))
                .filter(p -> !p.availableIntervalSet().isEmpty()).toList();
    }

    /**
     * Drops only empty available sets. getNonZeroTruckPointers additionally removes trucks whose
     * free time has zero length.
     */
    protected List<EquipmentPointer<Truck>> calculateTruckPointers() {
        return model.getTrucks().stream().map(truck -> new EquipmentPointer<Truck>(this, truck))
                .filter(p -> !p.availableIntervalSet().isEmpty()).toList();
    }

    /**
     * Drilling keeps every feature that is not INACTIVE, while the charging, blast and haulage
     * builders below require ACTIVE.
     */
    protected List<DrillingBlockPointer> calculateDrillingBlockPointers() {
        return getMiningFrontFeatureContainers().values().stream()
                .filter(mf -> mf.hasFeature(DrillingBlockFeature.class))
                .map(mf -> mf.getFeature(DrillingBlockFeature.class))
                .filter((DrillingBlockFeature drillingFeature) -> drillingFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                .map(drillingFeature -> new DrillingBlockPointer(this, drillingFeature)).toList();
    }

    protected List<ChargingBlockPointer> calculateChargingBlockPointers() {
        return getMiningFrontFeatureContainers().values().stream()
                .filter(mf -> mf.hasFeature(ChargingBlockFeature.class))
                .map(mf -> mf.getFeature(ChargingBlockFeature.class))
                .filter((ChargingBlockFeature chargingFeature) -> chargingFeature.currentState() == ActiveMiningFrontFeature.State.ACTIVE)
                .map(chargingFeature -> new ChargingBlockPointer(this, chargingFeature)).toList();
    }

    protected List<BlastMiningFrontPointer> calculateBlastBlockPointers() {
        return getMiningFrontFeatureContainers().values().stream()
                .filter(mf -> mf.hasFeature(BlastBlockFeature.class))
                .map(mf -> mf.getFeature(BlastBlockFeature.class))
                .filter((BlastBlockFeature chargingFeature) -> chargingFeature.currentState() == ActiveMiningFrontFeature.State.ACTIVE)
                .map(chargingFeature -> new BlastMiningFrontPointer(this, chargingFeature)).toList();
    }

    /**
     * Prohibited fronts are excluded, so relocation never targets them and they never become
     * haulage locations.
     */
    protected List<HaulageBlockPointer> calculateHaulageBlockPointers(Set<MiningFront> prohibitedBlocks) {
        return getMiningFrontFeatureContainers().values().stream()
                .filter(mf -> mf.hasFeature(HaulageBlockFeature.class))
                .map(mf -> mf.getFeature(HaulageBlockFeature.class))
                .filter((HaulageBlockFeature haulageFeature) -> haulageFeature.currentState() == ActiveMiningFrontFeature.State.ACTIVE)
                .filter(haulageFeature -> !prohibitedBlocks.contains(haulageFeature.getMiningFront()))
                .map(haulageFeature -> new HaulageBlockPointer(this, haulageFeature)).toList();
    }

    protected List<EquipmentPointer<Dozer>> calculateDozerPointers() {
        return model.getDozers().stream().map(dozer -> new EquipmentPointer<>(this, dozer))
                .filter(p -> !p.availableIntervalSet().isEmpty()).toList();
    }

    /**
     * Replays work already in progress before the first pass. Drilling machines, chargers and
     * excavators that have a current task get an initial alternative applied. A drilling machine's
     * alternative is linked to the drilling block pointer for the same front, or to null if there
     * is none. The block pointers are returned so the first drilling pass reuses them instead of
     * building new ones. Excavators here use an empty prohibited set.
     */
    protected List<DrillingBlockPointer> scheduleInitialState() {

        List<DrillingBlockPointer> drillingBlockPointers = calculateDrillingBlockPointers();

        calculateDrillingMachinePointers().stream().filter(p -> p.currentTask() != null).map(InitialDrillingAlternative::new)
                .peek(a -> a.setDrillingBlockPointer(drillingBlockPointers.stream()
                        .filter(p -> p.miningFront() == a.miningFront())
                        .findFirst().orElse(null))).forEach(a -> a.apply());
        calculateChargerPointers().stream().filter(p -> p.currentTask() != null).map(InitialProcessingAlternative::new)
                .forEach(InitialProcessingAlternative::apply);
        calculateExcavatorPointers(new HashSet<>()).stream().filter(p -> p.currentTask() != null).map(InitialProcessingAlternative::new)
                .forEach(InitialProcessingAlternative::apply);

        return drillingBlockPointers;
    }

    protected DrillingAlternative createDrillingAlternative(DrillingBlockPointer drillingBlockPointer, EquipmentPointer<DrillingMachine> drillingMachinePointer) {
        return new DrillingAlternative(drillingBlockPointer, drillingMachinePointer);
    }

    /**
     * Merges the given block pointers with new ones for drilling fronts that lack a pointer. It
     * forms every machine–block pair in a matching mine area with a finite arrival time, then
     * greedily applies the best remaining pair until none passes the filters.
     */
    protected SchedulingStepResult scheduleDrilling(List<DrillingBlockPointer> existingDrillingBlockPointers) {

        List<EquipmentPointer<DrillingMachine>> drillingMachinePointers = calculateDrillingMachinePointers();
        Set<MiningFront> blocksWithExistingPointers = existingDrillingBlockPointers.stream()
                .map(p -> p.miningFront()).collect(Collectors.toSet());
        List<DrillingBlockPointer> newDrillingBlockPointers = getMiningFrontFeatureContainers().values().stream()
                .filter(mf -> mf.hasFeature(DrillingBlockFeature.class))
                .filter(mf -> !blocksWithExistingPointers.contains(
                        mf.getFeature(DrillingBlockFeature.class).container()))
                .map(mf -> mf.getFeature(DrillingBlockFeature.class))
                .filter((DrillingBlockFeature drillingFeature) -> drillingFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                .map(drillingFeature -> new DrillingBlockPointer(this, drillingFeature)).toList();
        List<DrillingBlockPointer> drillingBlockPointers = Combinatorics.union(existingDrillingBlockPointers, newDrillingBlockPointers);
        List<DrillingAlternative> drillingAlternatives = drillingMachinePointers.stream()
                .flatMap(p -> drillingBlockPointers.stream().map(blockRecord -> createDrillingAlternative(blockRecord, p)))
                .filter(EquipmentAlternative::mineAreasMatch).filter(r -> r.estimatedArrivalTime() < Double.POSITIVE_INFINITY).toList();

        // Lower wins at each level: mining-type priority, front priority, relative target
        // fulfilment, estimated remaining wells, earliest available start, arrival time, then time
        // per well. Two fronts with equal priorities and fulfilment 0.3 and 0.7 resolve to the 0.3
        // front, so the less fulfilled target is drilled first.
        Comparator<DrillingAlternative> alternativesComparator = Comparator
                .comparingDouble((DrillingAlternative a) -> a.miningTypePriority())
                .thenComparingDouble(a -> a.miningFront().getPriority())
                .thenComparingDouble(a -> a.relativeTargetFulfillment())
                .thenComparingDouble(a -> a.estimatedRemainingWellsCount())
                .thenComparing(a -> a.availableIntervalSet().min())
                .thenComparingDouble(a -> a.estimatedArrivalTime())
                .thenComparing(a -> a.estimatedTimePerWell());

        SchedulingStepResult result = new SchedulingStepResult();
        // Filters are re-evaluated every round because applying an alternative changes free time,
        // well counts, drill counts and scheduled fronts. The loop ends only when no alternative
        // survives, so each apply must use up some of that headroom.
        while (true) {
            Optional<DrillingAlternative> selectedAlternative = drillingAlternatives.stream()
                    .filter(a -> a.checkMaxScheduledMiningFronts())
                    .filter(a -> !a.availableIntervalSet().isZeroLength())
                    .filter(a -> a.canScheduleMoreDrillsToBlock())
                    .filter(a -> a.estimatedRemainingWellsCount() > 0)
                    .filter(a -> a.drillingBlockFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                    .min(alternativesComparator);
            if (selectedAlternative.isPresent()) {
                result.add(selectedAlternative.get().apply());
            } else {
                break;
            }
        }

        // Each block pointer is applied once, after all machine alternatives of this call,
        // including pointers that received no machine.
        drillingBlockPointers.forEach(DrillingBlockPointer::apply);
        return result;
    }

    /**
     * Charging follows the same greedy pattern as drilling: charger–block pairs in a matching mine
     * area with finite arrival time, with the minimum applied until the filters reject everything.
     */
    protected SchedulingStepResult scheduleCharging() {
        List<EquipmentPointer<Charger>> chargerPointers = calculateChargerPointers();
        List<ChargingBlockPointer> chargingBlockPointers = calculateChargingBlockPointers();
        List<ChargingAlternative> chargingAlternatives = chargerPointers.stream()
                .flatMap(p -> chargingBlockPointers.stream().map(blockRecord -> new ChargingAlternative(blockRecord, p)))
                .filter(ChargingAlternative::mineAreasMatch).filter(r -> r.estimatedArrivalTime() < Double.POSITIVE_INFINITY).toList();

        // Orders by front priority, then fewest remaining wells, earliest start and arrival time.
        // Unlike drilling, there is no mining-type or target-fulfilment criterion.
        Comparator<ChargingAlternative> alternativesComparator = Comparator
                .comparingDouble((ChargingAlternative a) -> a.miningFront().getPriority())
                .thenComparingDouble(a -> a.remainingWellsCount())
                .thenComparing(a -> a.availableIntervalSet().min())
                .thenComparingDouble(a -> a.estimatedArrivalTime());

        SchedulingStepResult result = new SchedulingStepResult();
        while (true) {
            Optional<ChargingAlternative> selectedAlternative = chargingAlternatives.stream()
                    .filter(a -> a.checkMaxScheduledMiningFronts())
                    .filter(a -> !a.availableIntervalSet().isZeroLength())
                    .filter(a -> a.chargingBlockFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                    .min(alternativesComparator);
            if (selectedAlternative.isPresent()) {
                result.add(selectedAlternative.get().apply());
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Applies a BlastAlternative for every ACTIVE blast feature, with no selection or ordering,
     * and merges the results. With no active blast features the result is empty.
     */
    protected SchedulingStepResult scheduleBlasting() {
        return calculateBlastBlockPointers().stream()
                .map(BlastAlternative::new).map(a -> a.apply())
                .reduce(new SchedulingStepResult(), SchedulingStepResult::add);
    }

    /**
     * Moves excavators that have no current block onto haulage blocks no excavator occupies. Pairs
     * are excluded when the excavator's planned position already equals or adjoins the block's
     * excavation position, because no move is needed. Pairs with infinite arrival time are
     * excluded too.
     */
    protected SchedulingStepResult scheduleExcavatorsRelocation() {
        List<ExcavatorPointer> excavatorPointers = calculateExcavatorPointers(prohibitedBlocks);
        List<ExcavatorPointer> freeExcavatorPointers = excavatorPointers.stream()
                .filter(e -> e.currentMiningFront() == null).toList();

        HashSet<MiningFront> blocksWithExcavators = new HashSet<>(excavatorPointers.stream()
                .map(p -> p.currentMiningFront()).filter(Objects::nonNull).toList());

        List<HaulageBlockPointer> haulageBlockPointers = calculateHaulageBlockPointers(prohibitedBlocks).stream()
                .filter(p -> !blocksWithExcavators.contains(p.miningFront())).toList();

        List<ExcavatorRelocationAlternative> excavatorRelocationAlternatives = freeExcavatorPointers.stream()
                .flatMap(p -> haulageBlockPointers.stream().map(blockRecord ->
                        new ExcavatorRelocationAlternative(blockRecord, p)))
                .filter(EquipmentAlternative::mineAreasMatch)
                .filter(p -> !p.excavatorPointer().getPlannedPosition()
                        .equalsOrAdjacent(p.haulageBlockFeature().getCurrentExcavatedPosition(), model.getRoadsEnvironment().getGraph()))
                .filter(r -> r.estimatedArrivalTime() < Double.POSITIVE_INFINITY).toList();

        // Relocation distance is grouped into three bands, split at one and two quanta, with
        // farther bands ranking later. Within a band, the exact distance is ignored, and mining
        // type, front priority, fulfilment and arrival time decide.
        double quantum = schedulingPolicy().getExcavatorsRelocationDistanceQuantum();
        PiecewiseFunction discretizationFunction = new PiecewiseFunction()
                .addStepChange(quantum, 1)
                .addStepChange(2 * quantum, 2);

        Comparator<ExcavatorRelocationAlternative> alternativesComparator = Comparator
                .comparingDouble((ExcavatorRelocationAlternative a) -> discretizationFunction.valueAt(a.distance()))
                .thenComparingInt(a -> a.haulageBlockPointer().miningTypePriority())
                .thenComparingDouble(a -> a.miningFront().getPriority())
                .thenComparingDouble(a -> a.relativeTargetFulfillment())
                .thenComparingDouble(a -> a.estimatedArrivalTime());

        SchedulingStepResult result = new SchedulingStepResult();

        // Each excavator and each block is used at most once per call. The chosen block joins
        // blocksWithExcavators and the excavator joins relocatedExcavators, and both sets filter
        // later rounds.
        Set<Excavator> relocatedExcavators = new HashSet<>();
        while (true) {
            Optional<ExcavatorRelocationAlternative> selectedAlternative = excavatorRelocationAlternatives.stream()
                    .filter(a -> !a.availableIntervalSet().isZeroLength())
                    .filter(a -> a.haulageBlockFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                    .filter(a -> !blocksWithExcavators.contains(a.miningFront()))
                    .filter(a -> !relocatedExcavators.contains(a.excavator()))
                    .filter(a -> a.excavatorPointer().currentMiningFront() == null)
                    .filter(a -> Compare.moreThan(a.estimatedArrivalTime(), 0))
                    .min(alternativesComparator);
            if (selectedAlternative.isPresent()) {
                blocksWithExcavators.add(selectedAlternative.get().miningFront());
                result.add(selectedAlternative.get().apply());
                relocatedExcavators.add(selectedAlternative.get().excavator());
            } else {
                break;
            }
        }

        return result;
    }

    /**
     * Shift-wise haulage poses excavating fronts, load-out dump areas, trucks and loaders as a
     * Schedule problem and solves it with SchedulingSession. The best schedule is converted back
     * into truck haulage tasks, load-out tasks, slots, mass-planner updates and block stock
     * changes. It runs only in the SHIFTWISE_ONLY or SHIFTWISE_AND_DYNAMIC modes.
     */
    protected SchedulingStepResult scheduleHaulage() {

        if (schedulingPolicy().getHaulageSchedulingMode() != HaulageSchedulingMode.SHIFTWISE_ONLY &&
                schedulingPolicy().getHaulageSchedulingMode() != HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC) {
            return new SchedulingStepResult();
        }

        // Keeps one excavator per occupied block, the first in pointer order, thanks to the
        // insertion-ordered grouping, and pairs it with a fresh haulage block pointer. Blocks
        // whose last scheduled slot is already haulage are dropped, as are pointers with no
        // material and pointers without usable time. If E1 and E2 both report block B, only E1
        // becomes B's loader.
        List<ExcavatingPointer> excavatingPointers = calculateExcavatorPointers(prohibitedBlocks).stream()
                .filter(p -> p.currentMiningFront() != null)
                .collect(Collectors.groupingBy(p -> p.currentMiningFront(), LinkedHashMap::new, Collectors.toList())).entrySet()
                .stream().map(entry -> entry.getValue().getFirst())
                .map(p -> Pair.of(p, new HaulageBlockPointer(this, getMiningFrontFeatureContainers().get(p.currentMiningFront()).getFeature(HaulageBlockFeature.class))))
                .filter(p -> !p.second().lastScheduledSlotIsHaulage())
                .map(pair -> new ExcavatingPointer(pair.second, pair.first))
                .filter(p -> p.material().getSum() > 0)
                .filter(p -> !p.availableIntervalSet().isZeroLength())
                .toList();

        List<EquipmentPointer<Truck>> truckPointers = getNonZeroTruckPointers();

        List<LoaderPointer> loaderPointers = calculateLoaderPointers();

        // && binds tighter than ||, so this returns early when there are no trucks, or when there
        // are neither loaders nor excavating fronts.
        if (loaderPointers.isEmpty() && excavatingPointers.isEmpty() || truckPointers.isEmpty()) {
            return new SchedulingStepResult();
        }

        double percentile = schedulingPolicy().getPercentile();

        // Plan quality is taken from time 0 to the interval end, covering the whole horizon so far
        // rather than this interval alone.
        double targetGrade = model.getPlanQuality(new TimeInterval(0, getSchedulingTimeInterval().max()), PlanType.PRODUCTION);

        // Two-way maps between model objects and solver objects. Forward lookups build the
        // problem, and key() lookups translate solver trucks, loaders and locations back into
        // model equipment and sources.
        BiMap<TransportationSource, Location> locationsMap = new BiMap<>();
        Map<EquipmentType, LoaderType> loaderTypes = new HashMap<>();
        Map<EquipmentType, TruckType> truckTypes = new HashMap<>();
        BiMap<MobileEquipment, Loader> loadersMap = new BiMap<>();
        BiMap<Truck, com.quanotec.minetwin.openpit.scheduling.equipment.Truck> trucksMap = new BiMap<>();

        // Keyed by (block, excavator), (block, dump area) and (source area, destination area). The
        // inner maps hold each truck's pointer, so a solver task can be matched to the pointer of
        // the truck that runs it. Linked maps iterate in insertion order.
        Map<Pair<MiningFront, MobileEquipment>, ExcavatingPointer> excavatingPointersMap = new HashMap<>();
        Map<Pair<MiningFront, DumpArea>, Map<Truck, HaulageRoutePointer>> haulageRoutePointersMap = new LinkedHashMap<>();
        Map<Pair<DumpArea, DumpArea>, Map<Truck, LoadOutRoutePointer>> loadOutRoutePointersMap = new LinkedHashMap<>();

        List<HaulageRoutePointer> haulageRoutePointers = new ArrayList<>();

        // For each excavating front and each truck that can pass to it, a HaulageRoutePointer is
        // created to every preferred dump area, together with alternative areas that only need
        // some free time. Pointers with zero-length usable time are discarded.
        for (ExcavatingPointer excavatingPointer : excavatingPointers) {
            if (excavatingPointer.totalMass() <= 0) {
                continue;
            }
            MiningFront source = excavatingPointer.block();
            for (EquipmentPointer<Truck> truckPointer : truckPointers) {
                Truck truck = truckPointer.equipment();
                if (!isPathPassable(truckPointer.equipment().getCurrentPosition(), source.getSourcePosition(), truck)) {
                    continue;
                }
                // A primary destination needs more than half the interval free. In an 8-hour
                // interval, 4 hours free is rejected and 4.5 hours is accepted.
                List<DumpArea> dumpAreas = getDestinationDumpAreas(source, d -> true, d -> isPathExist(source, d),
                        d -> getAvailableSchedulingDuration(d) > schedulingTimeInterval.length() / 2,
                        d -> getHaulageDumpAreaPriority(getPath(source.getOutboundPosition(), d.getInboundPosition(), truck), d), truck);
                for (DumpArea dest : dumpAreas) {
                    HaulageRoutePointer haulageRoutePointer = new HaulageRoutePointer(excavatingPointer, truckPointer, dest,
                            getAlternativeDumpAreas(source, d -> true, d -> isPathExist(source, d),
                                    d -> getAvailableSchedulingDuration(d) > 0,
                                    truckPointer.mineAreasClosureOwner().getMineAreasClosure(), dest));
                    if (!haulageRoutePointer.availableIntervalSet().isZeroLength()) {
                        haulageRoutePointers.add(haulageRoutePointer);
                        haulageRoutePointersMap
                                .computeIfAbsent(Pair.of(haulageRoutePointer.excavatingPointer().block(),
                                        haulageRoutePointer.dumpArea()), s -> new LinkedHashMap<>())
                                .put(haulageRoutePointer.truckPointer().equipment(), haulageRoutePointer);
                    }
                }
            }
        }

        Schedule schedule = new Schedule(0);
        schedule.setInterval(getSchedulingTimeInterval());

        // Targets and progress are both read from the HAULED planners at the interval end, so the
        // solver sees the goal and the mass already planned for each mining type.
        schedule.setTargetMass(MiningType.PRODUCTION,
                massPlanner(MiningType.PRODUCTION).getTargetTotalMassPlanners().get(SchedulingStage.HAULED)
                        .valueAt(getSchedulingTimeInterval().max()));

        schedule.setTargetMass(MiningType.DEVELOPMENT,
                massPlanner(MiningType.DEVELOPMENT).getTargetTotalMassPlanners().get(SchedulingStage.HAULED)
                        .valueAt(getSchedulingTimeInterval().max()));

        schedule.setTargetGrade(targetGrade);

        schedule.setMinedMass(MiningType.PRODUCTION,
                massPlanner(MiningType.PRODUCTION).getPlannedTotalMassPlanners()
                        .get(SchedulingStage.HAULED).valueAt(getSchedulingTimeInterval().max()));

        schedule.setMinedMass(MiningType.DEVELOPMENT,
                massPlanner(MiningType.DEVELOPMENT).getPlannedTotalMassPlanners()
                        .get(SchedulingStage.HAULED).valueAt(getSchedulingTimeInterval().max()));
        schedule.setMinedMassGrade(model.getMinedMassQuality(new TimeInterval(0, model.time()), MiningType.PRODUCTION));
        // Maps the policy's adherence type to the solver's enum by constant name. Both enums must
        // declare the same names, or valueOf throws IllegalArgumentException.
        schedule.setTargetAdherenceType(TargetAdherenceType.valueOf(
                schedulingPolicy().getTargetAdherenceRule().getTargetAdherenceType().name()));
        schedule.setGradeDeviation(schedulingPolicy().getTargetAdherenceRule().getMaxGradeDeviation());

        for (DumpArea dumpArea : model.getDumpAreas()) {
            // The stock offered to the solver is the bunker contents minus mass already committed
            // to load-out. For example, 500 t held with 200 t committed offers 300 t.
            Location location = new Location(dumpArea.getName(), dumpArea.getMineAreasClosure(),
                    dumpArea.getBunker().getContentsDescriptor().getDifference(
                            getScheduledHaulageMass().getOrDefault(dumpArea, new Accumulator<>())),
                    dumpArea.isOreFlowDestination(), Integer.MAX_VALUE);
            locationsMap.put(dumpArea, location);
            schedule.addLocation(location);
        }
        // Each mining front becomes a location only once, even when several route pointers share
        // it. It is marked unavailable outside its haulage block pointer's free time.
        haulageRoutePointers.stream().map(p -> p.excavatingPointer())
                .forEach(excavatingPointer -> {
                    HaulageBlockFeature haulageBlockFeature = excavatingPointer.haulageBlockFeature();
                    MiningFront miningFront = haulageBlockFeature.getMiningFront();
                    if (!locationsMap.containsKey(miningFront)) {
                        Location newLocation = new Location(miningFront.getName(),
                                miningFront.getMineAreasClosure(), haulageBlockFeature.getStocks(), false, 1);
                        locationsMap.put(miningFront, newLocation);
                        schedule.addLocation(newLocation);
                        schedule.setLocationUnavailability(newLocation,
                                getSchedulingTimeInterval().exclusion(excavatingPointer.getHaulageBlockPointer().availableIntervalSet()));
                    }
                });

        // Trucks of one equipment type share a TruckType built from the first truck of that type
        // seen: its bunker volume and capacity, and its unloading duration at the policy
        // percentile. Time outside each truck's free intervals becomes solver unavailability.
        for (EquipmentPointer<Truck> truckPointer : truckPointers) {
            com.quanotec.minetwin.openpit.scheduling.equipment.Truck truck =
                    new com.quanotec.minetwin.openpit.scheduling.equipment.Truck(truckPointer.equipment().getName(),
                            truckPointer.mineAreasClosureOwner().getMineAreasClosure(),
                            truckTypes.computeIfAbsent(truckPointer.equipment().type(), t ->
                                    new TruckType(t.name(), truckPointer.equipment().getFeature(BunkerFeature.class).getInitialVolume(),
                                            truckPointer.equipment().getFeature(BunkerFeature.class).getInitialCapacity(),
                                            truckPointer.equipment().getFeature(TruckUnloadingFeature.class).getEstimatedUnloadingDuration(percentile))
                            ));
            trucksMap.put(truckPointer.equipment(), truck);
            schedule.addTruck(truck);
            getSchedulingTimeInterval().exclusion(truckPointer.availableIntervalSet()).intervals().forEach(interval -> schedule.addUnavailability(truck, interval.min(), interval.max(), "Unavailable"));
        }

        // Load-out loaders get a LoaderType with Double.MAX_VALUE as capacity. They also get a
        // travel-time function from the loader's current position to a location's outbound
        // position, resolved back to the model source through locationsMap.
        for (LoaderPointer loaderPointer : loaderPointers) {
            Loader loader =
                    new Loader(loaderPointer.equipment().getName(), loaderPointer.mineAreasClosureOwner().getMineAreasClosure(),
                            loaderTypes.computeIfAbsent(loaderPointer.equipment().type(), t ->
                                    new LoaderType(t.name(), Double.MAX_VALUE,
                                            loaderPointer.equipment().getFeature(LoadOutFeature.class).getShovelVolume(),
                                            loaderPointer.equipment().getFeature(LoadOutFeature.class).getCycleDurationCumulativeProbability(percentile))
                            ), location -> getPath(loaderPointer.equipment().getCurrentPosition(),
                            locationsMap.key(location).getOutboundPosition(), loaderPointer.equipment()).getEstimatedTravelTime());
            loadersMap.put(loaderPointer.equipment(), loader);
            schedule.addLoader(loader);
            getSchedulingTimeInterval().exclusion(loaderPointer.availableIntervalSet()).intervals().forEach(interval -> schedule.addUnavailability(loader, interval.min(), interval.max(), "Unavailable"));
        }

        // Excavators become loaders tied to their own block through addLoaderAssignment, with no
        // travel-time function. They share the type cache with load-out loaders, so an equipment
        // type already seen keeps its first LoaderType.
        for (ExcavatingPointer excavatingPointer : excavatingPointers) {
            Loader loader =
                    new Loader(excavatingPointer.excavator().getName(), excavatingPointer.mineAreasClosureOwner().getMineAreasClosure(),
                            loaderTypes.computeIfAbsent(excavatingPointer.excavator().type(), t ->
                                    new LoaderType(t.name(), Double.MAX_VALUE,
                                            excavatingPointer.excavator().getFeature(LoadOutFeature.class).getShovelVolume(),
                                            excavatingPointer.excavator().getFeature(LoadOutFeature.class).getCycleDurationCumulativeProbability(percentile))
                            ));
            excavatingPointersMap.put(Pair.of(excavatingPointer.block(), excavatingPointer.excavator()), excavatingPointer);
            loadersMap.put(excavatingPointer.excavator(), loader);
            schedule.addLoader(loader);
            schedule.addLoaderAssignment(loader, locationsMap.get(excavatingPointer.block()));
            getSchedulingTimeInterval().exclusion(excavatingPointer.availableIntervalSet()).intervals()
                    .forEach(interval -> schedule.addUnavailability(loader, interval.min(), interval.max(), "Unavailable"));
        }

        // Each mining front gets exactly one route, to the dump area whose fastest truck cycle is
        // shortest. If front F has pointers to D1 with cycle minima 20 and 25 minutes and to D2
        // with 18, only F–D2 is offered to the solver.
        Set<MiningFront> iteratedSources = new HashSet<>();
        for (Pair<MiningFront, DumpArea> setup : haulageRoutePointersMap.keySet()) {
            MiningFront source = setup.first();
            if (iteratedSources.contains(source)) {
                continue;
            }
            iteratedSources.add(source);

            // get() cannot fail, because source was read from this map's keys, so at least one key
            // matches.
            Pair<MiningFront, DumpArea> shortestSetup = haulageRoutePointersMap.keySet().stream()
                    .filter(k -> k.first() == source).min(
                            Comparator.comparingDouble(k -> haulageRoutePointersMap.get(k).values()
                                    .stream().mapToDouble(p -> p.estimatedCycleDuration()).min().orElse(Double.POSITIVE_INFINITY))).get();

            // Trucks with no pointer for the chosen pair get infinite travel time, which keeps
            // them off the route. The first function passes true and the second false, the same
            // loaded-then-empty order used by the load-out routes below.
            Route route = new Route(locationsMap.get(shortestSetup.first()), locationsMap.get(shortestSetup.second()), t -> {
                        Truck routeTruck = trucksMap.key(t);
                        HaulageRoutePointer pointer = haulageRoutePointersMap.get(shortestSetup).get(routeTruck) ;
                        return pointer != null
                                ? getEstimatedTravelTime(pointer.getEstimatedPath(), routeTruck.getFeature(TransporterEquipmentFeature.class), true)
                                : Double.POSITIVE_INFINITY;
                    }, t -> {
                        Truck routeTruck = trucksMap.key(t);
                        HaulageRoutePointer pointer = haulageRoutePointersMap.get(shortestSetup).get(routeTruck) ;
                        return pointer != null
                                ? getEstimatedTravelTime(pointer.getEstimatedPath(), routeTruck.getFeature(TransporterEquipmentFeature.class), false)
                                : Double.POSITIVE_INFINITY;
                    }
            );
            schedule.addRoute(route);
        }
        // Dump areas with uncommitted material and an outbound road node act as load-out sources.
        // For every loader–truck pair in the source's mine areas, routes go to destinations
        // without an outbound road node. Only the first pointer for a source–destination pair
        // creates the solver route; later trucks only register their own pointer.
        for (DumpArea source : model.getDumpAreas()) {
            Accumulator<Material> maxMaterialToHaul = source.getBunker().getContentsDescriptor().getDifference(
                    getScheduledHaulageMass().getOrDefault(source, new Accumulator<>()));
            // The remaining sum must be positive. 500 t in the bunker with 500 t already committed
            // leaves 0, so the area is skipped.
            if (!(maxMaterialToHaul.getSum() > 0 && source.hasOutboundRoadNode())) {
                continue;
            }
            for (LoaderPointer loaderPointer : loaderPointers) {
                for (EquipmentPointer<Truck> truckPointer : truckPointers) {
                    Truck truck = truckPointer.equipment();
                    if (!model.matchMineAreas(loaderPointer.mineAreasClosureOwner(), source)
                            || !model.matchMineAreas(truckPointer.mineAreasClosureOwner(), source)) {
                        continue;
                    }
                    List<DumpArea> dumpAreas = getDestinationDumpAreas(source, d -> !d.hasOutboundRoadNode(), d -> isPathExist(source, d),
                            d -> getAvailableSchedulingDuration(d) > schedulingTimeInterval.length() / 2,
                            d -> getHaulageDumpAreaPriority(getPath(source.getOutboundPosition(), d.getInboundPosition(), truck), d), truck);
                    for (DumpArea dest : dumpAreas) {
                        LoadOutRoutePointer loadOutRoutePointer = new LoadOutRoutePointer(loaderPointer, truckPointer, source, dest,
                                getAlternativeDumpAreas(source, d -> !d.hasOutboundRoadNode(), d -> isPathExist(source, d),
                                        d -> getAvailableSchedulingDuration(d) > 0,
                                        truckPointer.mineAreasClosureOwner().getMineAreasClosure(), dest));
                        if (!loadOutRoutePointer.availableIntervalSet().isZeroLength()) {
                            Pair<DumpArea, DumpArea> routeKey = Pair.of(source, dest);
                            if (!loadOutRoutePointersMap.containsKey(routeKey)) {
                                // travel times are estimated with the pointer of the truck that created the route
                                schedule.addRoute(new Route(locationsMap.get(loadOutRoutePointer.source()), locationsMap.get(loadOutRoutePointer.dumpArea()), t -> {
                                            LoadOutRoutePointer pointer = loadOutRoutePointersMap.get(routeKey).get(truck);
                                            return pointer.estimatedLoadedTravelTime(pointer.getEstimatedPath());
                                        }
                                        , t -> {
                                            LoadOutRoutePointer pointer = loadOutRoutePointersMap.get(routeKey).get(truck);
                                            return pointer.estimatedEmptyTravelTime(pointer.getEstimatedPath());
                                        }));
                            }
                            loadOutRoutePointersMap.computeIfAbsent(routeKey, p -> new HashMap<>()).put(truck, loadOutRoutePointer);
                        }
                        // a source restricted to its allowed destinations gets a route to the first one only
                        if (source.useOnlyAllowedDestinations()) {
                            break;
                        }
                    }
                }
            }
        }

        // Runs the solver with the default strategies. get() throws NoSuchElementException if the
        // session produced no best schedule.
        SchedulingSession schedulingSession = new SchedulingSession(schedule, SchedulingStrategy.defaultStrategies());
        schedulingSession.run();
        Schedule resultSchedule = schedulingSession.getBestSchedule().get();

        List<Task> scheduledTasks = new ArrayList<>();
        List<ScheduleSlot> scheduledSlots = new ArrayList<>();
        // Translates each solver haulage task. Front-to-dump tasks become truck haulage tasks with
        // primary and alternative destinations, slots in the truck's sequence, planned HAULED mass
        // at the interval end, and reduced block stocks. Dump-to-dump tasks are handled likewise,
        // but their mass goes into scheduledHaulageMass instead of the planners.
        resultSchedule.trucks().forEach(scheduleTruck -> {
            for (Schedule.ScheduledHaulageTask task : resultSchedule.haulageTasks(scheduleTruck)) {
                Accumulator<Material> materialToHaul = task.haulageMaterial();
                TransportationSource taskSource = locationsMap.key(task.source());
                TransportationDestination destination = (TransportationDestination) locationsMap.key(task.destination());
                Truck scheduledTruck = trucksMap.key(task.truck());
                // A task at a front that would exceed its mine area's active-front limit is
                // dropped, and none of its slots are inserted.
                if (taskSource instanceof MiningFront miningFront && destination instanceof DumpArea dumpArea && checkMaxScheduledMiningFronts(miningFront)) {
                    HaulageRoutePointer haulageRoutePointer = haulageRoutePointersMap.get(Pair.of(miningFront, dumpArea)).get(scheduledTruck);
                    ExcavatingPointer haulageExcavatingPointer = haulageRoutePointer.excavatingPointer();
                    TruckHaulageTask haulageTask = new TruckHaulageTask(model.getNextTaskId(), task.beginTime(),
                            getSchedulingTimeInterval().max(), scheduledTruck, task.haulageMass(), materialToHaul,
                            model.isCheckAltDestsBeforeMovingToUnloading(),model.isCheckAltDestsBeforeJoiningQueue(),
                            model.isCheckAltDestsBeforeUnloadingStarted(), taskSource, Combinatorics.union(List.of(haulageRoutePointer.dumpArea()), haulageRoutePointer.alternativeDestinations()));
                    scheduledTasks.add(haulageTask);
                    for (HaulageSlot interval : task.haulageSlots()) {
                        GraphAgentScheduleSlot<?> equipmentSlot = getSchedulingSlotsFactory().createGraphAgentScheduleSlot(haulageTask, interval);
                        equipmentSequence(scheduledTruck).insert(equipmentSlot.beginTime(), equipmentSlot);
                        scheduledSlots.add(equipmentSlot);
                    }
                    massPlanner(haulageExcavatingPointer.miningType()).getPlannedTotalMassPlanners()
                            .get(SchedulingStage.HAULED).addStepChange(getSchedulingTimeInterval().max(), task.haulageMass());
                    massPlanner(haulageExcavatingPointer.miningType()).getPlannedSubstanceMassPlanners()
                            .get(SchedulingStage.HAULED).addStepChange(getSchedulingTimeInterval().max(),
                                    Material.getSubstance(materialToHaul));
                    HaulageBlockFeature haulageBlockFeature = haulageExcavatingPointer.haulageBlockFeature();
                    haulageBlockFeature.start();
                    // Stocks drop by the hauled material. 1000 t less a 250 t task leaves 750 t
                    // and pauses the feature; reaching zero, as judged by Compare, completes it
                    // instead.
                    haulageBlockFeature.setStocks(haulageBlockFeature.getStocks().
                            getSum(materialToHaul.getMultiplied(-1)));
                    if (Compare.equalTo(haulageBlockFeature.getStocks().getSum(), 0)) {
                        haulageBlockFeature.complete();
                    } else {
                        haulageBlockFeature.pause();
                    }
                    // The truck's haulage slots are recorded on the excavating pointer. Its
                    // trucksTimeInterval later sets the intervals of the excavator's load-out
                    // slots.
                    haulageExcavatingPointer.onTruckScheduled(new IntervalSet(task.haulageSlots()));
                    getScheduledMiningFronts().computeIfAbsent(miningFront.getMineArea(), ma -> new HashSet<>()).add(miningFront);
                    haulageRoutePointer.onSequenceChanged();
                    haulageTask.setScheduled(true);
                    addTask(haulageTask);
                }
                if (taskSource instanceof DumpArea sourceDumpArea && destination instanceof DumpArea destDumpArea) {
                    LoadOutRoutePointer loadOutRoutePointer = loadOutRoutePointersMap.get(Pair.of(sourceDumpArea, destDumpArea)).get(scheduledTruck);
                    TruckHaulageTask haulageTask = new TruckHaulageTask(model.getNextTaskId(), task.beginTime(),
                            getSchedulingTimeInterval().max(), scheduledTruck, task.haulageMass(), materialToHaul,
                            model.isCheckAltDestsBeforeMovingToUnloading(),model.isCheckAltDestsBeforeJoiningQueue(),
                            model.isCheckAltDestsBeforeUnloadingStarted(), taskSource, Combinatorics.union(List.of(loadOutRoutePointer.dumpArea()), loadOutRoutePointer.alternativeDestinations()));
                    scheduledTasks.add(haulageTask);
                    for (HaulageSlot interval : task.haulageSlots()) {
                        GraphAgentScheduleSlot<?> equipmentSlot = getSchedulingSlotsFactory().createGraphAgentScheduleSlot(haulageTask, interval);
                        equipmentSequence(scheduledTruck).insert(equipmentSlot.beginTime(), equipmentSlot);
                        scheduledSlots.add(equipmentSlot);
                    }
                    getScheduledHaulageMass().computeIfAbsent(sourceDumpArea, a -> new Accumulator<>())
                            .add(task.haulageMaterial());
                    loadOutRoutePointer.onSequenceChanged();
                    haulageTask.setScheduled(true);
                    addTask(haulageTask);
                }
            }

        });
        // Each merged loader slot becomes an OpenpitLoadOutTask. At a mining front, the equipment
        // and front sequences get slots covering the intervals when trucks were scheduled there,
        // not the loader slot itself, and excavation is started. Any other loader gets a task with
        // no slots.
        resultSchedule.loaders().forEach(resultLoader -> {
            for (LoadingSlot slot : resultSchedule.mergedByTaskLoaderSlots(resultLoader)) {
                if (slot instanceof LoadingSlot loadingSlot) {
                    MobileEquipment loadingEquipment = loadersMap.key(loadingSlot.loader());
                    TransportationSource loadingLocation = locationsMap.key(loadingSlot.location());
                    if (loadingLocation instanceof MiningFront miningFront) {
                        // The same active-front limit used for haulage tasks applies here, so a
                        // front refused above also gets no load-out task.
                        if (!checkMaxScheduledMiningFronts(miningFront)) {
                            continue;
                        }
                        OpenpitLoadOutTask loadOutTask = new OpenpitLoadOutTask(model.getNextTaskId(), loadingSlot.beginTime(), getSchedulingTimeInterval().max(),
                                Integer.MAX_VALUE, loadingEquipment, loadingLocation);
                        scheduledTasks.add(loadOutTask);
                        ExcavatingPointer excavatingPointer = excavatingPointersMap.get(Pair.of(miningFront, loadingEquipment));
                        IntervalSet trucksIntervalSet = excavatingPointer.trucksTimeInterval();
                        for (Interval interval : trucksIntervalSet.intervals()) {
                            GraphAgentScheduleSlot<?> equipmentSlot = getSchedulingSlotsFactory().createGraphAgentScheduleSlot(loadOutTask, interval);
                            equipmentSequence(loadingEquipment).insert(equipmentSlot.beginTime(), equipmentSlot);
                            scheduledSlots.add(equipmentSlot);
                            for (ActiveMiningFrontSlot miningFrontSlot : getSchedulingSlotsFactory().createActiveMiningFrontSlots(Collections.singletonList(loadOutTask), interval)) {
                                miningFrontSequence(miningFront).insert(miningFrontSlot.beginTime(), miningFrontSlot);
                                scheduledSlots.add(miningFrontSlot);
                            }
                        }
                        getScheduledMiningFronts().computeIfAbsent(miningFront.getMineArea(), ma -> new HashSet<>()).add(miningFront);
                        getMiningFrontFeatureContainers().get(miningFront)
                                .getFeature(ExcavationBlockFeature.class).tryStart();

                        scheduleAdvancementDelayIfNecessary(excavatingPointer.haulageBlockFeature(), excavatingPointer.availableIntervalSet());
                        excavatingPointer.onSequenceChanged();
                        loadOutTask.setScheduled(true);
                        addTask(loadOutTask);
                    } else if (loadingEquipment instanceof Excavator excavator && excavator.getExcavatorTaskType() == ExcavatorTaskType.EXCAVATING) {
                        // excavators in excavating mode get no load-out task away from a mining front
                    } else {
                        OpenpitLoadOutTask loadOutTask = new OpenpitLoadOutTask(model.getNextTaskId(), loadingSlot.beginTime(), getSchedulingTimeInterval().max(),
                                Integer.MAX_VALUE, loadingEquipment, loadingLocation);
                        scheduledTasks.add(loadOutTask);
                        loadOutTask.setScheduled(true);
                        addTask(loadOutTask);
                    }
                }
            }
        });

        // Links each haulage task to every load-out task at the same loading location whose time
        // span overlaps it with nonzero length, making the load-out task reaching READY a
        // prerequisite. A haulage task from hour 2 to the interval end and a load-out at the same
        // front from hour 1 overlap, so the link is added.
        scheduledTasks.stream()
                .filter(t -> t instanceof TruckHaulageTask)
                .map(t -> (TruckHaulageTask) t).forEach(haulageTask -> {
                    for (OpenpitLoadOutTask loadOutTask : scheduledTasks.stream()
                            .filter(exTask -> exTask instanceof OpenpitLoadOutTask)
                            .map(OpenpitLoadOutTask.class::cast).toList()) {
                        if (haulageTask.getSource() == loadOutTask.getLoadingLocation() &&
                                Interval.of(haulageTask.getBeginTime(), haulageTask.getEndTime())
                                        .hasNonZeroIntersectionWith(Interval.of(loadOutTask.getBeginTime(),
                                                loadOutTask.getEndTime()))) {
                            haulageTask.addPrerequisite(loadOutTask, Task.State.READY);
                        }
                    }
                });

        // Fronts whose haulage was just beginning but whose excavator got zero scheduled mass are
        // prohibited. If the set grows, another pass is forced, and that pass excludes these
        // fronts from excavator pointers and haulage blocks.
        List<MiningFront> unusedBlocks = excavatingPointers.stream()
                .filter(ep -> ep.excavatorPointer().currentMiningFront() != null)
                .filter(ep -> ep.excavatorPointer().isBlockHaulageBeginning())
                .filter(ep -> resultSchedule.getMassByLoaderScheduled(loadersMap.get(ep.excavator())) == 0)
                .map(ep -> ep.excavatorPointer().currentMiningFront()).toList();
        if (prohibitedBlocks.addAll(unusedBlocks)) {
            forceNextCycle = true;
        }

        return new SchedulingStepResult(scheduledSlots, scheduledTasks);
    }

    /**
     * Runs the allowed destinations through the shared checks, then keeps only areas at the lowest
     * priority value. The priority is the leveling level for a clear path and Integer.MAX_VALUE
     * otherwise, so levels 2, 2 and 5 keep the two level-2 areas. If every priority is
     * Integer.MAX_VALUE, every area passes this level filter.
     */
    protected List<DumpArea> getDestinationDumpAreas(TransportationSource source, Predicate<DumpArea> filter,
                                                     Predicate<DumpArea> checkPathPredicate, Predicate<DumpArea> availabilityPredicate,
                                                     Function<DumpArea, Integer> haulagePriorityFunction, Truck truck) {

        List<DumpArea> dumpAreas = getFiltredHaulageDumpAreas(source, getAllowedDestinations(source, filter),
                checkPathPredicate, availabilityPredicate,
                truck.getFeature(AssignmentFeature.class).getMineAreasClosure());
        int minLevelDumpArea = dumpAreas.stream().mapToInt(d -> haulagePriorityFunction.apply(d)).min().orElse(Integer.MAX_VALUE);
        List<DumpArea> allPossibleDestinations = dumpAreas.stream()
                .filter(d -> haulagePriorityFunction.apply(d) <= minLevelDumpArea).toList();

        if (allPossibleDestinations.isEmpty()) {
            return allPossibleDestinations;
        }

        // A source restricted to its allowed destinations returns only the first survivor, keeping
        // the order of its allowed list.
        if (source.useOnlyAllowedDestinations()){
            return List.of(allPossibleDestinations.getFirst());
        }
        return allPossibleDestinations;
    }

    /**
     * Returns up to the policy count of backup destinations, excluding the primary; a count of
     * zero gives an empty list. Restricted sources take them from their allowed dump areas in list
     * order. Other sources sort all passing areas by leveling level and then by distance from the
     * primary area. With count 2 and candidates at levels 1, 1 and 0, the level-0 area comes
     * first, then the nearer level-1 area.
     */
    protected List<DumpArea> getAlternativeDumpAreas(TransportationSource source, Predicate<DumpArea> filter,
                                                     Predicate<DumpArea> checkPathPredicate, Predicate<DumpArea> availabilityPredicate,
                                                     Set<MineArea> truckMineAreasClosure, DumpArea primaryDumpArea) {
        if (schedulingPolicy().getAlternativeHaulageDestinationsCount() == 0) {
            return Collections.emptyList();
        }

        if (source.useOnlyAllowedDestinations()) {
            return getFiltredHaulageDumpAreas(source, source.allowedDestinations().stream().
                            filter(d -> d != primaryDumpArea && d instanceof DumpArea).map(DumpArea.class::cast).toList(),
                    checkPathPredicate, availabilityPredicate, truckMineAreasClosure)
                    .stream().limit(schedulingPolicy().getAlternativeHaulageDestinationsCount()).toList();

        }else {
            return getFiltredHaulageDumpAreas(source,
                    model.getDumpAreas().stream().filter(d -> d != primaryDumpArea).filter(filter::test).toList(),
                    checkPathPredicate, availabilityPredicate, truckMineAreasClosure).stream()
                    .sorted(Comparator.comparingDouble((DumpArea d) -> d.getLevelingVolumeExtension().getLevel())
                            .thenComparingDouble(d -> getDistance(primaryDumpArea, d)))
                    .limit(schedulingPolicy().getAlternativeHaulageDestinationsCount()).toList();
        }
    }

    /**
     * Keeps destinations other than the source that are available, quality-suitable, below the
     * stock ratio that still accepts trucks, and not needing leveling. They must also accept the
     * source's ore type: a front's own ore type, or a dump area's dominating ore type. Source,
     * truck and destination must share a mine area. The path predicate runs last, after the
     * cheaper checks.
     */
    protected List<DumpArea> getFiltredHaulageDumpAreas(TransportationSource source, List<DumpArea> allowedDestDumpAreas,
                                                        Predicate<DumpArea> checkPathPredicate,
                                                        Predicate<DumpArea> availabilityPredicate,
                                                        Set<MineArea> truckMineAreasClosure) {
        return allowedDestDumpAreas
                .stream().filter(d -> d != source)
                .filter(d -> availabilityPredicate.test(d))
                .filter(d -> isQualitySuitable(source, d))
                .filter(d -> Compare.lessThan(d.getInitialCapacityUtilizationFactor(), d.getMaxRelativeStockToAcceptTrucks()))
                .filter(d -> !d.getLevelingVolumeExtension().isLevelingRequired())
                .filter(d -> d.getAllowedOreTypes().contains(source instanceof MiningFront mf ?
                        mf.getOreType() : Material.getDominatingOreType(source.getBunker().getContentsDescriptor())))
                .filter(d -> MineArea.match(List.of(source.getMineAreasClosure(), truckMineAreasClosure, d.getMineAreasClosure())))
                .filter((d -> checkPathPredicate.test(d)))
                .toList();
    }


    /**
     * Total length of the gaps in the area's sequence within the scheduling interval. In a 12-hour
     * interval containing one 2-hour unavailability slot, the result is 10 hours.
     */
    protected double getAvailableSchedulingDuration(DumpArea dumpArea) {
        return new IntervalSet(dumpAreaSequence(dumpArea).allGapsBetween(schedulingTimeInterval.min(), schedulingTimeInterval.max())).length();
    }

    /**
     * Lower values are preferred by getDestinationDumpAreas. A blocked or missing path gets
     * Integer.MAX_VALUE, so any reachable level wins over it.
     */
    protected int getHaulageDumpAreaPriority(RoadGraphPath roadGraphPath, DumpArea dumpArea) {

        if (roadGraphPath.exists() && !isPathContainsProhibitedNodes((AgentGraphPath) roadGraphPath)) {
            return dumpArea.getLevelingVolumeExtension().getLevel();
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Restricted sources use those of their allowed destinations that are dump areas and ignore
     * filter. All other sources use every dump area that passes filter.
     */
    protected List<DumpArea> getAllowedDestinations(TransportationSource transportationSource,Predicate<DumpArea> filter) {
        List<DumpArea> possibleDestinations = transportationSource.useOnlyAllowedDestinations()
                ? transportationSource.allowedDestinations().stream().filter(d -> d instanceof DumpArea)
                .map(DumpArea.class::cast).toList()
                : model.getDumpAreas().stream().filter(filter::test).toList();
        return possibleDestinations;
    }

    /**
     * A front already counted for its mine area always passes. A new front is refused once the
     * area's scheduled fronts reach its maximum: with a maximum of 2 and A and B scheduled, A
     * passes and C fails. Fronts without a mine area have no limit.
     */
    private boolean checkMaxScheduledMiningFronts(MiningFront mf) {
        if (mf.getMineArea() == null) {
            return true;
        }
        Set<MiningFront> scheduledMiningFronts = getScheduledMiningFronts()
                .getOrDefault(mf.getMineArea(), Collections.emptySet());
        if (!scheduledMiningFronts.contains(mf) && scheduledMiningFronts.size() >= mf.getMineArea().getMaxActiveMiningFrontsCount()) {
            return false;
        }
        return true;
    }

    /**
     * Assigns dozers to dump areas that need leveling. Dozers are offered to areas in order of
     * leveling begin time. Once no area has candidates left, the area finishing earliest commits
     * all its alternatives, and the remaining areas restart with new pointers at model time and
     * rebuilt candidate lists. Returns when no area has alternatives or none remain.
     */
    protected SchedulingStepResult scheduleLevelingDozing() {
        SchedulingStepResult result = new SchedulingStepResult();
        List<DumpAreaLevelingPointer> dumpAreaLevelingPointers = getDumpAreaLevelingPointers();

        Map<DumpAreaLevelingPointer, List<EquipmentPointer<Dozer>>> areasToPossibleDozerPointers
                = getAresToPossibleDozerPointers(dumpAreaLevelingPointers);

        List<DumpAreaLevelingPointer> finishedDumpAreaDozingPointer = new ArrayList<>();
        while (!dumpAreaLevelingPointers.isEmpty()) {
            tryAddDozersToLevelingPointers(areasToPossibleDozerPointers, finishedDumpAreaDozingPointer);
            if (areasToPossibleDozerPointers.entrySet().stream().allMatch(e -> e.getValue().isEmpty())) {
                DumpAreaLevelingPointer fastestPointer = dumpAreaLevelingPointers.stream()
                        .filter(p -> !p.getAlternatives().isEmpty())
                        .min(Comparator.comparingDouble(p -> p.getFinishTime()))
                        .orElse(null);
                if (fastestPointer == null) {
                    return result;
                }

                List<LevelingDozingAlternative> dozingAlternatives = fastestPointer.getAlternatives();
                dozingAlternatives.forEach(a -> result.add(a.apply()));
                if (!dozingAlternatives.isEmpty()) {
                    finishedDumpAreaDozingPointer.add(fastestPointer);
                }
                dumpAreaLevelingPointers.removeAll(finishedDumpAreaDozingPointer);

                // New pointers replace the ones that received dozers in this round, so the
                // remaining areas are re-evaluated against the sequences changed by the committed
                // area.
                dumpAreaLevelingPointers = new ArrayList<>(dumpAreaLevelingPointers.stream()
                        .map(dadp -> new DumpAreaLevelingPointer(dadp.getDumpArea(), model.time(), this)).toList());
                areasToPossibleDozerPointers
                        = getAresToPossibleDozerPointers(dumpAreaLevelingPointers);
            }
            dumpAreaLevelingPointers.removeAll(finishedDumpAreaDozingPointer);
        }
        return result;
    }

    /**
     * Walks the (area, dozer) pairs in order of leveling begin time. An accepted dozer leaves
     * every area's candidate list, and all pairs naming that area or that dozer are nulled, so one
     * call gives each area and each dozer at most one accepted pair. A rejected dozer leaves only
     * that area's list. When all of an area's pairs are nulled its list is cleared, and an area
     * still without dozers is marked finished.
     */
    protected void tryAddDozersToLevelingPointers(Map<DumpAreaLevelingPointer, List<EquipmentPointer<Dozer>>> areasToPossibleDozerPointers,
                                                  List<DumpAreaLevelingPointer> finishedDumpAreaDozingPointer) {

        List<Pair<DumpAreaLevelingPointer, EquipmentPointer<Dozer>>> dumpAreaToDozerPointer =
                getSortedDumpAreDozerPointerPairs(areasToPossibleDozerPointers);

        for (int i = 0; i < dumpAreaToDozerPointer.size(); i++) {
            Pair<DumpAreaLevelingPointer, EquipmentPointer<Dozer>> areaDozerPair = dumpAreaToDozerPointer.get(i);
            DumpAreaLevelingPointer dumpAreaLevelingPointer = areaDozerPair.first();
            EquipmentPointer<Dozer> dozerPointer = areaDozerPair.second();
            if (dozerPointer == null) {
                continue;
            }
            List<EquipmentPointer<Dozer>> mineAreaDozerPoints = areasToPossibleDozerPointers.get(dumpAreaLevelingPointer);
            if (dumpAreaLevelingPointer.addDozerPointer(dozerPointer)) {
                areasToPossibleDozerPointers.entrySet().forEach(e -> e.getValue().remove(dozerPointer));
                dumpAreaToDozerPointer.replaceAll(p -> dumpAreaLevelingPointer.equals(p.first()) || dozerPointer.equals(p.second())
                        ? Pair.of(p.first(), null) : p);
            } else {
                dumpAreaToDozerPointer.set(i, Pair.of(areaDozerPair.first(), null));
                mineAreaDozerPoints.remove(dozerPointer);
                if (dumpAreaToDozerPointer.stream().filter(p -> dumpAreaLevelingPointer.equals(p.first())).allMatch(p -> p.second == null)) {
                    mineAreaDozerPoints.clear();
                    if (dumpAreaLevelingPointer.getDozerPointers().isEmpty()) {
                        finishedDumpAreaDozingPointer.add(dumpAreaLevelingPointer);
                    }
                }
            }
        }


    }

    /**
     * Areas needing leveling, sorted by ascending level and converted to pointers at model time.
     * Pointers that report themselves as already scheduled are removed.
     */
    protected List<DumpAreaLevelingPointer> getDumpAreaLevelingPointers() {

        List<DumpArea> levelingDumpAres = model.getDumpAreas().stream()
                .filter(d -> d.getLevelingVolumeExtension().isLevelingRequired())
                .sorted(Comparator.comparingInt(d -> d.getLevelingVolumeExtension().getLevel()))
                .toList();
        List<DumpAreaLevelingPointer> dumpAreaLevelingPointers = new ArrayList<>(levelingDumpAres.stream()
                .map(d -> new DumpAreaLevelingPointer(d, model.time(), this)).toList());
        dumpAreaLevelingPointers.removeIf(p -> p.isAlredyScheduled(this));
        return dumpAreaLevelingPointers;
    }

    /**
     * Maps each leveling pointer to a mutable list of dozers that have free time and a matching
     * mine area. The lists must be mutable because tryAddDozersToLevelingPointers removes entries
     * from them.
     */
    protected Map<DumpAreaLevelingPointer, List<EquipmentPointer<Dozer>>> getAresToPossibleDozerPointers(List<DumpAreaLevelingPointer> dumpAreaLevelingPointers) {


        Map<DumpAreaLevelingPointer, List<EquipmentPointer<Dozer>>> aresToPossibleDozerPointers = new HashMap<>();
        List<EquipmentPointer<Dozer>> dozerPointers = calculateDozerPointers();
        dumpAreaLevelingPointers.forEach(dumpAreaPointer -> {
            DumpArea dumpArea = dumpAreaPointer.getDumpArea();
            aresToPossibleDozerPointers.put(dumpAreaPointer, new ArrayList<>(dozerPointers.stream()
                    .filter(dozerPointer -> model.matchMineAreas(dozerPointer.equipment(), dumpArea)).toList()));

        });
        return aresToPossibleDozerPointers;
    }

    /**
     * Flattens the map into one pair per candidate dozer and sorts by the area's leveling begin
     * time with that dozer, so the earliest start is tried first.
     */
    protected List<Pair<DumpAreaLevelingPointer, EquipmentPointer<Dozer>>> getSortedDumpAreDozerPointerPairs(Map<DumpAreaLevelingPointer, List<EquipmentPointer<Dozer>>> areasToPossibleDozerPointers) {
        List<Pair<DumpAreaLevelingPointer, EquipmentPointer<Dozer>>> dumpAreaToDozerPointer = new ArrayList<>();
        areasToPossibleDozerPointers.entrySet().forEach(e -> e.getValue()
                .forEach(d -> dumpAreaToDozerPointer.add(new Pair<>(e.getKey(), d))));
        dumpAreaToDozerPointer.sort(Comparator.comparingDouble(p -> p.first().getLevelingBeginTime(p.second())));
        return dumpAreaToDozerPointer;
    }

    protected List<EquipmentPointer<Truck>> getNonZeroTruckPointers() {
        return calculateTruckPointers().stream().filter(p -> !p.availableIntervalSet().isZeroLength()).toList();
    }

    protected BiMap<DumpArea, Sequence<DumpAreaScheduleSlot>> dumpAreaSequences() {
        return dumpAreaSequences;
    }

    /**
     * Creates and stores an empty sequence for an area not seen before, so callers never get null.
     */
    public Sequence<DumpAreaScheduleSlot> dumpAreaSequence(DumpArea dumpArea) {
        return dumpAreaSequences.computeIfAbsent(dumpArea, x -> new Sequence<>());
    }

    /**
     * A pass runs the stages in a fixed order, so later stages see what earlier ones applied in
     * the same pass, and haulage runs last. Only the first pass reuses the initial drilling block
     * pointers. Passes repeat until one yields nothing and forces no extra pass; then the
     * cycle-end hook and initialize() run.
     */
    @Override
    public void schedule() {
        List<DrillingBlockPointer> drillingBlockPointers = scheduleInitialState();
        SchedulingStepResult interationResult = null;
        do {
            forceNextCycle = false;
            interationResult = new SchedulingStepResult();
            interationResult.add(scheduleDrilling(drillingBlockPointers));
            interationResult.add(scheduleCharging());
            interationResult.add(scheduleBlasting());
            interationResult.add(scheduleExcavatorsRelocation());
            interationResult.add(scheduleLevelingDozing());
            interationResult.add(scheduleHaulage());
            drillingBlockPointers = Collections.emptyList();
        } while (!interationResult.isEmpty() || forceNextCycle);
        schedulingCycleEndAction();
        initialize();
    }

    /**
     * Dynamic dispatch for idle equipment. Each round ranks source–truck records by the policy's
     * filtering and sorting rules and by the loading idle-time percentage, acts on the first
     * record that has a usable destination, and starts over. Only equipment with time left in its
     * shift is considered. The created tasks are returned and are not added through addTask here.
     */
    public List<Task> handleIdlingEquipmentsInternal(List<Equipment> equipments) {

        // Per-call caches: single-run durations per task, the new load-out task per excavator, and
        // destination lists per (source, truck).
        Map<Task, Double> singleRunDurationCache = new HashMap<>();
        Map<Excavator, OpenpitLoadOutTask> dynamicLoadOutTasks = new HashMap<>();
        Map<Pair<TransportationSource, Truck>, List<DumpArea>> dumpAreasCache = new HashMap<>();

        List<Task> dynamicTasks = new ArrayList<>();

        Map<MiningFront, Excavator> excavatorsByMiningFronts = new HashMap<>();
        // Fronts with an excavator: excavators with shift time left that are loading out or can
        // start a task, mapped to their actual current block. A later excavator on the same block
        // overwrites the earlier entry in excavatorsByMiningFronts.
        List<MiningFront> miningFrontsWithExcavators = model.getExcavators().stream().filter(e -> e.getFeature(ShiftsFeature.class)
                .getTimeToCurrentShiftEnd() > 0 && (e.getFeature(EquipmentControlFeature.class).currentTask() instanceof OpenpitLoadOutTask ||
                e.getFeature(EquipmentControlFeature.class).canStartTask()))
                .map(p -> new Pair<>(p, calculateActualCurrentBlock(p)))
                .filter(p -> p.second() != null)
                .peek(p -> excavatorsByMiningFronts.put(p.second(), p.first()))
                .map(p -> p.second()).toList();

        List<MobileEquipment> allTransporters = Combinatorics.union(model.getTrucks());
        List<MobileEquipment> allLoadOutEquipments = Combinatorics.union(model.getLoaders(),
                model.getExcavators().stream()
                        .filter(e -> e.getExcavatorTaskType() == ExcavatorTaskType.LOAD_OUT).toList());
        // With the default of 0.0, equipment without a ShiftsFeature is excluded. Only loaders and
        // LOAD_OUT-mode excavators are kept.
        List<MobileEquipment> remainingIdlingLoaders = equipments.stream()
                .filter(e -> e.calculateIfFeaturePresent(ShiftsFeature.class, ShiftsFeature::getTimeToCurrentShiftEnd, 0.0) > 0)
                .filter(e -> e instanceof MobileEquipment).map(MobileEquipment.class::cast)
                .filter(me -> me instanceof com.quanotec.minetwin.openpit.simulation.loadout.Loader
                        || me instanceof Excavator e && e.getExcavatorTaskType() == ExcavatorTaskType.LOAD_OUT)
                .collect(Collectors.toList());
        List<Truck> remainingIdlingTrucks = equipments.stream()
                .filter(t -> t.calculateIfFeaturePresent(ShiftsFeature.class, ShiftsFeature::getTimeToCurrentShiftEnd, 0.0) > 0)
                .filter(e -> e instanceof Truck).map(Truck.class::cast)
                .collect(Collectors.toList());

        boolean canKeepScheduling = true;
        while (canKeepScheduling) {
            canKeepScheduling = false;
            // Sources are rebuilt every round: fronts with excavators plus dump areas that have an
            // outbound road node.
            List<TransportationSource> sources = Combinatorics.union(miningFrontsWithExcavators,
                    model.getDumpAreas().stream().filter(da -> da.hasOutboundRoadNode()).toList());
            List<DynamicSchedulingRecord<TransportationSource, Truck, MobileEquipment>> dynamicSchedulingRecords = getDynamicSchedulingRecords(sources,
                    remainingIdlingTrucks, allTransporters, dynamicTasks,
                    schedulingPolicy().getHaulageFilteringRecords(),
                    schedulingPolicy().getHaulageSortingRecords(), (s, t) -> false,
                    (s, t) -> {
                        if (s instanceof MiningFront block) {
                            return List.of(excavatorsByMiningFronts.get(block));
                        } else if (s instanceof DumpArea dumpArea) {
                            List<LoadOutTask> currentLoadOutTasks = getCurrentLoadOutTasks(dumpArea, allLoadOutEquipments, dynamicTasks);
                            if (!currentLoadOutTasks.isEmpty()) {
                                return currentLoadOutTasks.stream()
                                        .map(lot -> lot.equipment())
                                        .distinct().toList();
                            }
                            return remainingIdlingLoaders;
                        }
                        return Collections.emptyList();
                    },
                    r -> getLoadingIdleTimePercent(r, dynamicTasks, singleRunDurationCache));

            // At most one record is acted on per round before breaking, so rankings are recomputed
            // with the updated task list and idle lists after every assignment.
            for (DynamicSchedulingRecord<TransportationSource, Truck, MobileEquipment> dynamicSchedulingRecord : dynamicSchedulingRecords) {
                Truck truck = dynamicSchedulingRecord.transporter();
                List<DumpArea> destDumpAreas = getDynamicSchedulingDumpAreasToHaulage(dynamicSchedulingRecord.source(),
                        truck, dumpAreasCache, CapacityOverflowPolicy.DROP_TASK);
                if (destDumpAreas.isEmpty()) {
                    continue;
                }
                if (dynamicSchedulingRecord.source() instanceof MiningFront) {
                    MiningFront block = (MiningFront) dynamicSchedulingRecord.source();
                    Excavator excavator = (Excavator) dynamicSchedulingRecord.loader();
                    OpenpitLoadOutFeature excavationFeature = excavator.getFeature(OpenpitLoadOutFeature.class);
                    // An excavator gets at most one new dynamic load-out task per call, and only
                    // when its load-out feature has no current task.
                    if (excavationFeature.currentTask() == null && !dynamicLoadOutTasks.containsKey(excavator)) {
                        OpenpitLoadOutTask excavationTask = createDynamicLoadOutTask(excavator, block);
                        dynamicTasks.add(excavationTask);
                        dynamicLoadOutTasks.put(excavator, excavationTask);
                    }
                    dynamicTasks.add(createDynamicHaulageTruckTask(truck, block.getTotalRemainingFragmentedMaterial(),
                            block, destDumpAreas));
                    remainingIdlingTrucks.remove(truck);
                    canKeepScheduling = true;
                    break;
                } else if (dynamicSchedulingRecord.source() instanceof DumpArea) {
                    DumpArea dumpArea = (DumpArea) dynamicSchedulingRecord.source();
                    dynamicTasks.add(createDynamicHaulageTruckTask(truck, dumpArea.getBunker().getContentsDescriptor(),
                            dumpArea, destDumpAreas));
                    remainingIdlingTrucks.remove(truck);
                    // A load-out task is added only if the chosen loader has none at this dump
                    // area yet; the loader then leaves the idle list.
                    if (getCurrentLoadOutTasks(dumpArea, List.of(dynamicSchedulingRecord.loader()), dynamicTasks).isEmpty()) {
                        dynamicTasks.add(createDynamicLoadOutTask(dynamicSchedulingRecord.loader(), dumpArea));
                        remainingIdlingLoaders.remove(dynamicSchedulingRecord.loader());
                    }
                    canKeepScheduling = true;
                    break;
                }
            }
        }

        return dynamicTasks;
    }

    /**
     * Starts at model time and ends at the interval end. COMPLETED_IF_EMPTY lets the task finish
     * once there is nothing left to load.
     */
    protected OpenpitLoadOutTask createDynamicLoadOutTask(MobileEquipment mobileEquipment, TransportationSource loadingLocation) {
        OpenpitLoadOutTask task = new OpenpitLoadOutTask(model.getNextTaskId(), model.time(), getSchedulingTimeInterval().max(),
                Integer.MAX_VALUE, mobileEquipment, loadingLocation);
        task.setFinishingPolicy(LoadOutTaskEmptyFinishingPolicy.COMPLETED_IF_EMPTY);
        return task;
    }

    /**
     * Hauls the smaller of the source's bunker contents and the truck's capacity: 80 t at the
     * source with a 100 t truck gives 80 t.
     */
    protected TruckHaulageTask createDynamicHaulageTruckTask(Truck truck, Accumulator<Material> materialSample,
                                                             TransportationSource source, List<DumpArea> destinations) {
        return new TruckHaulageTask(model.getNextTaskId(), model.time(), getSchedulingTimeInterval().max(),
                truck, Math.min(source.getBunker().getContentsAmount(), truck.getBunker().getCapacity()), materialSample,
                model.isCheckAltDestsBeforeMovingToUnloading(),model.isCheckAltDestsBeforeJoiningQueue(),
                model.isCheckAltDestsBeforeUnloadingStarted(),
                source, destinations);
    }

    /**
     * Caches, per (source, truck), the primary destination followed by its alternatives. The
     * primary is the shortest dynamic path among the lowest-priority candidates; under DROP_TASK,
     * destinations whose capacity is already extended are skipped. When nothing qualifies, an
     * empty list is cached, so later calls skip the search.
     */
    protected List<DumpArea> getDynamicSchedulingDumpAreasToHaulage(TransportationSource source, Truck truck,
                                                                    Map<Pair<TransportationSource, Truck>, List<DumpArea>> dumpAreasCache,
                                                                    CapacityOverflowPolicy capacityOverflowPolicy) {
        Pair<TransportationSource, Truck> miningFrontWithTruck = Pair.of(source, truck);
        if (!dumpAreasCache.containsKey(miningFrontWithTruck)) {
            DumpArea primaryDumpArea = getDestinationDumpAreas(source, d -> true,
                    d -> isDynamicSchedulePathExist(source, d, truck), d -> d.isAvailable(),
                    d -> getHaulageDumpAreaPriority(getDynamicSchedulingPathDescriptor(
                            source.getOutboundPosition(), d.getInboundPosition(), truck).first(), d), truck)
                    .stream().filter(dest -> capacityOverflowPolicy != CapacityOverflowPolicy.DROP_TASK ||
                            !(dest instanceof ExtendableCapacityDestination extendableCapacityDestination)
                            || !extendableCapacityDestination.isCapacityExtended())
                    .sorted(Comparator.comparingDouble(d ->
                            getDynamicSchedulingPathDescriptor(source.getOutboundPosition(), d.getInboundPosition(), truck).first().getLength()))
                    .findFirst().orElse(null);
            if (primaryDumpArea == null) {
                dumpAreasCache.put(miningFrontWithTruck, Collections.emptyList());
            } else {
                dumpAreasCache.put(miningFrontWithTruck,
                        Combinatorics.union(Collections.singletonList(primaryDumpArea),
                                getAlternativeDumpAreas(source, d -> true,
                                        d -> isDynamicSchedulePathExist(source, d, truck), d -> d.isAvailable(),
                                        truck.getFeature(AssignmentFeature.class).getMineAreasClosure(), primaryDumpArea)));
            }
        }
        return dumpAreasCache.get(miningFrontWithTruck);
    }

    /**
     * Same test as isPathExist, but on the truck-specific dynamic scheduling path instead of the
     * shift-wise path.
     */
    protected boolean isDynamicSchedulePathExist(TransportationSource source, DumpArea dumpArea, Truck truck) {
        RoadGraphPath sourceToDumpAreaPath = getDynamicSchedulingPathDescriptor(
                source.getOutboundPosition(), dumpArea.getInboundPosition(), truck).first();
        if (sourceToDumpAreaPath != null && sourceToDumpAreaPath.exists() && !isPathContainsProhibitedNodes((AgentGraphPath) sourceToDumpAreaPath)) {
            return true;
        }
        return false;
    }

    /**
     * Delegates using the truck's shift end, a cached single-run duration per task along the
     * dynamic path, and the haulage tasks currently loading at the source. The loading duration
     * per task is shovel count times maximum cycle duration when the loader has a LoadOutFeature,
     * so 4 shovels at 0.5 min give 2 min; otherwise it is the equipment's estimated loading
     * duration at the policy percentile.
     */
    public double getLoadingIdleTimePercent(DynamicSchedulingRecord<?, ?, ?> dynamicSchedulingRecord,
                                            List<Task> dynamicTasks, Map<Task, Double> estimatedSingleRunDurationCache) {
        return getLoadingIdleTimePercent(dynamicSchedulingRecord.transporter().getFeature(ShiftsFeature.class).getCurrentShiftInterval().endTime(),
                task -> estimatedSingleRunDurationCache.computeIfAbsent(task, t -> task.getEstimatedSingleRunDuration(
                        getDynamicSchedulingPathDescriptor(task.getSource().getOutboundPosition(),
                                task.getCurrentDestination().getInboundPosition(),
                                task.equipment()).first(), 1)),
                task -> {
                    if (task.equipment() instanceof Truck truck && dynamicSchedulingRecord.loader() != null &&
                            dynamicSchedulingRecord.loader().hasFeature(LoadOutFeature.class)) {
                        LoadOutFeature loadOutFeature = dynamicSchedulingRecord.loader().getFeature(LoadOutFeature.class);
                        return (loadOutFeature.getMaxCycleDuration() * loadOutFeature.getRequiredShovelsCount
                                (truck.getFeature(TruckLoadingFeature.class).getEstimatedMaxLoadingMaterial(dynamicSchedulingRecord.source()), 1));
                    }

                    return task.equipment().getFeature(LoadingFeature.class)
                            .getEstimatedLoadingDuration(dynamicSchedulingRecord.source(), schedulingPolicy().getPercentile());
                },
                getCurrentLoadingTasksInTransportationSource(dynamicSchedulingRecord.source(), model.getTrucks(), dynamicTasks).stream()
                        .filter(t -> t instanceof TruckHaulageTask).map(TruckHaulageTask.class::cast).toList());
    }

    /**
     * Prefers the block of the excavator's current load-out task, unless that block's control
     * state is CLEARED or it has no ControlFeature. Otherwise it scans blocks on arcs next to the
     * excavator's position for one with non-inactive haulage, a matching mine area, and an
     * excavation position equal or adjacent to the excavator's. Returns null if none is found.
     */
    private MiningFront calculateActualCurrentBlock(Excavator excavator) {
        Task task = excavator.getFeature(EquipmentControlFeature.class).currentTask();
        if (task instanceof OpenpitLoadOutTask loadOutTask && loadOutTask.getLoadingLocation() instanceof Block block) {
            if (block.calculateIfFeaturePresent(ControlFeature.class, f -> f.currentState() != ControlFeature.State.CLEARED, false)) {
                return block;
            }
        }
        GeometricGraphPosition<RoadNode, RoadGraphArc> position = excavator.getCurrentPosition();
        return position.getAdjacent(model.getRoadsEnvironment().getGraph()).stream()
                .flatMap(this::getBlocks)
                .filter(mf -> mf.calculateIfFeaturePresent(HaulageBlockFeature.class, f -> f.currentState() != ActiveMiningFrontFeature.State.INACTIVE, false))
                .filter(mf -> model.matchMineAreas(excavator, mf))
                .filter(mf -> position.equalsOrAdjacent(
                        mf.getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition(), model.getRoadsEnvironment().getGraph()))
                .findFirst()
                .orElse(null);
    }

    /**
     * A position inside an arc sees only that arc's fronts. At an arc end, the fronts on the
     * destination node's outgoing arcs are added. A node position sees the fronts of all its
     * outgoing arcs. Each front must be a Block, or the cast throws ClassCastException.
     */
    public Stream<Block> getBlocks(GeometricGraphPosition<RoadNode, RoadGraphArc> p) {
        if (p.getArc() != null) {
            if (!p.isArcEndPosition()) {
                return p.getArc().getValue().getRoadArc().getMiningFronts().stream().map(Block.class::cast);
            }
            return Stream.concat(p.getArc().getValue().getRoadArc().getMiningFronts().stream(),
                    p.getArc().getDest().getArcsOut().stream().flatMap(a -> a.getValue().getRoadArc().getMiningFronts().stream()))
                    .map(Block.class::cast);
        }
        return p.getNode().getArcsOut().stream().flatMap(a -> a.getValue().getRoadArc().getMiningFronts().stream())
                .map(Block.class::cast);
    }

    /**
     * Hook called once after the pass loop in schedule() and before initialize(); it does nothing
     * here.
     */
    protected void schedulingCycleEndAction() {
    }

    /**
     * Returns a new OpenpitSchedulingSlotsFactory on every call rather than a shared instance.
     */
    @Override
    public SchedulingSlotsFactory getSchedulingSlotsFactory() {

        return new OpenpitSchedulingSlotsFactory();
    }
}
