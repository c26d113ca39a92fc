/*
 * Builds a haulage schedule for one interval by assigning loaders to source locations and trucks
 * to routes one alternative at a time, and turning each assignment into timed loading and haulage
 * slots. Input comes through the setters and add methods. createAlternatives proposes the next
 * assignments, assignEquipment records one, and calculateSlotsForAssignment works out the slots it
 * replaces and brings. That method only returns them; the slot lists change only through addSlot
 * and removeSlot. Haulage is capped by the stock the source's flow profile still holds, and route
 * rates come from simulations cached per route and fleet. postScheduleCalculation then groups each
 * truck's haulage slots into tasks; until it runs, haulageTasks returns empty lists.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.equipment.FleetConfiguration;
import com.quanotec.minetwin.openpit.scheduling.equipment.FleetConfigurationKey;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.minetwin.openpit.scheduling.slots.HaulageSlot;
import com.quanotec.minetwin.openpit.scheduling.slots.LoadingSlot;
import com.quanotec.minetwin.openpit.scheduling.slots.SchedulingSlot;
import com.quanotec.minetwin.openpit.scheduling.slots.UnavailabilitySlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A haulage schedule over one interval: locations holding material, routes between them, loaders
 * assigned to locations and trucks assigned to routes. Alternatives add one loader or one truck at
 * a time; the slots of a route (what each truck hauls and each loader loads) come from a
 * {@link HaulageSimulation} of the route's fleet, limited by the material left at the source.
 */
public class Schedule {

    /** The slots an assignment replaces and the slots it brings. */
    public record AssignmentUpdateResult(List<SchedulingSlot> slotsToRemove, List<SchedulingSlot> slotsToAdd) {
    }

    /** Consecutive haulage slots of one truck on one route, handed to the simulation as one task. */
    public record ScheduledHaulageTask(Truck truck, Location source, Location destination, List<HaulageSlot> haulageSlots) {

        /**
         * getFirst needs a non-empty list; tasks built by task() always get one, since it is only
         * called with a non-empty run of slots.
         */
        public double beginTime() {
            return haulageSlots.getFirst().min();
        }

        public double haulageMass() {
            return haulageSlots.stream().mapToDouble(HaulageSlot::haulageMass).sum();
        }

        /**
         * Adds every slot's material into a fresh accumulator, so the result spans the whole task.
         */
        public Accumulator<Material> haulageMaterial() {
            Accumulator<Material> material = new Accumulator<>();
            haulageSlots.forEach(s -> material.add(s.haulageMaterial()));
            return material;
        }
    }

    private final int id;
    private Interval interval;
    /**
     * Keyed by mining type. A type with no entry counts as 0 when the linear targets are computed.
     */
    private final Map<MiningType, Double> targetMass = new HashMap<>();
    private final Map<MiningType, Double> minedMass = new HashMap<>();
    private double targetGrade;
    private double minedMassGrade;
    /**
     * Passed only to the production solver; the development solver gets no grade.
     */
    private double gradeDeviation = 0.01;
    private TargetAdherenceType targetAdherenceType = TargetAdherenceType.MAX_MASS_PRECISE_GRADE;

    private final List<Location> locations = new ArrayList<>();
    /**
     * Time windows in which a source can't be loaded. They are cut from the available time of
     * every assignment at that source.
     */
    private final Map<Location, IntervalSet> locationUnavailability = new HashMap<>();
    private final List<Truck> trucks = new ArrayList<>();
    private final List<Loader> loaders = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    /**
     * Each slot takes its id from nextSlotId, the counter shared with haulage and loading slots.
     */
    private final Map<Equipment, List<UnavailabilitySlot>> unavailabilities = new HashMap<>();
    private final List<AssignmentConstraint> assignmentConstraints = new ArrayList<>();

    /**
     * Not final because copy() installs the caller's map here. Copies given one map reuse each
     * other's simulations, keyed by route and fleet.
     */
    private Map<Pair<Route, FleetConfigurationKey>, HaulageSimulation> simulations = new ConcurrentHashMap<>();
    /**
     * Filled lazily by flowProfile. Copies start without profiles, so their stock starts again
     * from the initial stock.
     */
    private final Map<Location, FlowProfile<Material>> flowProfiles = new HashMap<>();
    /**
     * Each slot sits under its owner: haulage slots under their truck, loading slots under their
     * loader. The linked map keeps equipment in first-insertion order.
     */
    private final Map<Equipment, List<SchedulingSlot>> slots = new LinkedHashMap<>();
    private final Map<Location, List<Loader>> assignedLoaders = new HashMap<>();
    private final Map<Route, List<Truck>> assignedTrucks = new HashMap<>();
    /**
     * Refreshed only by updateCache; a route never refreshed reads as 0.
     */
    private final Map<Route, Double> massByRoutesScheduled = new HashMap<>();
    /**
     * Stays null until the first getMassByRoutesLinearResult call, then holds the solved masses
     * for the rest of this schedule's life.
     */
    private Map<Route, Double> massByRoutesLinearResult;
    /**
     * Rebuilt only by postScheduleCalculation.
     */
    private final Map<Truck, List<ScheduledHaulageTask>> haulageTasks = new LinkedHashMap<>();
    private int nextAlternativeId;
    private int nextSlotId;

    public Schedule(int id) {
        this.id = id;
    }

    /**
     * A fresh schedule over the same input (interval, targets, locations, routes, equipment and
     * constraints) with nothing assigned; the simulations map is shared between the copies.
     */
    public Schedule copy(int id, Map<Pair<Route, FleetConfigurationKey>, HaulageSimulation> simulations) {
        // Lists and maps are new containers holding the same location, route and equipment
        // objects. Assignments, slots, flow profiles, cached masses and tasks stay empty in the
        // copy.
        Schedule copy = new Schedule(id);
        copy.interval = interval;
        copy.targetMass.putAll(targetMass);
        copy.minedMass.putAll(minedMass);
        copy.targetGrade = targetGrade;
        copy.minedMassGrade = minedMassGrade;
        copy.gradeDeviation = gradeDeviation;
        copy.targetAdherenceType = targetAdherenceType;
        copy.locations.addAll(locations);
        copy.locationUnavailability.putAll(locationUnavailability);
        copy.trucks.addAll(trucks);
        copy.loaders.addAll(loaders);
        copy.routes.addAll(routes);
        // Each list is copied, so addUnavailability on the copy leaves this schedule's lists
        // unchanged.
        unavailabilities.forEach((e, l) -> copy.unavailabilities.put(e, new ArrayList<>(l)));
        copy.assignmentConstraints.addAll(assignmentConstraints);
        copy.simulations = simulations;
        return copy;
    }

    public int id() {
        return id;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public void setTargetMass(MiningType miningType, double mass) {
        targetMass.put(miningType, mass);
    }

    public void setMinedMass(MiningType miningType, double mass) {
        minedMass.put(miningType, mass);
    }

    public void setTargetGrade(double targetGrade) {
        this.targetGrade = targetGrade;
    }

    public void setMinedMassGrade(double minedMassGrade) {
        this.minedMassGrade = minedMassGrade;
    }

    public void setGradeDeviation(double gradeDeviation) {
        this.gradeDeviation = gradeDeviation;
    }

    public void setTargetAdherenceType(TargetAdherenceType targetAdherenceType) {
        this.targetAdherenceType = targetAdherenceType;
    }

    public void addLocation(Location location) {
        locations.add(location);
    }

    public void setLocationUnavailability(Location location, IntervalSet unavailability) {
        locationUnavailability.put(location, unavailability);
    }

    public void addTruck(Truck truck) {
        trucks.add(truck);
    }

    public void addLoader(Loader loader) {
        loaders.add(loader);
    }

    public void addRoute(Route route) {
        routes.add(route);
    }

    /**
     * Every slot kind draws from the same counter, so slot ids within one schedule don't repeat.
     */
    public void addUnavailability(Equipment equipment, double beginTime, double endTime, String description) {
        unavailabilities.computeIfAbsent(equipment, e -> new ArrayList<>())
                .add(new UnavailabilitySlot(nextSlotId++, Interval.of(beginTime, endTime), equipment, description));
    }

    /** The loader is asked to work at the location: its alternatives there come first. */
    public void addLoaderAssignment(Loader loader, Location location) {
        // createAlternatives reads these constraints. A loader with any constraint is offered only
        // at its asked-for locations.
        assignmentConstraints.add(new LoaderAssignment(loader, location));
    }

    public List<AssignmentConstraint> assignmentConstraints() {
        return assignmentConstraints;
    }

    public List<Route> routes() {
        return routes;
    }

    public List<Truck> trucks() {
        return trucks;
    }

    public List<Loader> loaders() {
        return loaders;
    }

    public List<Loader> assignedLoaders(Location location) {
        // The default is an immutable empty list, so callers must not add to what they get back.
        return assignedLoaders.getOrDefault(location, List.of());
    }

    public List<Truck> assignedTrucks(Route route) {
        return assignedTrucks.getOrDefault(route, List.of());
    }

    /**
     * The cumulative material at the location: its initial stock at the interval begin, minus what
     * haulage takes out and plus what it brings.
     */
    public FlowProfile<Material> flowProfile(Location location) {
        // Needs setInterval first, since the profile opens with a step of the location's initial
        // stock at the interval begin.
        return flowProfiles.computeIfAbsent(location, l -> new FlowProfile<Material>()
                .addStepChange(interval.min(), l.initialStock()));
    }

    /** Haulage moves the material evenly over the slot. */
    public void addLocationFlowProfile(Location location, Accumulator<Material> material, HaulageSlot slot) {
        // The material is spread as a rate over the slot. For example, 50 over a slot from 0.2 to
        // 0.7 (length 0.5) adds 100 per hour. A zero-length slot gets one step change at its begin
        // instead, which avoids dividing by zero.
        if (slot.length() > 0) {
            flowProfile(location).addRate(Interval.of(slot.min(), slot.max()), material.getMultiplied(1 / slot.length()));
        } else {
            flowProfile(location).addStepChange(slot.min(), material);
        }
    }

    public void addSlot(SchedulingSlot slot) {
        slots.computeIfAbsent(owner(slot), e -> new ArrayList<>()).add(slot);
    }

    public void removeSlot(SchedulingSlot slot) {
        // A slot whose owner has no list is removed from a throwaway list, so nothing happens.
        slots.getOrDefault(owner(slot), new ArrayList<>()).remove(slot);
    }

    private Equipment owner(SchedulingSlot slot) {
        // Any slot that is not a HaulageSlot is cast to LoadingSlot. Only haulage and loading
        // slots can therefore be added or removed here.
        return slot instanceof HaulageSlot hs ? hs.truck() : ((LoadingSlot) slot).loader();
    }

    public void assignEquipment(Alternative alternative) {
        // Other kinds of alternatives change no assignment.
        if (alternative instanceof LoaderAssignmentAlternative la) {
            assignedLoaders.computeIfAbsent(la.location(), l -> new ArrayList<>()).add(la.loader());
        } else if (alternative instanceof TruckAssignmentAlternative ta) {
            assignedTrucks.computeIfAbsent(ta.route(), r -> new ArrayList<>()).add(ta.truck());
        }
    }

    /** Refreshes the scheduled mass of the route after its slots changed. */
    public void updateCache(Equipment equipment, Route route) {
        // Sums the haulage mass of every truck's slots on the route. Call it after the route's
        // slots change, or getMassByRoutesScheduled reads stale values.
        massByRoutesScheduled.put(route, haulageSlots(route).stream().mapToDouble(HaulageSlot::haulageMass).sum());
    }

    public double getMassByRoutesScheduled(Route route) {
        return massByRoutesScheduled.getOrDefault(route, 0.0);
    }

    /**
     * The mass each route should haul by the linear program: production routes toward the
     * production target and grade, development routes toward the development target. Routes on
     * which no ore gets mined have no target.
     */
    public double getMassByRoutesLinearResult(Route route) {
        // Computed once for all routes. Targets, mined masses or routes set after the first call
        // don't change the result.
        if (massByRoutesLinearResult == null) {
            massByRoutesLinearResult = new HashMap<>();
            LinearTaskSolver production = new LinearTaskSolver(targetAdherenceType,
                    targetMass.getOrDefault(MiningType.PRODUCTION, 0.0), targetGrade,
                    minedMass.getOrDefault(MiningType.PRODUCTION, 0.0), minedMassGrade);
            production.setGradeDeviation(gradeDeviation);
            // Development gets only the mass still to mine. For example, a target of 500 with 200
            // already mined leaves 300.
            LinearTaskSolver development = new LinearTaskSolver(targetAdherenceType,
                    targetMass.getOrDefault(MiningType.DEVELOPMENT, 0.0) - minedMass.getOrDefault(MiningType.DEVELOPMENT, 0.0));
            for (Route r : routes) {
                Accumulator<Material> stock = r.source().initialStock();
                // Skipped routes never reach a solver, so they read as 0 below.
                if (!r.oreGettingMined() || stock.getSum() <= 0) {
                    continue;
                }
                // The mining type is taken from the first material in the source stock. The grade
                // is Material.getSubstance divided by the stock's total; a substance of 30 in a
                // 300 stock gives 0.1.
                MiningType miningType = stock.getElements().iterator().next().getOreType().getMiningType();
                (miningType == MiningType.PRODUCTION ? production : development)
                        .addRoutes(r, stock.getSum(), Material.getSubstance(stock) / stock.getSum());
            }
            // Each route went to one solver only, so the two results don't overlap.
            massByRoutesLinearResult.putAll(production.solve());
            massByRoutesLinearResult.putAll(development.solve());
        }
        return massByRoutesLinearResult.getOrDefault(route, 0.0);
    }

    /**
     * Lower index for locations nearer the start of the material flow: a location no route leads
     * to has 0, a route's destination one more than its source.
     */
    public int topoIndex(Location location) {
        return topoIndex(location, new HashSet<>());
    }

    private int topoIndex(Location location, Set<Location> visited) {
        // A location already on the current path counts as 0, which ends the recursion on cyclic
        // routes.
        if (!visited.add(location)) {
            return 0;
        }
        // Each incoming route gets its own copy of the path, so a location reached along two
        // branches is still counted on both. With routes A→B and B→C, A is 0, B is 1 and C is 2.
        return routes.stream().filter(r -> r.destination() == location)
                .mapToInt(r -> topoIndex(r.source(), new HashSet<>(visited)) + 1).max().orElse(0);
    }

    /**
     * A loader may go to a location that a route leaves from (to its asked-for locations only, if
     * it has any); a truck may join a route whose source has loaders. Each loader is assigned once;
     * a truck joins another route while the interval holds time that its haulage leaves free.
     */
    public Collection<Alternative> createAlternatives() {
        List<Alternative> alternatives = new ArrayList<>();
        Set<Loader> busyLoaders = new HashSet<>();
        // A loader assigned to any location is skipped, so each loader gets at most one
        // assignment.
        assignedLoaders.values().forEach(busyLoaders::addAll);
        // Only locations some route leaves from can take a loader, each listed once.
        List<Location> sources = routes.stream().map(Route::source).distinct().toList();
        for (Loader loader : loaders) {
            if (busyLoaders.contains(loader)) {
                continue;
            }
            List<Location> asked = assignmentConstraints.stream().filter(c -> c.getEquipment() == loader)
                    .map(AssignmentConstraint::getLocation).toList();
            for (Location location : sources) {
                // Three checks apply: the location must be asked for (or the loader asked for
                // nowhere), the mine areas must match, and the location must have room under its
                // maxLoadersCount.
                if ((asked.isEmpty() || asked.contains(location)) && matchMineAreas(loader, location)
                        && assignedLoaders(location).size() < location.maxLoadersCount()) {
                    alternatives.add(new LoaderAssignmentAlternative(nextAlternativeId++, this, loader, location, interval));
                }
            }
        }
        for (Truck truck : trucks) {
            // A truck is skipped when its slots cover the whole interval. For example, slots over
            // 0–12 in a 0–12 interval leave zero length.
            if (new IntervalSet(List.of(interval)).exclusion(new IntervalSet(slots.getOrDefault(truck, List.of()))).isZeroLength()) {
                continue;
            }
            for (Route route : routes) {
                // A truck needs a route it isn't on yet, whose source already has a loader, with
                // mine areas matching both ends.
                if (!assignedTrucks(route).contains(truck) && !assignedLoaders(route.source()).isEmpty()
                        && matchMineAreas(truck, route.source())
                        && matchMineAreas(truck, route.destination())) {
                    alternatives.add(new TruckAssignmentAlternative(nextAlternativeId++, this, truck, route, interval));
                }
            }
        }
        return alternatives;
    }

    private boolean matchMineAreas(Equipment equipment, Location location) {
        // A null or empty area set on either side means no restriction. Otherwise the two must
        // share at least one area.
        return equipment.mineAreas() == null || location.mineAreasClosure() == null || equipment.mineAreas().isEmpty()
                || location.mineAreasClosure().isEmpty()
                || equipment.mineAreas().stream().anyMatch(location.mineAreasClosure()::contains);
    }

    /**
     * The slots of the route when the given loaders and trucks work on it during the interval,
     * outside the unavailability of the location and of the equipment and outside the trucks'
     * haulage on other routes. The fleet's rates come from the haulage simulation; the haulage
     * ends when the source has given what it still holds, which leaves the rest of the interval free.
     */
    public AssignmentUpdateResult calculateSlotsForAssignment(Route route, Interval interval, List<Loader> routeLoaders,
                                                              List<Truck> routeTrucks) {
        // The assignment is recomputed from scratch: the loaders' loading slots at this source and
        // the trucks' slots on this route are all replaced.
        List<SchedulingSlot> slotsToRemove = new ArrayList<>();
        routeLoaders.forEach(l -> slots.getOrDefault(l, List.of()).stream()
                .filter(s -> ((LoadingSlot) s).location() == route.source()).forEach(slotsToRemove::add));
        routeTrucks.forEach(t -> slotsToRemove.addAll(haulageSlots(t, route)));

        // Time left after removing the source's unavailability and every listed loader's
        // unavailability, so loading happens only while all of these loaders can work.
        IntervalSet available = new IntervalSet(List.of(interval))
                .exclusion(locationUnavailability.getOrDefault(route.source(), IntervalSet.EMPTY));
        for (Loader loader : routeLoaders) {
            available = available.exclusion(new IntervalSet(unavailabilities.getOrDefault(loader, List.of())));
        }
        available = available.withoutZeroIntervals();

        FleetConfiguration fleet = FleetConfiguration.of(routeLoaders, routeTrucks);
        // Built with the length of this schedule's interval, not the interval passed in. Once
        // cached, it serves every later call with the same route and fleet key.
        HaulageSimulation simulation = simulations.computeIfAbsent(Pair.of(route, FleetConfigurationKey.of(fleet)),
                k -> new HaulageSimulation(route, fleet, this.interval.length()));

        Map<Truck, IntervalSet> truckIntervals = new LinkedHashMap<>();
        PiecewiseFunction plannedMass = new PiecewiseFunction();
        for (Truck truck : routeTrucks) {
            // A truck's own slots on this route stay out of the exclusion, since they are the ones
            // being replaced.
            IntervalSet truckAvailable = available.exclusion(new IntervalSet(unavailabilities.getOrDefault(truck, List.of())))
                    .exclusion(new IntervalSet(slots.getOrDefault(truck, List.of()).stream()
                            .filter(s -> s instanceof HaulageSlot hs && hs.route() != route).toList()))
                    .withoutZeroIntervals();
            truckIntervals.put(truck, truckAvailable);
            // plannedMass becomes the cumulative mass the trucks would haul: each truck adds its
            // type's rate over its free time.
            truckAvailable.intervals().forEach(i -> plannedMass.addRate(i, simulation.haulageRatePerTruckType(truck.type())));
        }
        // The mass of the replaced slots goes back to the source, since they are being recomputed.
        double releasedMass = slotsToRemove.stream().filter(HaulageSlot.class::isInstance)
                .mapToDouble(s -> ((HaulageSlot) s).haulageMass()).sum();
        // This is the stock the source still holds at the interval end, plus the released mass,
        // floored at 0.
        double sourceMass = Math.max(0, flowProfile(route.source()).sumValueAt(this.interval.max()) + releasedMass);
        // Haulage runs from the interval begin until the planned cumulative mass reaches the
        // source stock. Two trucks at 400 per hour each reach 300 after 0.375 h. The rest of the
        // interval stays free.
        IntervalSet haulageTime = IntervalSet.of(this.interval.min(),
                plannedMass.firstArgumentWithValueMoreEqualThan(sourceMass, this.interval.min()));
        // The loaders' time is cut to the same haulage span.
        available = available.intersection(haulageTime).withoutZeroIntervals();
        // Each haulage slot carries the source's composition. An empty stock gives an empty
        // accumulator instead of normalizing a zero sum.
        Accumulator<Material> normalizedMaterial = route.source().initialStock().getSum() > 0
                ? route.source().initialStock().getNormalized() : new Accumulator<>();

        List<SchedulingSlot> slotsToAdd = new ArrayList<>();
        truckIntervals.forEach((truck, truckAvailable) -> {
            double rate = simulation.haulageRatePerTruckType(truck.type());
            for (Interval i : truckAvailable.intersection(haulageTime).intervals()) {
                // Pieces whose mass is not more than zero by Compare.moreThan get no slot.
                if (Compare.moreThan(rate * i.length(), 0)) {
                    // Mass is the rate times the length, e.g. 400 per hour over 0.375 h gives 150.
                    slotsToAdd.add(new HaulageSlot(nextSlotId++, i, truck, route, rate, rate * i.length(), normalizedMaterial));
                }
            }
        });
        for (Loader loader : routeLoaders) {
            double loadingRate = simulation.loadingRatePerLoader(loader.type());
            double timeFraction = simulation.loadingTimeFractionPerLoader(loader.type());
            // Every loader gets one slot per available piece, all on the same pieces, with its
            // type's rate and time fraction.
            for (Interval i : available.intervals()) {
                slotsToAdd.add(new LoadingSlot(nextSlotId++, i, route.source(), loader, loadingRate, timeFraction));
            }
        }
        return new AssignmentUpdateResult(slotsToRemove, slotsToAdd);
    }

    private List<HaulageSlot> haulageSlots(Truck truck, Route route) {
        // Routes are matched by identity, not equals.
        return slots.getOrDefault(truck, List.of()).stream().filter(HaulageSlot.class::isInstance)
                .map(HaulageSlot.class::cast).filter(s -> s.route() == route).toList();
    }

    private List<HaulageSlot> haulageSlots(Route route) {
        // Only trucks added to this schedule are searched.
        return trucks.stream().flatMap(t -> haulageSlots(t, route).stream()).toList();
    }

    /** Joins each truck's consecutive slots on one route, gap or no gap, into the tasks the simulation gets. */
    public void postScheduleCalculation() {
        // Cleared first, so each call reflects the current slots only.
        haulageTasks.clear();
        for (Truck truck : trucks) {
            List<ScheduledHaulageTask> tasks = new ArrayList<>();
            List<HaulageSlot> truckSlots = slots.getOrDefault(truck, List.of()).stream()
                    .filter(HaulageSlot.class::isInstance).map(HaulageSlot.class::cast)
                    .sorted((a, b) -> Double.compare(a.min(), b.min())).toList();
            List<HaulageSlot> current = new ArrayList<>();
            for (HaulageSlot slot : truckSlots) {
                // A new task starts only when the route changes, so slots on one route stay
                // together even with gaps. Slots A 0–1, A 2–3, B 3–4, A 5–6 give three tasks.
                if (!current.isEmpty() && current.getLast().route() != slot.route()) {
                    tasks.add(task(truck, current));
                    current = new ArrayList<>();
                }
                current.add(slot);
            }
            if (!current.isEmpty()) {
                tasks.add(task(truck, current));
            }
            haulageTasks.put(truck, tasks);
        }
    }

    private ScheduledHaulageTask task(Truck truck, List<HaulageSlot> slots) {
        Route route = slots.getFirst().route();
        // List.copyOf gives the task an unmodifiable list, so the caller can go on building a
        // fresh one.
        return new ScheduledHaulageTask(truck, route.source(), route.destination(), List.copyOf(slots));
    }

    public List<ScheduledHaulageTask> haulageTasks(Truck truck) {
        return haulageTasks.getOrDefault(truck, List.of());
    }

    /** The loader's loading slots, consecutive ones at one location joined into one, gap or no gap. */
    public List<LoadingSlot> mergedByTaskLoaderSlots(Loader loader) {
        List<LoadingSlot> merged = new ArrayList<>();
        slots.getOrDefault(loader, List.of()).stream().map(LoadingSlot.class::cast)
                .sorted((a, b) -> Double.compare(a.min(), b.min())).forEach(slot -> {
                    LoadingSlot last = merged.isEmpty() ? null : merged.getLast();
                    if (last != null && last.location() == slot.location()) {
                        // The joined slot spans the gap too. Its rate is the summed mass over the
                        // joined length: 100 over 0–1 and 100 over 2–3 give 200 over 0–3, about
                        // 66.7 per hour. It keeps the first slot's id and the larger time
                        // fraction.
                        double mass = last.loadingMass() + slot.loadingMass();
                        Interval joined = Interval.of(last.min(), slot.max());
                        merged.set(merged.size() - 1, new LoadingSlot(last.id(), joined, last.location(), loader,
                                mass / joined.length(), Math.max(last.loadingTimeFraction(), slot.loadingTimeFraction())));
                    } else {
                        merged.add(slot);
                    }
                });
        return merged;
    }

    public double getMassByLoaderScheduled(Loader loader) {
        // Every slot under a loader is cast to LoadingSlot, so loaders must own loading slots
        // only.
        return slots.getOrDefault(loader, List.of()).stream().mapToDouble(s -> ((LoadingSlot) s).loadingMass()).sum();
    }

    public double getTotalScheduledMass() {
        // Counts haulage slots only, so loading is not counted twice.
        return slots.values().stream().flatMap(List::stream).filter(HaulageSlot.class::isInstance)
                .mapToDouble(s -> ((HaulageSlot) s).haulageMass()).sum();
    }
}
