/*
 * Builds the underground work schedule in two ways. Plan-driven scheduling repeatedly picks the
 * best valid alternative and applies it: blasting first, then shift-wise haulage through
 * cross-dock points, stopes and ore passes, then drilling, charging, backfill, roof bolting,
 * shotcreting and scaling, ranked together. Alternatives come from pairing equipment pointers with
 * pointers to active mining fronts or transfer points, filtered with isValid and ranked by
 * comparators. The scheduled-mass, loader-count and loading-interval maps are shared bookkeeping:
 * the generators here read them, and the public add and increment methods write them. Dynamic
 * scheduling turns idle trucks, loaders, trains and rail-veyors into tasks, trying the haulage
 * kinds in a fixed order until none succeeds. Rail-veyor routes keep their own booked-mass maps,
 * filled when a task is created and reduced by that task's completion handler.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.RailFragment;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorFeature;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;
import com.quanotec.minetwin.core.railveyor.RailVeyorTask;
import com.quanotec.minetwin.core.railveyor.RailVeyorTransportationFeature;
import com.quanotec.minetwin.core.scheduling.Alternative;
import com.quanotec.minetwin.core.scheduling.DynamicSchedulingRecord;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.LoadOutTaskEmptyFinishingPolicy;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.UndergroundTargetSchedulingPolicy;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillAlternative;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckLoadingFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scheduling.UndergroundSchedulingSlotsFactory;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/**
 * Plan-based schedule for the underground Model; each pointer and several alternatives are built
 * with a reference to this schedule, and the model is reached through the inherited model field.
 */
public class UndergroundSchedule extends PlanBasedSchedule<Model> {
    
    /**
     * Offset applied to the plan's total-mass curves before they are read at the end of the
     * scheduling interval; kept for subclasses as well.
     */
    protected double timeBuffer;
    /**
     * Planned cumulative production mass at the end of the scheduling interval, read from the
     * buffer-shifted plan curve; it is fixed once the constructor has run.
     */
    private double productionTarget;
    /**
     * Same as the production target but read from the development plan; used only by
     * relativeTargetFulfillment.
     */
    private double developmentTarget;

    /**
     * Lazily built cache of fulfillment per mining type; it stays null until the first non-null
     * call to relativeTargetFulfillment and is never rebuilt afterwards.
     */
    protected Map<MiningType, Double> relativeTargetFulfillment;

    /**
     * Mass booked per transportation location, accumulated by addScheduledMass; a location with no
     * entry counts as zero.
     */
    protected Map<TransportationLocation, Double> scheduledMassByTransportationLocation = new HashMap<>();
    /**
     * Number of loaders booked per source; zero or absent means no loader serves the source yet,
     * which makes the ore-pass and cross-dock generators pair trucks with loaders.
     */
    protected Map<TransportationSource, Integer> scheduledLoadersCount = new HashMap<>();
    /**
     * Union of the time intervals in which loaders are booked to load at a source; a non-empty set
     * at a cross-dock point makes the generator offer truck-only alternatives that use those
     * intervals.
     */
    protected Map<TransportationSource, IntervalSet> scheduledLoadingLoaders = new HashMap<>();

    /**
     * Cache for getClosestTransportationDestinations. The key holds only the source and the
     * equipment type, so the list computed on the first call for that pair is returned for later
     * calls whatever destinations or predicate they pass.
     */
    protected Map<Pair<TransportationSource, EquipmentType>, List<TransportationDestination>> closestTransportationDestinations = new HashMap<>();

    /**
     * Targets are computed from the model's own plans, not from the plan arguments handed to the
     * superclass.
     */
    public UndergroundSchedule(Model model, IPlan productionPlan, IPlan developmentPlan, Interval schedulingTimeInterval, UndergroundTargetSchedulingPolicy schedulingPolicy, double timeBuffer) {
        super(model, productionPlan, developmentPlan, schedulingTimeInterval, schedulingPolicy);
        
        // Stored before the targets below are read, because both computations use it.
        this.timeBuffer = timeBuffer;
        // Evaluates the production plan's total-mass function, with its argument shifted by minus
        // the buffer, at the end of the scheduling interval.
        this.productionTarget = model.getProductionPlan().getTotalMass()
        .shiftArgument(-timeBuffer)
        .valueAt(getSchedulingTimeInterval().max());

        this.developmentTarget = model.getDevelopmentPlan().getTotalMass()
        .shiftArgument(-timeBuffer)
        .valueAt(getSchedulingTimeInterval().max());

        // Rail-veyor bookkeeping is seeded only when the model needs dynamic scheduling; otherwise
        // both maps stay empty and lookups fall back to their defaults.
        if (model.isDynamicSchedulingRequired()) {
            // A route starts out marked started when some rail-veyor's transportation feature
            // already reports it as the current route; insertion order follows the model's route
            // list.
            model.getRailVeyorRoutes().forEach(r -> routesToStarted.put(r, model.getRailVeyors().stream().anyMatch(
                rv -> r.equals(rv.getFeature(RailVeyorTransportationFeature.class).getCurrentRoute())
            )));
            // Each loading place of every route begins with zero booked unloading mass, so later
            // sums over a route's places start at zero.
            model.getRailVeyorRoutes().forEach(r -> 
                r.getLoadingPlaces().forEach(lp -> railSourceToScheduledUnloadedMass.put(lp, 0d)));
        }
    }

    /**
     * Returns mined mass minus target, passed with the target to Utils.zidz, for production and
     * development, and 0 for every other mining type. For 900 mined against a target of 1000 the
     * numerator is −100.
     */
    public double relativeTargetFulfillment(MiningType miningType) {
        // A null mining type gets 0 without building the cache.
        if (miningType == null)
            return 0;

        // Mined mass is measured from time 0 to the end of the scheduling interval and cached on
        // the first call, so later changes to the model's statistics do not change the result.
        if (relativeTargetFulfillment == null) {
            relativeTargetFulfillment = new HashMap<>();
            // Every enum value gets an entry, so getOrDefault below only falls back for values
            // absent from the map.
            for (MiningType mt : MiningType.values()) {
                if (mt == MiningType.PRODUCTION) {
                    double mined = model.getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, 0, getSchedulingTimeInterval().max());
                    relativeTargetFulfillment.put(mt, Utils.zidz(mined - productionTarget, productionTarget));
                } else if (mt == MiningType.DEVELOPMENT) {
                    double mined = model.getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, 0, getSchedulingTimeInterval().max());
                    relativeTargetFulfillment.put(mt, Utils.zidz(mined - developmentTarget, developmentTarget));
                } else
                    relativeTargetFulfillment.put(mt, 0d);
            }
        }

        // Served from the cache built above.
        return relativeTargetFulfillment.getOrDefault(miningType, 0d);
    }

    /**
     * The constructor passes an UndergroundTargetSchedulingPolicy to the superclass, and this
     * override narrows the returned type to it so the underground-specific settings used below can
     * be reached.
     */
    @Override
    public UndergroundTargetSchedulingPolicy schedulingPolicy() {
        return (UndergroundTargetSchedulingPolicy) super.schedulingPolicy();
    }

    /**
     * Returns up to maxDestinationsCount destinations near the source that are among
     * potentialDestinations and pass canUseDestination, for the first transporter among the given
     * units.
     */
    public List<TransportationDestination> getClosestTransportationDestinations(
        TransportationSource transportationSource,
        Map<Graph.Node, TransportationDestination> potentialDestinations,
        Predicate<TransportationDestination> canUseDestination,
        List<Equipment> passbleByEquipmentUnits,
        int maxDestinationsCount) {

        // Collects the units that are Transporters, such as trucks and loaders, from the units the
        // path has to be passable by.
        List<Equipment> transporters = passbleByEquipmentUnits.stream().filter(Transporter.class::isInstance).toList();
        // The equipment used for the reachability check and the cache key is the first
        // Transporter, or the first unit when none is a Transporter; an empty list makes getFirst
        // throw NoSuchElementException.
        Equipment equipmentToCheck = transporters.isEmpty() ? passbleByEquipmentUnits.getFirst() : transporters.getFirst();

        // computeIfAbsent runs the search only on a cache miss for this source and equipment type.
        return closestTransportationDestinations.computeIfAbsent(Pair.of(transportationSource, equipmentToCheck.type()), x -> {
            // The destination values are copied into a set once per miss, so each candidate is
            // checked by a set lookup instead of a scan of the map.
            Set<TransportationDestination> potentialDestinationsSet = Set.copyOf(potentialDestinations.values());
            // Delegates to the four-argument overload; a destination passes only if it is in the
            // copied set and canUseDestination accepts it.
            return getClosestTransportationDestinations(transportationSource, equipmentToCheck, dest ->
                    potentialDestinationsSet.contains(dest) && canUseDestination.test(dest), maxDestinationsCount);
        });
    }

    /**
     * Each call builds fresh pointers for all drilling machines of the model; the same pattern is
     * used for chargers, scalers, roof bolters and shotcrete machines below.
     */
    protected List<EquipmentPointer<DrillingMachine>> calculateDrillingMachinePointers() {
        return model.getDrillingMachines()
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    protected List<EquipmentPointer<Charger>> calculateChargerPointers() {
        return model.getChargers()
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    protected List<EquipmentPointer<Scaler>> calculateScalerPointers() {
        return model.getScalers()
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    protected List<EquipmentPointer<RoofBolter>> calculateRoofBolterPointers() {
        return model.getRoofBolters()
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    protected List<EquipmentPointer<ShotcreteMachine>> calculateShotcreteMachinePointers() {
        return model.getShotcreteMachines()
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    /**
     * Unlike the fixed-type pointer lists above, loaders are narrowed to those whose mine areas
     * match the given closure owner, such as a stope or a transfer point.
     */
    protected List<EquipmentPointer<Loader>> calculateLoaderPointers(MineAreasClosureOwner matchingObject) {
        return model.loadersMathcingMineAreas(matchingObject)
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    /**
     * Trucks are narrowed by mine areas in the same way as loaders, for the cross-dock and
     * ore-pass generators.
     */
    protected List<EquipmentPointer<Truck>> calculateTruckPointers(MineAreasClosureOwner matchingObject) {
        return model.trucksMatchingMineAreas(matchingObject)
                .stream()
                .map(equipment -> new EquipmentPointer<>(this, equipment))
                .toList();
    }

    /**
     * Keeps only mining fronts whose HaulageStopeFeature is ACTIVE; a front without the feature
     * yields false and is skipped. The stope-pointer methods below apply the same rule to their
     * own feature.
     */
    protected List<HaulageStopePointer> calculateHaulageStopePointers() {
        return getMiningFrontFeatureContainers().values()
                .stream()
                .filter(mf -> mf.calculateIfFeaturePresent(HaulageStopeFeature.class,
                        f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
                .map(mf -> new HaulageStopePointer(this, mf.getFeature(HaulageStopeFeature.class)))
                .toList();
    }

    /**
     * Drilling stope pointers for active drilling features; paired with machines in
     * calculateDrillingAlternatives.
     */
    protected List<DrillingStopePointer> calculateDrillingStopePointers() {
        return getMiningFrontFeatureContainers().values()
                .stream()
                .filter(mf -> mf.calculateIfFeaturePresent(DrillingStopeFeature.class,
                        f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
                .map(mf -> new DrillingStopePointer(this, mf.getFeature(DrillingStopeFeature.class)))
                .toList();
    }

    /**
     * Charging stope pointers for active charging features; paired with chargers in
     * calculateChargingAlternatives.
     */
    protected List<ChargingStopePointer> calculateChargingStopePointers() {
        return getMiningFrontFeatureContainers().values()
                .stream()
                .filter(mf -> mf.calculateIfFeaturePresent(ChargingStopeFeature.class,
                        f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
                .map(mf -> new ChargingStopePointer(this, mf.getFeature(ChargingStopeFeature.class)))
                .toList();
    }

    /**
     * Scaling stope pointers for active scaling features.
     */
    protected List<ScalingStopePointer> calculateScalingStopePointers() {
        return getMiningFrontFeatureContainers().values()
                .stream()
                .filter(mf -> mf.calculateIfFeaturePresent(ScalingStopeFeature.class,
                        f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
                .map(mf -> new ScalingStopePointer(this, mf.getFeature(ScalingStopeFeature.class)))
                .toList();
    }

    /**
     * Blast pointers for active blast features; blasting needs no equipment, so each pointer
     * yields one alternative.
     */
    protected List<BlastStopePointer> calculateBlastStopePointers() {
        return getMiningFrontFeatureContainers().values()
                .stream()
                .filter(mf -> mf.calculateIfFeaturePresent(BlastStopeFeature.class,
                        f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
                .map(mf -> new BlastStopePointer(this, mf.getFeature(BlastStopeFeature.class)))
                .toList();
    }

    /**
     * Roof-bolting stope pointers for active roof-bolting features.
     */
    protected List<RoofboltingStopePointer> calculateRoofBoltingStopePointers() {
        return getMiningFrontFeatureContainers().values()
            .stream()
            .filter(mf -> mf.calculateIfFeaturePresent(RoofBoltingStopeFeature.class,
                f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
            .map(mf -> new RoofboltingStopePointer(this, mf.getFeature(RoofBoltingStopeFeature.class)))
            .toList();
    }
    
    /**
     * Shotcreting stope pointers for active shotcreting features.
     */
    protected List<ShotcretingStopePointer> calculateShotcretingStopePointers() {
        return getMiningFrontFeatureContainers().values()
            .stream()
            .filter(mf -> mf.calculateIfFeaturePresent(ShotcretingStopeFeature.class,
                f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
            .map(mf -> new ShotcretingStopePointer(this, mf.getFeature(ShotcretingStopeFeature.class)))
            .toList();
    }

    /**
     * Factory hook for blast alternatives; subclasses may override it to supply their own
     * alternative type.
     */
    protected BlastAlternative createBlastAlternative(BlastStopePointer blastStopePointer) {
        return new BlastAlternative(blastStopePointer);
    }

    /**
     * One blast alternative per active blast front, in the order the feature containers are
     * stored.
     */
    protected List<BlastAlternative> calculateBlastAlternatives() {
        return calculateBlastStopePointers().stream()
                .map(this::createBlastAlternative)
                .toList();
    }

    /**
     * Factory hook for drilling alternatives, called only for pairs that pass both checks in
     * calculateDrillingAlternatives.
     */
    protected DrillingAlternative createDrillingAlternative(EquipmentPointer<DrillingMachine> drillingMachinePointer, DrillingStopePointer drillingStopePointer) {
        return new DrillingAlternative(drillingMachinePointer, drillingStopePointer);
    }

    /**
     * Builds the cross product of active drilling stopes and drilling machines and keeps the
     * suitable pairs; 3 stopes and 4 machines give at most 12 alternatives.
     */
    protected List<DrillingAlternative> calculateDrillingAlternatives() {
        List<EquipmentPointer<DrillingMachine>> drillingMachinePointers = calculateDrillingMachinePointers();
        List<DrillingStopePointer> drillingStopePointers = calculateDrillingStopePointers();

        ArrayList<DrillingAlternative> result = new ArrayList<>();

        for (DrillingStopePointer drillingStopePointer : drillingStopePointers) {
            for (EquipmentPointer<DrillingMachine> drillingMachinePointer : drillingMachinePointers) {
                // A pair is kept only when the stope's feature accepts the machine and the model
                // matches the machine's mine areas with the mining front's.
                if (drillingStopePointer.activeMiningFrontFeature().isEquipmentSuitable(drillingMachinePointer.equipment()) &&
                        model.matchMineAreas(drillingMachinePointer.equipment(), drillingStopePointer.miningFront())) {
                    result.add(createDrillingAlternative(drillingMachinePointer, drillingStopePointer));
                }
            }
        }

        return result;
    }

    /**
     * For each active haulage stope, pairs it with every loader whose mine areas match the stope's
     * closure owner.
     */
    protected List<StopeHaulageAlternative> calculateStopeHaulageAlternatives() {
        return calculateHaulageStopePointers().stream()
                .flatMap(p -> calculateLoaderPointers(p.mineAreasClosureOwner()).stream().map(pp -> createStopeHaulageAlternative(p, pp)))
                .toList();
    }

    /**
     * The constructor receives the loader pointer first and the stope pointer second, the reverse
     * of this method's parameter order.
     */
    public StopeHaulageAlternative createStopeHaulageAlternative(HaulageStopePointer p, EquipmentPointer<Loader> pp) {
        return new StopeHaulageAlternative(pp, p);
    }

    /**
     * Factory hook for charging alternatives.
     */
    protected ChargingAlternative createChargingAlternative(EquipmentPointer<Charger> chargerPointer, ChargingStopePointer chargingStopePointer) {
        return new ChargingAlternative(chargerPointer, chargingStopePointer);
    }

    /**
     * Same cross-product pattern as drilling, but a pair is kept on mine-area match alone, with no
     * suitability check by the charging feature.
     */
    protected List<ChargingAlternative> calculateChargingAlternatives() {
        List<EquipmentPointer<Charger>> chargerPointers = calculateChargerPointers();
        List<ChargingStopePointer> chargingStopePointers = calculateChargingStopePointers();

        ArrayList<ChargingAlternative> result = new ArrayList<>();

        for (ChargingStopePointer chargingStopePointer : chargingStopePointers) {
            for (EquipmentPointer<Charger> chargerPointer : chargerPointers) {
                if (model.matchMineAreas(chargerPointer.equipment(), chargingStopePointer.miningFront())) {
                    result.add(createChargingAlternative(chargerPointer, chargingStopePointer));
                }
            }
        }

        return result;
    }

    /**
     * Every scaler is paired with every active scaling stope, with no suitability or mine-area
     * check; 2 scalers and 5 stopes give 10 alternatives.
     */
    protected List<ScalingAlternative> calculateScalingAlternatives() {
        List<EquipmentPointer<Scaler>> scalerPointers = calculateScalerPointers();
        List<ScalingStopePointer> scalingStopePointers = calculateScalingStopePointers();

        ArrayList<ScalingAlternative> result = new ArrayList<>();

        for (ScalingStopePointer chargingStopePointer : scalingStopePointers) {
            for (EquipmentPointer<Scaler> chargerPointer : scalerPointers) {
                result.add(new ScalingAlternative(chargerPointer, chargingStopePointer));
            }
        }

        return result;
    }

    /**
     * Every roof bolter is paired with every active roof-bolting stope, without filtering.
     */
    protected List<UndergroundAlternative> calculateRoofBoltingAlternatives() {
        List<EquipmentPointer<RoofBolter>> roofBolterPointers = calculateRoofBolterPointers();
        List<RoofboltingStopePointer> roofBoltingStopePointers = calculateRoofBoltingStopePointers();

        ArrayList<UndergroundAlternative> result = new ArrayList<>();

        for (RoofboltingStopePointer boltingStopePointer : roofBoltingStopePointers) {
            for (EquipmentPointer<RoofBolter> bolterPointer : roofBolterPointers) {
                result.add(new RoofBoltingAlternative(bolterPointer, boltingStopePointer));
            }
        }

        return result;
    }

    /**
     * Every shotcrete machine is paired with every active shotcreting stope, without filtering.
     */
    protected List<UndergroundAlternative> calculateShotcretingAlternatives() {
        List<EquipmentPointer<ShotcreteMachine>> shotcreteMachinePointers = calculateShotcreteMachinePointers();
        List<ShotcretingStopePointer> shotcretingStopePointers = calculateShotcretingStopePointers();

        ArrayList<UndergroundAlternative> result = new ArrayList<>();

        for (ShotcretingStopePointer shotcretingStopePointer : shotcretingStopePointers) {
            for (EquipmentPointer<ShotcreteMachine> shotcreteMachinePointer : shotcreteMachinePointers) {
                result.add(new ShotcretingAlternative(shotcreteMachinePointer, shotcretingStopePointer));
            }
        }

        return result;
    }

    /**
     * Factory hook for backfill alternatives; backfill takes no equipment pointer here, only the
     * stope feature.
     */
    protected BackfillAlternative createBackfillAlternative(BackfillStopeFeature feature) {
        return new BackfillAlternative(this, feature);
    }

    /**
     * One backfill alternative per mining front whose BackfillStopeFeature is ACTIVE.
     */
    protected List<BackfillAlternative> calculateBackfillAlternatives() {
        return getMiningFrontFeatureContainers().values()
                .stream()
                .filter(mf -> mf.calculateIfFeaturePresent(BackfillStopeFeature.class,
                        f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE, false))
                .map(mf -> createBackfillAlternative(mf.getFeature(BackfillStopeFeature.class)))
                .toList();
    }

    /**
     * Factory hook for haulage from a cross-dock point by a truck loaded by a separately scheduled
     * loader.
     */
    protected CrossDockPointHaulageByLoaderAndTruckAlternative createCrossDockPointHaulageByLoaderAndTruckAlternative(
            HaulageCrossDockPointPointer cdpPointer, EquipmentPointer<Loader> loaderPointer, EquipmentPointer<Truck> truckPointer) {
        return new CrossDockPointHaulageByLoaderAndTruckAlternative(this, cdpPointer, loaderPointer, truckPointer);
    }

    /**
     * Factory hook for truck-only haulage from a cross-dock point, given the intervals during
     * which loaders are already booked there.
     */
    protected CrossDockPointHaulageByTruckAlternative createCrossDockPointHaulageByTruckAlternative(
        HaulageCrossDockPointPointer cdpPointer, EquipmentPointer<Truck> truckPointer, IntervalSet scheduledLoadersIntervalSet) {
        return new CrossDockPointHaulageByTruckAlternative(this, cdpPointer, truckPointer, scheduledLoadersIntervalSet);
    }

    /**
     * Produces truck-only alternatives where loaders are already booked at a cross-dock point, and
     * truck-and-loader pairs where none are. Both kinds go into one list typed as the truck-only
     * kind.
     */
    protected List<CrossDockPointHaulageByTruckAlternative> calculateCrossDockPointHaulageByLoaderAndTruckAlternatives() {
        // Cross-dock points with nothing left to haul are dropped before any equipment is looked
        // up.
        List<HaulageCrossDockPointPointer> cdpPointers = model.getCrossDockPoints().stream()
                .map(cdp -> new HaulageCrossDockPointPointer(this, cdp))
                .filter(p -> p.massToHaul() > 0)
                .toList();

        List<CrossDockPointHaulageByTruckAlternative> result = new ArrayList<>();

        for (HaulageCrossDockPointPointer cdpPointer : cdpPointers) {
            // Trucks are narrowed to those matching the cross-dock point's mine areas.
            List<EquipmentPointer<Truck>> truckPointers = calculateTruckPointers(cdpPointer.mineAreasClosureOwner());
            for (EquipmentPointer<Truck> truckPointer : truckPointers) {
                // Loader intervals already booked at this point; the default EMPTY set sends the
                // point to the pairing branch.
                IntervalSet scheduledLoadersIntervalSet = scheduledLoadingLoaders.getOrDefault(cdpPointer.crossDockPoint(), IntervalSet.EMPTY);
                if (!scheduledLoadersIntervalSet.isEmpty()) {
                    result.add(createCrossDockPointHaulageByTruckAlternative(cdpPointer, truckPointer, scheduledLoadersIntervalSet));
                } else if (scheduledLoadingLoaders.getOrDefault(cdpPointer.crossDockPoint(), IntervalSet.EMPTY).isEmpty()
                    && scheduledLoadersCount.getOrDefault(cdpPointer.crossDockPoint(), 0) == 0) {
                        // Loaders are narrowed to the same mine-area closure owner as the
                        // cross-dock point.
                        List<EquipmentPointer<Loader>> loaderPointers = calculateLoaderPointers(cdpPointer.mineAreasClosureOwner());
                        for (EquipmentPointer<Loader> loaderPointer : loaderPointers) {
                            // A truck and loader are paired when both match the cross-dock point's
                            // mine areas, or when their own closure owners match each other.
                            if ((model.matchMineAreas(truckPointer.equipment(), cdpPointer.crossDockPoint) &&
                                model.matchMineAreas(loaderPointer.equipment(), cdpPointer.crossDockPoint)) ||
                                model.matchMineAreas(truckPointer.mineAreasClosureOwner(), loaderPointer.mineAreasClosureOwner())
                            ) {
                                result.add(createCrossDockPointHaulageByLoaderAndTruckAlternative(cdpPointer, loaderPointer, truckPointer));
                            }
                        }
                }
            }
        }

        return result;
    }

    /**
     * Factory hook for haulage in which a loader carries material away from a cross-dock point by
     * itself.
     */
    protected CrossDockPointHaulageByLoaderAlternative createCrossDockPointHaulageByLoaderAlternative(
            HaulageCrossDockPointPointer cdpPointer, EquipmentPointer<Loader> loaderPointer) {
        return new CrossDockPointHaulageByLoaderAlternative(this, cdpPointer, loaderPointer);
    }

    /**
     * One loader-only alternative per matching loader at each cross-dock point that still has mass
     * to haul.
     */
    protected List<CrossDockPointHaulageByLoaderAlternative> calculateCrossDockPointHaulageByLoaderAlternatives() {
        List<HaulageCrossDockPointPointer> cdpPointers = model.getCrossDockPoints().stream()
            .map(cdp -> new HaulageCrossDockPointPointer(this, cdp))
            .filter(p -> p.massToHaul() > 0)
            .toList();

        List<CrossDockPointHaulageByLoaderAlternative> result = new ArrayList<>();

        for (HaulageCrossDockPointPointer cdpPointer : cdpPointers) {
            List<EquipmentPointer<Loader>> loaderPointers = calculateLoaderPointers(cdpPointer.mineAreasClosureOwner());

            for (EquipmentPointer<Loader> loaderPointer : loaderPointers) {
                // Offered only while no loader loading interval is booked at the point, so a
                // loader does not haul from a point where another loader is booked to load trucks.
                if (scheduledLoadingLoaders.getOrDefault(cdpPointer.crossDockPoint(), IntervalSet.EMPTY).isEmpty()) {
                    result.add(createCrossDockPointHaulageByLoaderAlternative(cdpPointer, loaderPointer));
                }
            }
        }

        return result;
    }

    /**
     * Factory hook for truck haulage from a chuteless ore pass, where a paired loader has to load
     * the truck.
     */
    protected OrePassWithoutChuteHaulageAlternative createOrePassWithoutChuteHaulageAlternative(
            HaulageOrePassPointer opPointer, EquipmentPointer<Truck> truckPointer, EquipmentPointer<Loader> loaderPointer) {
        return new OrePassWithoutChuteHaulageAlternative(this, opPointer, truckPointer, loaderPointer);
    }

    /**
     * Produces truck alternatives and, for chuteless ore passes without a booked loader,
     * truck-and-loader pairs and loader-only alternatives as well.
     */
    protected List<OrePassHaulageAlternative> calculateOrePassHaulageAlternatives() {
        // Ore passes with no mass left to haul are dropped first.
        List<HaulageOrePassPointer> opPointers = model.getOrePasses().stream()
            .map(op -> new HaulageOrePassPointer(this, op))
            .filter(p -> p.massToHaul() > 0)
            .toList();

        List<OrePassHaulageAlternative> result = new ArrayList<>();

        for (HaulageOrePassPointer opPointer : opPointers) {
            List<EquipmentPointer<Truck>> truckPointers = calculateTruckPointers(opPointer.mineAreasClosureOwner());

            for (EquipmentPointer<Truck> truckPointer : truckPointers) {
                // A chute loads trucks directly, and an already booked loader can serve them too,
                // so in either case the truck alone forms an alternative.
                if (opPointer.orePass().hasChute() || scheduledLoadersCount.getOrDefault(opPointer.orePass(), 0) > 0) {
                    result.add(createOrePassHaulageAlternative(opPointer, truckPointer));
                } else {
                    if (scheduledLoadersCount.getOrDefault(opPointer.orePass(), 0) == 0) {
                        List<EquipmentPointer<Loader>> loaderPointers = calculateLoaderPointers(opPointer.mineAreasClosureOwner());
                        for (EquipmentPointer<Loader> loaderPointer : loaderPointers) {
                            // Same pairing rule as for cross-dock points: both units match the ore
                            // pass's mine areas, or their closure owners match each other.
                            if ((model.matchMineAreas(truckPointer.equipment(), opPointer.orePass()) &&
                                    model.matchMineAreas(loaderPointer.equipment(), opPointer.orePass())) ||
                                    model.matchMineAreas(truckPointer.mineAreasClosureOwner(), loaderPointer.mineAreasClosureOwner())
                            ) {
                                result.add(createOrePassWithoutChuteHaulageAlternative(opPointer, truckPointer, loaderPointer));
                            }
                        }
                    }
                }
            }

            // A chuteless ore pass with no booked loader also offers each matching loader as a
            // transporter that hauls by itself.
            if (!opPointer.orePass().hasChute()) {
                if (scheduledLoadersCount.getOrDefault(opPointer.orePass(), 0) == 0) {
                    List<EquipmentPointer<Loader>> loaderPointers = calculateLoaderPointers(opPointer.mineAreasClosureOwner());

                    for (EquipmentPointer<Loader> loaderPointer : loaderPointers) {
                        result.add(createOrePassHaulageAlternative(opPointer, loaderPointer));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Factory hook for ore-pass haulage by a single transporter; both trucks and loaders are
     * passed here as Transporters.
     */
    protected OrePassHaulageAlternative createOrePassHaulageAlternative(
            HaulageOrePassPointer opPointer, EquipmentPointer<? extends Transporter> transporterPointer) {
        return new OrePassHaulageAlternative(this, opPointer, transporterPointer);
    }

    /**
     * Adds to the mass already booked for the location; the first call for a location starts from
     * zero. Booking 20 and then 30 gives 50.
     */
    public void addScheduledMass(TransportationLocation transportationLocation, double mass) {
        scheduledMassByTransportationLocation.merge(transportationLocation, mass, Double::sum);
    }

    /**
     * Returns zero for a location that has no booking.
     */
    public double getScheduledMass(TransportationLocation transportationLocation) {
        return scheduledMassByTransportationLocation.getOrDefault(transportationLocation, 0d);
    }

    /**
     * Returns zero when no loader is booked at the source.
     */
    public int getScheduledLoadersCount(TransportationSource transportationSource) {
        return scheduledLoadersCount.getOrDefault(transportationSource, 0);
    }

    /**
     * Adds one loader to the count, starting from zero.
     */
    public void incrementScheduledLoadersCount(TransportationSource transportationSource) {
        scheduledLoadersCount.merge(transportationSource, 1, Integer::sum);
    }

    /**
     * Returns the live map, so callers can change this schedule's state through it.
     */
    public Map<TransportationSource, IntervalSet> getScheduledLoadingLoaders() {
        return scheduledLoadingLoaders;
    }

    /**
     * Replaces the stored set with its union with the new intervals, so the loading intervals at a
     * source only ever grow.
     */
    public void addScheduledLoadingLoader(TransportationSource transportationSource, IntervalSet intervalSet) {
        scheduledLoadingLoaders.put(
            transportationSource,
            scheduledLoadingLoaders.getOrDefault(transportationSource, IntervalSet.EMPTY).union(intervalSet)
        );
    }

    /**
     * Greedy loop: select, apply, repeat until selectNextAlternative finds nothing valid. The loop
     * ends only then, so applying an alternative has to eventually leave no valid candidates; the
     * inherited initialize runs only after the loop.
     */
    @Override
    public void schedule() {
        // Candidates are rebuilt on each pass, so every selection sees the state left by the
        // previous apply.
        for (Alternative<?> alternative = selectNextAlternative(); alternative != null; alternative = selectNextAlternative()) {
            alternative.apply();
        }

        initialize();
    }

    /**
     * Returns the next alternative by fixed category priority, or null when no category has a
     * valid candidate. Blasting comes first, then the haulage kinds in shift-wise modes, then all
     * other work ranked together.
     */
    protected Alternative<?> selectNextAlternative() {
        // Blasting is not ranked: the first valid blast alternative in list order wins.
        List<BlastAlternative> blastAlternatives = calculateBlastAlternatives().stream()
                .filter(UndergroundAlternative::isValid)
                .toList();

        if (!blastAlternatives.isEmpty())
            return blastAlternatives.getFirst();

        // min picks the highest previously completed fraction, then the lowest mining-front
        // priority value, the largest work volume, the highest efficiency and the earliest end of
        // the working intervals. An alternative at 0.5 completed beats one at 0.2 whatever their
        // volumes.
        var alternativesComparator = Comparator.comparingDouble((UndergroundAlternative a) -> -a.previouslyCompletedFraction())
            .thenComparingDouble(a -> a.miningFrontsPriority())
            .thenComparingDouble(a -> -a.estimatedWorkVolume())
            .thenComparingDouble(a -> -a.estimatedEfficiency())
            .thenComparingDouble(a -> a.workingIntervalSet().max());

        // Haulage alternatives take part only in the two shift-wise modes; in other modes
        // plan-driven scheduling offers no haulage.
        if (schedulingPolicy().getHaulageSchedulingMode() == HaulageSchedulingMode.SHIFTWISE_ONLY
            || schedulingPolicy().getHaulageSchedulingMode() == HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC
        ) {
            // Haulage is ranked first by the highest maximum relative stock at its sources, then
            // by priority, volume, mine-area overlap, efficiency and earliest end; a source at 0.9
            // relative stock beats one at 0.6.
            var haulageAlternativesComparator = Comparator.comparingDouble((HaulageAlternative a) -> -a.maxSourceRelativeStock())
                .thenComparingDouble(a -> a.miningFrontsPriority())
                .thenComparingDouble(a -> -a.estimatedWorkVolume())
                .thenComparingDouble(a -> -a.getMineAreaOverlapFraction())
                .thenComparingDouble(a -> -a.estimatedEfficiency())
                .thenComparingDouble(a -> a.workingIntervalSet().max());

            // Cross-dock truck haulage is checked before any other haulage, so if any of it is
            // valid, no other haulage is considered on this pass.
            List<CrossDockPointHaulageByTruckAlternative> crossDockPointHaulageByLoaderAndTruckAlternatives = calculateCrossDockPointHaulageByLoaderAndTruckAlternatives().stream()
                .filter(UndergroundAlternative::isValid)
                .toList();

            if (!crossDockPointHaulageByLoaderAndTruckAlternatives.isEmpty())
                return crossDockPointHaulageByLoaderAndTruckAlternatives.stream().min(haulageAlternativesComparator).orElseThrow();

            // Loader-only cross-dock haulage is considered only when no truck-based cross-dock
            // alternative is valid.
            List<CrossDockPointHaulageByLoaderAlternative> crossDockPointHaulageByLoaderAlternatives = calculateCrossDockPointHaulageByLoaderAlternatives().stream()
                .filter(UndergroundAlternative::isValid)
                .toList();

            if (!crossDockPointHaulageByLoaderAlternatives.isEmpty())
                return crossDockPointHaulageByLoaderAlternatives.stream().min(haulageAlternativesComparator).orElseThrow();

            // Stope haulage is ranked with the general comparator, so source stock does not order
            // it.
            List<StopeHaulageAlternative> stopeHaulageAlternatives = calculateStopeHaulageAlternatives().stream()
                    .filter(UndergroundAlternative::isValid)
                    .toList();

            if (!stopeHaulageAlternatives.isEmpty())
                return stopeHaulageAlternatives.stream().min(alternativesComparator).orElseThrow();

            // Ore-pass haulage is the last haulage category to be tried.
            List<OrePassHaulageAlternative> orePassHaulageAlternative = calculateOrePassHaulageAlternatives().stream()
                    .filter(UndergroundAlternative::isValid)
                    .toList();

            if (!orePassHaulageAlternative.isEmpty())
                return orePassHaulageAlternative.stream().min(haulageAlternativesComparator).orElseThrow();
        }

        // Drilling, charging, backfill, roof bolting, shotcreting and scaling compete in one list
        // under the general comparator.
        List<UndergroundAlternative> otherAlternatives = Combinatorics.union(
            calculateDrillingAlternatives(),
            calculateChargingAlternatives(),
            calculateBackfillAlternatives(),
            calculateRoofBoltingAlternatives(),
            calculateShotcretingAlternatives(),
            calculateScalingAlternatives()
        ).stream().filter(UndergroundAlternative::isValid).toList();

        // Null signals schedule() that nothing is left to apply.
        if (otherAlternatives.isEmpty()) return null;

        return otherAlternatives.stream().min(alternativesComparator).orElseThrow();
    }

    /**
     * Length of each dynamically created load-out task, in hours, converted to model time with
     * model.hour().
     */
    private static int DYNAMIC_SCHEDULING_LOADING_LOADER_TASK_DURATION_HOURS = 1;

    /**
     * Builds tasks for the given idle equipment and returns them without starting them. Each round
     * makes one attempt per kind in a fixed order until one books something, and stops when a
     * round books nothing or all idle lists are empty.
     */
    public List<Task> handleIdlingEquipmentsInternal(List<Equipment> equipments) {
        List<Task> dynamicTasks = new ArrayList<>();

        // Per-call cache of single-run duration estimates by task, shared by all attempts of this
        // call.
        Map<Task, Double> estimatedSingleRunDurationCache = new HashMap<>();
        // Per-call cache of destinations by unit and source, so a pair that fails once is not
        // searched again in this call.
        Map<Pair<MobileEquipment, TransportationSource>, List<TransportationDestination>> transportationDestinationsCache = new HashMap<>();

        // All trucks and loaders of the model, busy or idle, used only to estimate the loading
        // idle time at sources.
        List<MobileEquipment> allTransporters = Combinatorics.union(model.getTrucks(), model.getLoaders());
        // Only mobile units with time left in the current shift are scheduled; a unit without
        // ShiftsFeature gets 0 and is left out.
        List<MobileEquipment> remainingIdlingEquipments = new ArrayList<>(equipments.stream()
            .filter(MobileEquipment.class::isInstance)
            .map(MobileEquipment.class::cast)
            .filter(t -> t.calculateIfFeaturePresent(ShiftsFeature.class, f -> f.getTimeToCurrentShiftEnd(), 0d) > 0)
            .toList());
        // Trains are taken from the input without the shift-time filter applied to the mobile
        // units above.
        List<MineTrain> remainingIdlingTrains = new ArrayList<>(equipments.stream()
            .filter(e -> e instanceof MineTrain)
            .map(MineTrain.class::cast)
            .toList());
        // Rail-veyors are collected without a shift-time filter as well.
        List<RailVeyor> remainingIdlingRailVeyors = new ArrayList<>(equipments.stream()
                .filter(RailVeyor.class::isInstance)
                .map(RailVeyor.class::cast)
                .toList());
        // Cleared when a whole round of attempts books nothing, which ends the loop even if idle
        // equipment remains.
        boolean canKeepScheduling = true;

        while (canKeepScheduling && (!remainingIdlingEquipments.isEmpty() || !remainingIdlingTrains.isEmpty() || !remainingIdlingRailVeyors.isEmpty())) {
            // Short-circuit or: later kinds are tried only when earlier ones book nothing. Each
            // haulage attempt books one record and returns, so rankings are recomputed with the
            // updated dynamicTasks before the next booking.
            canKeepScheduling = tryDynamicScheduleCrossDockPointLoaderAndTruckHaulage(remainingIdlingEquipments,
                allTransporters, dynamicTasks, transportationDestinationsCache, estimatedSingleRunDurationCache)
                    || tryDynamicScheduleCrossDockPointLoaderHaulage(remainingIdlingEquipments, allTransporters, dynamicTasks, transportationDestinationsCache, estimatedSingleRunDurationCache)
                    || tryDynamicScheduleStopeLoaderHaulage(remainingIdlingEquipments, allTransporters, dynamicTasks, transportationDestinationsCache, estimatedSingleRunDurationCache)
                    || tryDynamicScheduleOrePassLoaderAndTruckHaulage(remainingIdlingEquipments, allTransporters, dynamicTasks, transportationDestinationsCache, estimatedSingleRunDurationCache)
                    || tryDynamicScheduleTrainTasks(remainingIdlingTrains, dynamicTasks)
                    || tryDynamicScheduleRailVeyorTasks(remainingIdlingRailVeyors, dynamicTasks);
        }

        return dynamicTasks;
    }

    /**
     * Books at most one train task per call, choosing among idle trains and the rail fragments the
     * model assigns to each train, and returns whether one was booked.
     */
    protected boolean tryDynamicScheduleTrainTasks(List<MineTrain> remainingIdlingTrains, List<Task> dynamicTasks) {
        List<Pair<RailFragment, MineTrain>> possiblePairs = remainingIdlingTrains.stream()
            .flatMap(t -> model.getRailFragmentsByTrains().getOrDefault(t, Collections.emptyList())
                .stream()
                .map(rf -> Pair.of(rf, t))
            )
            .filter(p -> {
                // Expected stock on a fragment is the sum over its sources of bunker contents
                // minus haulage already booked by running and newly created train tasks; 50 in a
                // bunker with 60 booked gives −10.
                double expectedStock = p.first().sources().stream()
                    .mapToDouble(s -> s.getBunker().getContentsAmount() - getEstimatedScheduledHaulage(s, dynamicTasks))
                    .sum();

                // Fragments whose sources are, in total, already booked past their contents are
                // dropped.
                return Compare.moreEqualThan(expectedStock, 0);
            })
            .filter(p -> {
                // The pivot is the non-empty source not already expecting a train that has the
                // highest relative stock; its ore decides which destinations fit.
                RailSource pivotSource = p.first().sources().stream()
                    .filter(s -> !s.isEmpty() && !model.getTrainsEnvironment().isSourceExpectingTrain(s))
                    .max(Comparator.comparingDouble(RailSource::getRelativeStock))
                    .orElse(null);

                // No pivot means nothing on this fragment is waiting for a train.
                if (pivotSource == null) return false;

                // The pair is dropped when the pivot's contents have no dominating ore type.
                OreType oreType = Material.getDominatingOreType(pivotSource.getBunker().getContentsDescriptor());
                if (oreType == null) return false;

                // A train's full load is car capacity times car count, for example 20 × 5 = 100;
                // some destination must accept the ore type and have at least that much free
                // inbound bunker space.
                double trainMaxCapacity = p.second().getRailCarCapacity() * p.second().getCarsCount();
                return p.first().destinations().stream().anyMatch(d -> d.getOreTypes().contains(oreType)
                        && d.getInboundBunker().getCapacity() - d.getInboundBunker().getContentsAmount() >= trainMaxCapacity);
            })
            .sorted(Comparator.comparingDouble(p -> -p.first().sources().stream().mapToDouble(rs -> rs.getBunker().getContentsAmount()).sum()))
            .toList();

        // Only the top pair is booked; returning true lets the caller run another round for the
        // remaining trains.
        Iterator<Pair<RailFragment, MineTrain>> iterator = possiblePairs.iterator();
        if (iterator.hasNext()) {
            Pair<RailFragment, MineTrain> possiblePair = iterator.next();
            TrainTask trainTask = createDynamicTrainTask(possiblePair.first(), possiblePair.second());
            dynamicTasks.add(trainTask);
            // The booked train leaves the idle list so it cannot be paired again in this call.
            remainingIdlingTrains.remove(trainTask.equipment());

            return true;
        }

        return false;
    }

    /**
     * Whether a route counts as started: seeded in the constructor, set on booking and cleared on
     * completion when the bunkers hold less than one full rail-veyor run. Insertion-ordered.
     */
    private Map<RailVeyorRoute, Boolean> routesToStarted = new LinkedHashMap<>();
    /**
     * Unloading mass booked per loading place, summed over all rail-veyor tasks still running.
     */
    private Map<RailSource, Double> railSourceToScheduledUnloadedMass = new LinkedHashMap<>();
    /**
     * Per rail-veyor, the per-place masses its current task booked, so completion subtracts
     * exactly what was added.
     */
    private Map<RailVeyor, Map<RailSource, Double>> railVeyorToScheduledUnloadedMass = new LinkedHashMap<>();

    /**
     * Books as many rail-veyor tasks as possible in one call and returns true if at least one was
     * booked.
     */
    protected boolean tryDynamicScheduleRailVeyorTasks(List<RailVeyor> remainingIdlingRailVeyors, List<Task> dynamicTasks) {
        boolean success = false;

        // Routes that need unloading, largest unbooked mass first.
        List<RailVeyorRoute> unloadingRequiredRoutes = getUnloadingRequiredRoutes();
        // Routes for which no idle rail-veyor qualified during this call.
        Set<RailVeyorRoute> unavailableRoutes = new HashSet<>();

        // Each pass either removes a rail-veyor from the idle list or marks a route unavailable,
        // so the loop ends.
        while (!remainingIdlingRailVeyors.isEmpty() && !unloadingRequiredRoutes.isEmpty()) {
            // The route with the most unbooked mass, because the list is sorted in descending
            // order.
            RailVeyorRoute route = unloadingRequiredRoutes.getFirst();

            // The nearest idle rail-veyor that can take this route, or null.
            RailVeyor railVeyor = getRailVeyor(remainingIdlingRailVeyors, route);

            if (railVeyor != null) {
                remainingIdlingRailVeyors.remove(railVeyor);
                // Booked before the route list is recomputed, so the route's unbooked mass already
                // reflects this task.
                addScheduledUnoadingMass(route, railVeyor);
                routesToStarted.put(route, true);
                // An end time of Double.MAX_VALUE leaves the task unbounded by the schedule; it
                // ends through its own completion.
                RailVeyorTask task = new RailVeyorTask(getModel().getNextTaskId(), model.time(), Double.MAX_VALUE, railVeyor, route);
                // Completion releases this task's booked mass and may clear the route's started
                // flag.
                task.addCompletedHandler(() -> removeScheduledUnoadingMassDelta(route, railVeyor));
                ((List) dynamicTasks).add(task);
                success = true;
            } else {
                // Excluded for the rest of this call so the same route is not retried.
                unavailableRoutes.add(route);
            }

            // Recomputed because booking changed the masses and flags that decide which routes
            // still need unloading.
            unloadingRequiredRoutes = getUnloadingRequiredRoutes()
                    .stream()
                    .filter(r -> !unavailableRoutes.contains(r))
                    .toList();
        }

        return success;
    }

    /**
     * Candidates have a transportation feature in state NONE, no stoppage in progress and the
     * route among their available routes; the one with the shortest finite path wins, and null is
     * returned if none qualifies.
     */
    private RailVeyor getRailVeyor(List<RailVeyor> remainingIdlingRailVeyors, RailVeyorRoute route) {
        Pair<RailVeyor, Double> rvToPathLength = remainingIdlingRailVeyors.stream()
                .filter(rv ->
                        rv.calculateIfFeaturePresent(RailVeyorTransportationFeature.class, f -> {
                            // A unit without RailVeyorTransportationFeature yields false and is
                            // never chosen.
                            if (f.currentState() == RailVeyorTransportationFeature.State.NONE
                                    && rv.getFeatures(StoppageFeature.class).stream().noneMatch(sf -> sf.isStoppageInProgress())) {
                                if (rv.getAvailableRoutes().contains(route)) {
                                    return true;
                                }
                            }
                            return false;
                        }, false))
                .map(rv -> Pair.of(rv, getPathLength(route, rv)))
                .filter(p -> Double.isFinite(p.second()))
                .min(Comparator.comparingDouble(p -> p.second()))
                .orElseGet(() -> null);
        return rvToPathLength == null ? null : rvToPathLength.first();
    }

    /**
     * Shortest rail path from the rail-veyor's head to the outbound position of the route's first
     * loading place; infinity when the unit has no RailVeyorFeature, is off the graph or has no
     * path.
     */
    private double getPathLength(RailVeyorRoute route, RailVeyor rv) {
        return rv.calculateIfFeaturePresent(RailVeyorFeature.class, f -> {
            // A rail-veyor that is not placed on the graph cannot be measured and is treated as
            // unreachable.
            if (f.getGraphAgent().isInGraph()) {
                AgentGraphPath<RailNode, RailGraphArc> path = f.getEnvironment()
                        .getShortestPath(f.getGraphAgent().getCurrentHeadPosition(), route.getLoadingPlaces().getFirst().getOutboundRailPosition(), f.getGraphAgent());

                return path != null ? path.getLength() : Double.POSITIVE_INFINITY;
            }

            return Double.POSITIVE_INFINITY;
        }, Double.POSITIVE_INFINITY);
    }

    /**
     * A route needs unloading when it is started and its bunker mass minus booked mass is at least
     * zero, or when its bunker mass reaches its trigger. With a trigger of 40, a route holding 45
     * qualifies even if it was never started.
     */
    private List<RailVeyorRoute> getUnloadingRequiredRoutes() {
        return model.getRailVeyorRoutes()
                .stream()
                .filter(r -> (routesToStarted.getOrDefault(r, false) && Compare.moreEqualThan(r.getMassAtBunkers() - getScheduledMass(r), 0))
                        || Compare.moreEqualThan(r.getMassAtBunkers(), r.getMinTriggerMass()))
                .sorted(Comparator.comparingDouble(r -> -(r.getMassAtBunkers() - getScheduledMass(r))))
                .toList();
    }

    /**
     * Total unloading mass booked across the route's loading places.
     */
    private double getScheduledMass(RailVeyorRoute route) {
        return route.getLoadingPlaces().stream().mapToDouble(lp -> railSourceToScheduledUnloadedMass.getOrDefault(lp, 0d)).sum();
    }

    /**
     * Splits one rail-veyor run over the route's loading places in route order. Each place gets
     * the smallest of length ÷ loading speed × min(outflow rate, loading rate), the remaining
     * capacity and, if asked, the stock. With length 100, speed 2 and rates 3 and 4: 50 × 3 = 150;
     * a capacity of 200 then leaves at most 50 for the next place.
     */
    private Map<RailSource, Double> getRouteMassToSchedule(RailVeyorRoute route, RailVeyor railVeyor, boolean considerBoonkerStock) {
        Map<RailSource, Double> routeMassToSchedule = new HashMap<>();
        double remainingSpace = railVeyor.getTotalCapacity();
        for (RailSource loadingPlace : route.getLoadingPlaces()) {
            // Loading places that are not single-bunker containers get no share and no map entry.
            if (!(loadingPlace instanceof SingleBunkerMaterialContainer bunkerContainer)) {
                continue;
            }
            double maxPossibleLoad = railVeyor.getLength() / railVeyor.getLoadingSpeed()
                    * Math.min(bunkerContainer.getMaxOutflowRate(), railVeyor.getLoadingRate());
            // No place may take more than the capacity still free on the rail-veyor.
            maxPossibleLoad = Math.min(maxPossibleLoad, remainingSpace);

            // When stock is considered, an emptier bunker books only what it holds.
            if (considerBoonkerStock) {
                maxPossibleLoad = Math.min(maxPossibleLoad, bunkerContainer.getStock());
            }

            remainingSpace -= maxPossibleLoad;
            routeMassToSchedule.put(loadingPlace, maxPossibleLoad);
            // Later places are skipped once the capacity is used up.
            if (Compare.lessEqualThan(remainingSpace, 0)) {
                break;
            }
        }
        return routeMassToSchedule;
    }

    /**
     * Adds the rail-veyor's per-place share, limited by stock, to the route's booked totals and
     * remembers the share for the later release.
     */
    public void addScheduledUnoadingMass(RailVeyorRoute route, RailVeyor railVeyor) {
        Map<RailSource, Double> routeMassToSchedule = getRouteMassToSchedule(route, railVeyor, true);
        // Math.max keeps each total at or above zero.
        routeMassToSchedule.entrySet().forEach(e ->
                railSourceToScheduledUnloadedMass.put(e.getKey(),
                        Math.max(0, railSourceToScheduledUnloadedMass.computeIfAbsent(e.getKey(), x -> 0d) + e.getValue())));
        // A second booking for the same rail-veyor replaces the remembered share, so only the
        // latest one is released.
        railVeyorToScheduledUnloadedMass.put(railVeyor, routeMassToSchedule);
    }

    /**
     * Requires an earlier addScheduledUnoadingMass for this rail-veyor; otherwise get returns null
     * and iterating it throws NullPointerException.
     */
    public void removeScheduledUnoadingMassDelta(RailVeyorRoute route, RailVeyor railVeyor) {
        // The remembered share is removed so a later booking for this rail-veyor starts fresh.
        Map<RailSource, Double> routeMassToSchedule = railVeyorToScheduledUnloadedMass.get(railVeyor);
        railVeyorToScheduledUnloadedMass.remove(railVeyor);
        routeMassToSchedule.entrySet().forEach(e ->
                railSourceToScheduledUnloadedMass.put(e.getKey(),
                        Math.max(0, railSourceToScheduledUnloadedMass.computeIfAbsent(e.getKey(), x -> 0d) - e.getValue())));

        // One full run's mass ignoring stock; when the bunkers hold less, the route is marked not
        // started and waits for its trigger mass again. With 150 possible and 100 at the bunkers
        // the flag is cleared.
        double maxPossibleMassAtRoute = getRouteMassToSchedule(route, railVeyor, false).entrySet().stream().mapToDouble(e -> e.getValue()).sum();
        if (Compare.lessThan(route.getMassAtBunkers(), maxPossibleMassAtRoute)) {
            routesToStarted.put(route, false);
        }
    }

    /**
     * Books one truck at a cross-dock point, plus a load-out loader when none is yet loading
     * there, and returns whether a record was booked.
     */
    protected boolean tryDynamicScheduleCrossDockPointLoaderAndTruckHaulage(
            List<MobileEquipment> remainingIdlingEquipments, List<MobileEquipment> allTransporters, List<Task> dynamicTasks,
            Map<Pair<MobileEquipment, TransportationSource>, List<TransportationDestination>> transportationDestinationsCache,
            Map<Task, Double> estimatedSingleRunDurationCache
    ) {
        // Подготавливаем все пары <CDP, loader, truck> и сортируем по Haulage Priority
        List<DynamicSchedulingRecord<CrossDockPoint, Truck, Loader>> dynamicSchedulingRecords = getDynamicSchedulingRecords(
                model.getCrossDockPoints().stream().toList(),
                remainingIdlingEquipments.stream().filter(me -> me instanceof Truck).map(Truck.class::cast).toList(), allTransporters,
                dynamicTasks, (s, t) -> false, (s, t) -> {
                    // Loaders already running or booked for load-out at this point are preferred,
                    // so trucks join the existing loading.
                    List<LoadOutTask> currentLoadOutTasks = getCurrentLoadOutTasks(s, model.getLoaders(), dynamicTasks);
                    if (!currentLoadOutTasks.isEmpty()) {
                        // distinct keeps one entry per loader even when it has several load-out
                        // tasks here.
                        return currentLoadOutTasks.stream().map(lot -> (Loader) lot.equipment()).distinct().toList();
                    } else {
                        // When no loader is loading here, any idle loader can be paired.
                        return remainingIdlingEquipments.stream().filter(e -> e instanceof Loader).map(Loader.class::cast).toList();
                    }
                },
                estimatedSingleRunDurationCache);

        // Records arrive already ranked; the first one that has a destination is booked.
        for (DynamicSchedulingRecord<CrossDockPoint, Truck, Loader> dynamicSchedulingRecord : dynamicSchedulingRecords) {
            Truck truck = dynamicSchedulingRecord.transporter();
            Loader loader = dynamicSchedulingRecord.loader();
            CrossDockPoint selectedCrossDockPoint = dynamicSchedulingRecord.source();

            // Destination lists are cached for the whole call, keyed by truck and source.
            List<TransportationDestination> destinations = transportationDestinationsCache.computeIfAbsent(
                    Pair.of(truck, selectedCrossDockPoint),
                    p -> getDynamicSchedulingDestinations(p.first(), p.second()));

            // A record without a suitable destination is skipped and the next ranked record is
            // tried.
            if (destinations.isEmpty()) {
                continue;
            }

            dynamicTasks.add(createDynamicHaulageTruckTask(truck, selectedCrossDockPoint, destinations));
            remainingIdlingEquipments.remove(truck);

            // A new load-out task is created only when this loader has none at the point; a loader
            // already loading here is reused.
            if (getCurrentLoadOutTasks(selectedCrossDockPoint, Collections.singletonList(loader), dynamicTasks).isEmpty()) {
                dynamicTasks.add(createDynamicLoadOutTask(loader, selectedCrossDockPoint));
                remainingIdlingEquipments.remove(loader);
            }

            return true;
        }

        return false;
    }

    /**
     * Books one loader hauling by itself from a cross-dock point where no load-out is running.
     */
    protected boolean tryDynamicScheduleCrossDockPointLoaderHaulage(
            List<MobileEquipment> remainingIdlingEquipments, List<MobileEquipment> allTransporters, List<Task> dynamicTasks,
            Map<Pair<MobileEquipment, TransportationSource>, List<TransportationDestination>> transportationDestinationsCache,
            Map<Task, Double> estimatedSingleRunDurationCache
    ) {
        // Подготавливаем все пары <CDP, loader> и сортируем по Haulage Priority
        List<DynamicSchedulingRecord<CrossDockPoint, Loader, MobileEquipment>> dynamicSchedulingRecords = getDynamicSchedulingRecords(
            model.getCrossDockPoints().stream().filter(crossDockPoint ->
                getCurrentLoadOutTasks(crossDockPoint, model.getLoaders(), dynamicTasks).isEmpty()
            ).toList(),
            remainingIdlingEquipments.stream().filter(e -> e instanceof Loader).map(Loader.class::cast).toList(),
            allTransporters,
            dynamicTasks, (s, t) -> true, (s, t) -> Collections.emptyList(),
            estimatedSingleRunDurationCache);

        // First ranked record with a destination is booked, as in the other haulage attempts.
        for (DynamicSchedulingRecord<CrossDockPoint, Loader, MobileEquipment> dynamicSchedulingRecord : dynamicSchedulingRecords) {
            List<TransportationDestination> destinations = transportationDestinationsCache.computeIfAbsent(
                    Pair.of(dynamicSchedulingRecord.transporter(), dynamicSchedulingRecord.source()),
                    p -> getDynamicSchedulingDestinations(p.first(), p.second()));

            if (destinations.isEmpty()) {
                continue;
            }

            dynamicTasks.add(createDynamicHaulageLoaderTask(
                    dynamicSchedulingRecord.transporter(),
                    dynamicSchedulingRecord.source(),
                    destinations,
                    LoaderHaulageTask.HaulagePolicy.HAULAGE
            ));
            remainingIdlingEquipments.remove(dynamicSchedulingRecord.transporter());

            return true;
        }

        return false;
    }

    /**
     * Books one loader hauling by itself from a stope, and returns whether one was booked.
     */
    protected boolean tryDynamicScheduleStopeLoaderHaulage(
        List<MobileEquipment> remainingIdlingEquipments, List<MobileEquipment> allTransporters, List<Task> dynamicTasks,
        Map<Pair<MobileEquipment, TransportationSource>, List<TransportationDestination>> transportationDestinationsCache,
        Map<Task, Double> estimatedSingleRunDurationCache
    ) {
        // Подготавливаем все пары <Stope, loader> и сортируем по Haulage Priority
        List<DynamicSchedulingRecord<Stope, Loader, MobileEquipment>> dynamicSchedulingRecords = getDynamicSchedulingRecords(
                model.getStopes().stream().filter(stope -> 
                        stope.calculateIfFeaturePresent(HaulageStopeFeature.class,
                            f -> f.currentState() != ActiveMiningFrontFeature.State.INACTIVE, false)
                ).toList(),
                remainingIdlingEquipments.stream().filter(e -> e instanceof Loader).map(Loader.class::cast).toList(),
                allTransporters, dynamicTasks, (s, t) -> true, (s, t) -> Collections.emptyList(),
                estimatedSingleRunDurationCache);

        for (DynamicSchedulingRecord<Stope, Loader, MobileEquipment> dynamicSchedulingRecord : dynamicSchedulingRecords) {
            List<TransportationDestination> destinations = transportationDestinationsCache.computeIfAbsent(
                    Pair.of(dynamicSchedulingRecord.transporter(), dynamicSchedulingRecord.source()),
                    p -> getDynamicSchedulingDestinations(p.first(), p.second()));

            if (destinations.isEmpty()) {
                continue;
            }

            dynamicTasks.add(createDynamicHaulageLoaderTask(
                    dynamicSchedulingRecord.transporter(),
                    dynamicSchedulingRecord.source(),
                    destinations,
                    LoaderHaulageTask.HaulagePolicy.HAULAGE
            ));
            remainingIdlingEquipments.remove(dynamicSchedulingRecord.transporter());

            return true;
        }

        return false;
    }


    /**
     * Books one haulage record at an ore pass that has an outbound mine node: a truck, with a
     * loader when the pass has no chute, or a loader hauling by itself.
     */
    protected boolean tryDynamicScheduleOrePassLoaderAndTruckHaulage(
            List<MobileEquipment> remainingIdlingEquipments, List<MobileEquipment> allTransporters, List<Task> dynamicTasks,
            Map<Pair<MobileEquipment, TransportationSource>, List<TransportationDestination>> transportationDestinationsCache,
            Map<Task, Double> estimatedSingleRunDurationCache
    ) {
        // Подготавливаем все пары <OrePass, loader, truck> и сортируем по Haulage Priority
        List<DynamicSchedulingRecord<OrePass, MobileEquipment, Loader>> dynamicSchedulingRecords = getDynamicSchedulingRecords(
                model.getOrePasses().stream()
                    .filter(orePass -> orePass.getOutboundMineNode() != null)
                    .toList(),
                remainingIdlingEquipments,
                allTransporters,
                dynamicTasks, (s, t) -> s.hasChute() || t instanceof Loader, (s, t) -> {
                    if (!s.hasChute() && !(t instanceof Loader)) {
                        return remainingIdlingEquipments.stream()
                                .filter(e -> e instanceof Loader)
                                .map(Loader.class::cast).toList();
                    } else {
                        return Collections.emptyList();
                    }
                },
                estimatedSingleRunDurationCache);

        for (DynamicSchedulingRecord<OrePass, MobileEquipment, Loader> dynamicSchedulingRecord : dynamicSchedulingRecords) {
            List<TransportationDestination> destinations = transportationDestinationsCache.computeIfAbsent(
            Pair.of(dynamicSchedulingRecord.transporter(), dynamicSchedulingRecord.source()),
                p -> getDynamicSchedulingDestinations(p.first(), p.second()));

            if (destinations.isEmpty()) {
                continue;
            }

            MobileEquipment equipment;
            // Truck case: the truck task is always added, and a load-out task for the paired
            // loader only when the pass has no chute.
            if ((equipment = dynamicSchedulingRecord.transporter()) instanceof Truck truck) {
                OrePass selectedOrePass = dynamicSchedulingRecord.source();

                dynamicTasks.add(createDynamicHaulageTruckTask(truck, selectedOrePass, destinations));
                remainingIdlingEquipments.remove(truck);
                if (!selectedOrePass.hasChute()) {
                    // The loader comes from the record, filled from the idle loaders supplied by
                    // the extractor above.
                    dynamicTasks.add(createDynamicLoadOutTask(dynamicSchedulingRecord.loader(), selectedOrePass));
                    remainingIdlingEquipments.remove(dynamicSchedulingRecord.loader());
                }

                return true;
            } else if ((equipment = dynamicSchedulingRecord.transporter()) instanceof Loader loader) {
                dynamicTasks.add(createDynamicHaulageLoaderTask(
                        loader,
                        dynamicSchedulingRecord.source(),
                        destinations, LoaderHaulageTask.HaulagePolicy.HAULAGE
                ));
                remainingIdlingEquipments.remove(loader);

                return true;
            }
        }

        return false;
    }

    /**
     * Load-out task from now for DYNAMIC_SCHEDULING_LOADING_LOADER_TASK_DURATION_HOURS hours, for
     * example one hour ahead of model.time().
     */
    protected LoadOutTask createDynamicLoadOutTask(Loader freeLoader, TransportationSource transportationSource) {
        LoadOutTask loadOutTask = new LoadOutTask(
                getModel().getNextTaskId(),
                model.time(),
                model.time() + DYNAMIC_SCHEDULING_LOADING_LOADER_TASK_DURATION_HOURS * model.hour(),
                Integer.MAX_VALUE,
                freeLoader,
                transportationSource
        );
        // The task completes as soon as the source is empty instead of waiting out its time
        // window.
        loadOutTask.setFinishingPolicy(LoadOutTaskEmptyFinishingPolicy.COMPLETED_IF_EMPTY);
        return loadOutTask;
    }

    /**
     * Loader haulage task running from now to the end of the scheduling interval, with the
     * loader's bunker capacity and the model's cross-docking policy.
     */
    protected LoaderHaulageTask createDynamicHaulageLoaderTask(Loader loader, TransportationSource transportationSource,
                                                               List<TransportationDestination> destinations, LoaderHaulageTask.HaulagePolicy haulagePolicy) {
        return new LoaderHaulageTask(getModel().getNextTaskId(),
                model.time(),
                getSchedulingTimeInterval().max(),
                loader.getBunker().getCapacity(),
                loader,
                model.getCrossDockingPolicy(),
                haulagePolicy,
                CapacityOverflowPolicy.DROP_TASK,
                transportationSource,
                destinations);
    }

    /**
     * Truck haulage task running from now to the end of the scheduling interval; the three
     * alternative-destination checks come from the truck's model settings.
     */
    protected TruckHaulageTask createDynamicHaulageTruckTask(Truck truck, TransportationSource transportationSource,
                                                             List<TransportationDestination> destinations) {
        TruckHaulageTask haulageTask = new TruckHaulageTask(getModel().getNextTaskId(),
                model.time(),
                getSchedulingTimeInterval().max(),
                truck.getBunker().getCapacity(),
                truck,
                truck.getModel().isCheckAltDestsBeforeMovingToUnloading(),
                truck.getModel().isCheckAltDestsBeforeJoiningQueue(),
                truck.getModel().isCheckAltDestsBeforeUnloadingStarted(),
                transportationSource,
                destinations);

        // Set after construction because the truck task constructor does not take an overflow
        // policy.
        haulageTask.setCapacityOverflowPolicy(CapacityOverflowPolicy.DROP_TASK);
        return haulageTask;
    }

    /**
     * Train task starting now, with Double.MAX_VALUE as its end time and the fragment's sources
     * and destinations.
     */
    protected TrainTask createDynamicTrainTask(RailFragment railFragment, MineTrain mineTrain) {
        return new TrainTask(getModel().getNextTaskId(),
            model.time(),
            Double.MAX_VALUE,
            1,
            mineTrain,
            railFragment.sources(),
            railFragment.destinations());
    }

    /**
     * Sums, over the given tasks, each train's full capacity divided evenly among its task's
     * sources; a 60-capacity train serving 2 sources adds 30.
     */
    protected double getEstimatedScheduledHaulage(List<TrainTask> trainTasks) {
        return trainTasks.stream()
                .mapToDouble(trainTask -> (trainTask.equipment().getRailCarCapacity() * trainTask.equipment().getCarsCount()) / trainTask.getSources().size())
                .sum();
    }

    /**
     * Collects train tasks whose sources include the given source, first those currently run by
     * trains and then those booked in dynamicTasks.
     */
    protected List<TrainTask> getTrainTasks(RailSource railSource, List<Task> dynamicTasks) {
        List<TrainTask> trainTasks = new ArrayList<>();
        for (MineTrain mineTrain : model.getTrains()) {
            Task task;
            if ((task = mineTrain.getFeature(EquipmentControlFeature.class).currentTask()) instanceof TrainTask) {
                TrainTask trainTask = (TrainTask) task;
                if (trainTask.getSources().contains(railSource)) {
                    trainTasks.add(trainTask);
                }
            }
        }

        // Newly booked tasks are appended after the running ones.
        dynamicTasks.stream()
                .filter(t -> t instanceof TrainTask)
                .map(TrainTask.class::cast)
                .filter(trainTask -> trainTask.getSources().contains(railSource))
                .forEach(trainTask -> trainTasks.add(trainTask));

        return trainTasks;
    }

    /**
     * Expected haulage from one rail source: each running or newly booked train task that includes
     * it adds the train's full capacity divided by its number of sources.
     */
    protected double getEstimatedScheduledHaulage(RailSource railSource, List<Task> dynamicTasks) {
        double result = 0;

        for (MineTrain mineTrain : model.getTrains()) {
            Task task;
            if ((task = mineTrain.getFeature(EquipmentControlFeature.class).currentTask()) instanceof TrainTask) {
                TrainTask trainTask = (TrainTask) task;
                if (trainTask.getSources().contains(railSource)) {
                    // For a train of 3 cars at 20 each serving 2 sources, 60 / 2 = 30 is added
                    // here.
                    result += (mineTrain.getRailCarCapacity() * mineTrain.getCarsCount()) / trainTask.getSources().size();
                }
            }
        }

         // Tasks booked earlier in this call count as well, so trains already booked in this call
         // make the fragment's expected stock smaller.
         result += dynamicTasks.stream()
            .filter(t -> t instanceof TrainTask)
            .map(TrainTask.class::cast)
            .filter(trainTask -> trainTask.getSources().contains(railSource))
            .mapToDouble(trainTask -> (trainTask.equipment().getRailCarCapacity() * trainTask.equipment().getCarsCount()) / trainTask.getSources().size())
            .sum();

         return result;
    }

    /**
     * Fills in the policy's haulage filtering and sorting records and ranks by loading idle time,
     * then delegates to the inherited overload.
     */
    protected <TS extends TransportationSource, T extends MobileEquipment, L extends MobileEquipment> List<DynamicSchedulingRecord<TS, T, L>>
        getDynamicSchedulingRecords(
            List<TS> sources,
            List<T> remainingIdlingEquipments,
            List<? extends MobileEquipment> allTransporters,
            List<Task> dynamicTasks,
            BiPredicate<TS, T> canLoadItselfPredicate,
            BiFunction<TS, T, List<L>> possibleLoadersExtractor,
            Map<Task, Double> estimatedSingleRunDurationCache
        ) {
        return getDynamicSchedulingRecords(
            sources,
            remainingIdlingEquipments,
            allTransporters,
            dynamicTasks,
            schedulingPolicy().getHaulageFilteringRecords(),
            schedulingPolicy().getHaulageSortingRecords(),
            canLoadItselfPredicate, possibleLoadersExtractor,
            p -> getLoadingIdleTimePercent(p, allTransporters, dynamicTasks, estimatedSingleRunDurationCache)
        );
    }

    /**
     * Returns suitable destinations for a unit at a source: the source's allowed list when it is
     * restricted to it, otherwise the nearest suitable destination nodes on the road graph.
     */
    public List<TransportationDestination> getDynamicSchedulingDestinations(
            MobileEquipment mobileEquipment, TransportationSource source
    ) {
        // In the restricted case the allowed list is only filtered, not ordered by distance.
        if (source.useOnlyAllowedDestinations()) {
            return source.allowedDestinations().stream()
                .filter(dest -> isDynamicSchedulingDestinationSuitable(mobileEquipment, source, dest, CapacityOverflowPolicy.DROP_TASK))
                .toList();
        } else {
            Map<Graph.Node, TransportationDestination> transportationDestinations = model.transportationDestinations();
            GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition = source.getOutboundEntryPosition();
            // A position inside an arc has no node, so the search starts from that arc's source
            // node.
            if (sourcePosition.getNode() == null) {
                sourcePosition = new GeometricGraphPosition<>(sourcePosition.getArc().getSource());
            }

            // Distances use arc length, and the second function adds 0 for every node; up to one
            // more node than the policy's alternative destinations count is requested, e.g. 3 for
            // a count of 2.
            return model.getRoadsEnvironment().getClosestNodes(
                sourcePosition.getNode(),
                node -> transportationDestinations.containsKey(node)
                        && isDynamicSchedulingDestinationSuitable(
                    mobileEquipment,
                    source,
                    transportationDestinations.get(node),
                    CapacityOverflowPolicy.DROP_TASK // In dynamic scheduling mode no additional capacity is created
                ),
                99999.0,
                mobileEquipment.getGraphAgent(),
                (arc, agent) -> arc.getLength(),
                (node, agent) -> 0.0,
                schedulingPolicy().getAlternativeHaulageDestinationsCount() + 1
            ).stream().map(pair -> transportationDestinations.get(pair.first())).toList();
        }
    }

    /**
     * A destination fits if it is not the source, its capacity is not extended under DROP_TASK, it
     * suits the source type, accepts the source's dominating ore, is not overflown, matches mine
     * areas and has a proper path.
     */
    protected boolean isDynamicSchedulingDestinationSuitable(
            MobileEquipment mobileEquipment,
            TransportationSource source,
            TransportationDestination dest,
            CapacityOverflowPolicy capacityOverflowPolicy
    ) {
        // A source that is also a destination is never its own target.
        if (dest == source) return false;
        // Under DROP_TASK a destination whose capacity was extended is refused.
        if (capacityOverflowPolicy == CapacityOverflowPolicy.DROP_TASK
                && dest instanceof ExtendableCapacityDestination extendableCapacityDestination
                && extendableCapacityDestination.isCapacityExtended()) return false;
        // Source-type rules: a stope may go anywhere, a cross-dock point only to ore-pass loading
        // points, and an ore pass only from one with an outbound node to the loading point of a
        // pass without one.
        if (source instanceof Stope) {
            // any destination type is allowed for a stope
        } else if (source instanceof CrossDockPoint) {
            if (!(dest instanceof OrePassLoadingPoint))
                return false;
        } else if (source instanceof OrePass orePass) {
            if (!(orePass.getOutboundMineNode() != null && dest instanceof OrePassLoadingPoint loadingPoint &&
                    loadingPoint.getOrePass().getOutboundMineNode() == null)
            ) {
                return false;
            }
        } else {
            // Sources of any other type get no dynamic destinations.
            return false;
        }

        // The mine-area closures of source, destination and unit must all match together, and the
        // road path from the source's outbound entry to the destination's inbound position must
        // pass isPathExistsAndProper.
        return dest.getAllowedOreTypes().contains(Material.getDominatingOreType(source.getBunker().getContentsDescriptor()))
                && !isDynamicSchedulingDestinationOverflown(dest)
                && MineArea.match(List.of(
                source.getMineAreasClosure(),
                dest.getMineAreasClosure(),
                mobileEquipment.getFeature(AssignmentFeature.class).getMineAreasClosure()
        )) && isPathExistsAndProper(
                getDynamicSchedulingPathDescriptor(source.getOutboundEntryPosition(), dest.getInboundPosition(), mobileEquipment).first()
        );
    }

    /**
     * An ore-pass loading point is overflown at or above its pass's initial capacity; a cross-dock
     * point only strictly above its own; any other destination never.
     */
    protected boolean isDynamicSchedulingDestinationOverflown(TransportationDestination destination) {
        if (destination instanceof OrePassLoadingPoint orePassLoadingPoint) {
            return Compare.moreEqualThan(
                    orePassLoadingPoint.getOrePass().getBunker().getContentsAmount(),
                    orePassLoadingPoint.getOrePass().getInitialCapacity()
            );
        } else if (destination instanceof CrossDockPoint cdp) {
            return Compare.moreThan(
                    cdp.getBunker().getContentsAmount(),
                    cdp.getInitialCapacity()
            );
        }
        return false;
    }

    /**
     * Loading idle time at the record's source up to the end of the transporter's current shift,
     * using cached single-run durations and loading durations for the loading tasks currently at
     * that source.
     */
    public double getLoadingIdleTimePercent(DynamicSchedulingRecord<?, ?, ?> dynamicSchedulingRecord, List<? extends MobileEquipment> allTransporters, List<Task> dynamicTasks, Map<Task, Double> estimatedSingleRunDurationCache) {
        // Single-run duration is computed once per task with the policy percentile, over the path
        // from the task's source to its current destination.
        return getLoadingIdleTimePercent(dynamicSchedulingRecord.transporter().getFeature(ShiftsFeature.class).getCurrentShiftInterval().endTime(),
            task -> estimatedSingleRunDurationCache.computeIfAbsent((Task) task, t -> task.getEstimatedSingleRunDuration(
                getDynamicSchedulingPathDescriptor(
                    task.getSource().getOutboundPosition(),
                    task.getCurrentDestination().getInboundPosition(),
                    task.equipment()
                ).first(),
                schedulingPolicy().getPercentile()
            )),
            task -> {
                MobileEquipment equipment;
                // A truck served by a loader that has LoadOutFeature uses the truck's loading
                // estimate for that loader; any other case uses the unit's own LoadingFeature at
                // the policy percentile.
                if ((equipment = task.equipment()) instanceof Truck truck) {
                    if (dynamicSchedulingRecord.loader() != null && dynamicSchedulingRecord.loader().hasFeature(LoadOutFeature.class)) {
                        return truck.getFeature(TruckLoadingFeature.class).getEstimatedLoadingDuration(dynamicSchedulingRecord.source(), dynamicSchedulingRecord.loader().getFeature(LoadOutFeature.class));
                    }
                }

                return task.equipment().getFeature(LoadingFeature.class).getEstimatedLoadingDuration(dynamicSchedulingRecord.source(), schedulingPolicy().getPercentile());
            },
            getCurrentLoadingTasksInTransportationSource(dynamicSchedulingRecord.source(), allTransporters, dynamicTasks));
    }

    /**
     * A new factory instance is returned on every call.
     */
    public SchedulingSlotsFactory getSchedulingSlotsFactory() {
        return new UndergroundSchedulingSlotsFactory();
    }
}
