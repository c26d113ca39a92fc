/*
 * Turns a ScenarioTemplate of tabular records into a populated Scenario model. buildScenario gets
 * an empty scenario from a subclass, then fills in the main data, shifts, blast periods and target
 * plans, builds road, rail and conveyor networks from axis points, and finally adds chargers and
 * drills. The maps keyed by identifier and the point-to-node cache are shared across these steps,
 * so materials, ore types, mine areas and arc identifiers are created once and reused. Base nodes
 * for chargers and trucks are looked up among nodes that already exist, so the networks must be
 * built before them.
 */
package com.quanotec.minetwin.application.scenariotemplate;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.geometry.geometry3d.PolylineWithZProfile;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.AxisType;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.OreOrWaste;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.application.scenariotemplate.scenariobuilding.GraphArc;
import com.quanotec.minetwin.application.scenariotemplate.scenariobuilding.GraphBuilder;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingMode;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.excel.ValueOrError;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.utils.Pair;
import com.quanotec.utils.random.Distributions;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Subclasses supply the base scenario and the drill and truck parts. Each instance keeps the
 * caches and node counter from its build, so calling buildScenario again reuses them.
 */
public abstract class ScenarioBuilder {

    /**
     * Tolerance handed to GraphBuilder for every network; it applies in the relative coordinates
     * that addGraph builds in.
     */
    private static final double GRAPH_TOLERANCE = 0.1;
    private ScenarioTemplate template;
    /**
     * Null until buildScenario runs, so every helper that goes through getScenario() may only be
     * called after that.
     */
    private Scenario scenario;

    /**
     * Caches keyed by identifier, so a name repeated in the template resolves to one model object;
     * mineArcsByIds also serves as the set of arc identifiers already taken across all networks.
     */
    protected Map<String, MineArea> mineAreas = new HashMap<>();
    protected Map<String, List<MineArc>> mineArcsByIds = new HashMap<>();
    protected Map<String, OreType> oreTypes = new HashMap<>();
    protected Map<String, Material> materials = new HashMap<>();

    protected ScenarioBuilder(ScenarioTemplate template) {
        this.template = template;
    }

    public ValueAndErrors<? extends Scenario, Object> buildScenario() {
        scenario = createBaseScenario();
        fillScenarioMainData();
        addShifts();
        addBlastPeriods();
        addTargetPlanRecords();
        //order of graphs is important
        addGraph(a -> a.map(x -> x== AxisType.ROAD).orElse(true), ArcType.ROAD);
        addGraph(a -> a.map(x -> x== AxisType.RAIL).orElse(false), ArcType.RAIL);
        addGraph(a -> a.map(x -> x== AxisType.CONVEYOR).orElse(false), ArcType.CONVEYOR);
        // Chargers come after the graphs because their base nodes are looked up among the nodes
        // created above.
        addChargersAndTypes();
        addDrillsAndTypes();

        // The error list is always empty on this path.
        return new ValueAndErrors<>(Optional.of(scenario), List.of());
    }

    /**
     * Maps each queried point to its nearest node; a point looked up before more nodes are added
     * keeps its earlier answer.
     */
    protected Map<Point3D, MineNode> nodeByPointMap = new HashMap<>();

    /**
     * Scans nodes of every type linearly. Only a strictly smaller distance replaces the current
     * best, so on a tie the earlier node wins. With no nodes it returns null, and because
     * computeIfAbsent stores no null mapping, the scan repeats on the next call.
     */
    protected MineNode getClosestNodeToPoint(Point3D point){
        return nodeByPointMap.computeIfAbsent(point, p -> {
            double closestDistance = Double.MAX_VALUE;
            MineNode closestNode = null;
            for (MineNode mn : scenario.getMineNodes()) {
                double distance = point.distanceTo(new Point3D(mn.getX(), mn.getY(), mn.getZ()));
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestNode = mn;
                }
            }
            return closestNode;
        });
    }

    protected abstract Scenario createBaseScenario();

    protected abstract void addDrillsAndTypes();

    protected abstract void addTrucksAndTypes();

    public Scenario getScenario() {
        return scenario;
    }

    /**
     * Only the first main-data record is read; without one, the dates stay unset and the
     * identifier falls back to "Scenario".
     */
    protected void fillScenarioMainData() {
        if (!template.scenarioMainDatas().isEmpty()) {
            scenario.setBeginDate(template.scenarioMainDatas().getFirst().scenarioBeginDate());
            scenario.setEndDate(template.scenarioMainDatas().getFirst().scenarioEndDate());
            scenario.setIdentifier(template.scenarioMainDatas().getFirst().name()
                    .orElse("Scenario")
            );
            scenario.setDescription(template.scenarioMainDatas().getFirst().description()
                    .orElse("")
            );
        } else {
            scenario.setIdentifier("Scenario");
        }
        scenario.setSchedulingMode(SchedulingMode.BY_TARGET);
        scenario.setBaseMapZoom(14);
    }

    /**
     * Creates one shift per record, repeating every day from its begin time.
     */
    protected void addShifts() {
        for (ShiftScheduleRecord shiftRecord : template.shiftScheduleRecords()) {
            Shift shift = DatamodelFactory.eINSTANCE.createShift();
            shift.setShiftIndex(shiftRecord.shiftIndex());
            EveryNDaysTimeSeries timeSeries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
            timeSeries.setInstantTime(shiftRecord.shiftBeginTime());
            timeSeries.setNDays(1);
            shift.setSchedule(timeSeries);
            // Shift duration is stored in hours: 22:00 to 06:00 gives 480 minutes, stored as 8.0.
            shift.setDuration(minutesBetween(
                    shiftRecord.shiftBeginTime(),
                    shiftRecord.shiftEndTime()
            ) / 60);
            scenario.getShifts().add(shift);
        }
    }

    protected void addBlastPeriods() {
        for (BlastScheduleRecord blastRecord : template.blastScheduleRecords()) {
            BlastPeriod blastPeriod = DatamodelFactory.eINSTANCE.createBlastPeriod();
            blastPeriod.setIdentifier(blastRecord.blastPeriodName());
            EveryNDaysTimeSeries timeSeries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
            timeSeries.setInstantTime(blastRecord.blastBeginTime());
            timeSeries.setNDays(1);
            blastPeriod.setTimeSeries(timeSeries);
            // Blast durations stay in minutes, unlike shift durations: 12:00 to 12:30 gives 30.
            blastPeriod.setDuration(minutesBetween(
                    blastRecord.blastBeginTime(),
                    blastRecord.blastEndTime()
            ));
            scenario.getBlastPeriods().add(blastPeriod);
        }
    }

    protected void addTargetPlanRecords() {
        for (PlanRecord pr : template.planRecords()) {
            TargetPlanRecord planRecord = DatamodelFactory.eINSTANCE.createTargetPlanRecord();
            planRecord.setBeginDate(pr.planingPeriodBeginDate());
            planRecord.setEndDate(pr.planingPeriodEndDate());
            // Only ORE maps to production; any other value of oreOrWaste becomes development.
            planRecord.setMiningType(
                    pr.oreOrWaste() == OreOrWaste.ORE ? MiningType.PRODUCTION : MiningType.DEVELOPMENT
            );
            // A missing grade or planned mass is stored as zero.
            planRecord.setQuality(pr.grade().orElse(0d));
            planRecord.setPlannedMass(pr.plannedMass().orElse(0d));
            scenario.getTargetPlanRecords().add(planRecord);
        }
    }

    /**
     * Shared by every addGraph call, so node names stay unique across the road, rail and conveyor
     * networks.
     */
    private int nodesCount;
    /**
     * Builds one network from the axes the filter accepts. Points are grouped into polylines by
     * axis id, and GraphBuilder joins them into nodes and arcs. Each node and arc is then copied
     * into the scenario with its coordinates shifted back. If no axis passes the filter, nothing
     * is added.
     */
    protected void addGraph(Predicate<Optional<AxisType>> axesFilter, ArcType arcType) {
        List<Axis> filteredAxes = template.axes().stream()
                .filter(a -> axesFilter.test(a.type())).toList();

        if(filteredAxes.isEmpty()){
            return;
        }
        //the graph is built in coordinates relative to the middle axis point and shifted back afterwards
        Axis middleAxis = new Axis(filteredAxes.get(filteredAxes.size() / 2));

        Stream<Axis> relativeAxes = filteredAxes.stream()
                .map(t -> new Axis(t.id(), t.x() - middleAxis.x(), t.y() - middleAxis.y(), t.z() - middleAxis.z(), t.type()));
        // Groups keep first-seen id order, and they are mutable ArrayLists because
        // removeVerticalAxes edits them in place.
        List<GraphArc> graphArcs = relativeAxes.collect(Collectors.groupingBy(
                Axis::id,
                LinkedHashMap::new,
                Collectors.toCollection(ArrayList::new)))
                .entrySet().stream()
                //filtering single point arcs
                .filter(a -> a.getValue().size() > 1)
                .map(entry -> new GraphArc(
                        entry.getKey(),
                        new PolylineWithZProfile(
                                removeVerticalAxes(entry.getValue()).stream()
                                        .map(a -> new Point3D(a.x(), a.y(), a.z()))
                                        .toList()
                        )
                )).toList();
        Graph<Point3D, GraphArc> graph = new GraphBuilder(
                graphArcs,
                List.of(),
                GRAPH_TOLERANCE
        ).biuldGraph();

        Map<Graph.Node, MineNode> nodesMap = new HashMap<>();
        for (Graph.Node n : graph.getNodes()) {
            MineNode mineNode = DatamodelFactory.eINSTANCE.createMineNode();
            // Node names are "Node 0", "Node 1" and so on, continuing from the previous network.
            mineNode.setIdentifier("Node " + nodesCount++);
            mineNode.setX(((Point3D)n.getValue()).getX() + middleAxis.x());
            mineNode.setY(((Point3D)n.getValue()).getY() + middleAxis.y());
            mineNode.setZ(((Point3D)n.getValue()).getZ() + middleAxis.z());
            nodesMap.put(n, mineNode);
            scenario.getMineNodes().add(mineNode);
        }

        for (Graph.Arc a : graph.getArcs()) {
            MineArc mineArc = DatamodelFactory.eINSTANCE.createMineArc();
            // The identifier is reserved against all arcs built so far, including earlier arcs in
            // this loop, so two arcs from axis id "A" become "A" and "A-1".
            mineArc.setIdentifier(getUnreservedId(mineArcsByIds.keySet(), ((GraphArc)a.getValue()).id()));
            mineArc.setSourceNode(nodesMap.get(a.getSource()));
            mineArc.setDestNode(nodesMap.get(a.getDest()));
            mineArc.setType(arcType);
            mineArc.setBidirectional(true);
            // Only the inner points become bendpoints, because the polyline's endpoints are
            // already the source and destination nodes.
            for (Point3D bp : ((GraphArc)a.getValue()).polyline().getInnerPoints()) {
                Bendpoint bendPoint = DatamodelFactory.eINSTANCE.createBendpoint();
                bendPoint.setX(bp.getX() + middleAxis.x());
                bendPoint.setY(bp.getY() + middleAxis.y());
                bendPoint.setZ(bp.getZ() + middleAxis.z());
                mineArc.getBendpoints().add(bendPoint);
            }
            mineArcsByIds.computeIfAbsent(mineArc.getIdentifier(), x -> new ArrayList<>()).add(mineArc);
            scenario.getMineArcs().add(mineArc);
        }
    }

    /**
     * Flags each interior point that has the same x and y as the point before it but a different
     * z. The first and last points are never flagged. Each comparison uses the unedited list, so
     * for (0,0,0), (0,0,5), (0,0,9), (10,0,9) both middle points go, leaving (0,0,0), (10,0,9).
     */
    private List<Axis> removeVerticalAxes(List<Axis> value) {
        Set<Axis> axesForRemove = new HashSet<>();
        for (int i = 1; i < value.size() - 1; i++) {
            Axis prevPoint = value.get(i - 1);
            Axis currentPoint = value.get(i);

            if(prevPoint.x() - currentPoint.x()== 0 &&
                    prevPoint.y() - currentPoint.y()== 0 &&
                    prevPoint.z() - currentPoint.z() != 0
            ){
                axesForRemove.add(currentPoint);
            }
        }
        // removeAll drops every element equal to a flagged one, and the list passed in is changed
        // as well as returned.
        value.removeAll(axesForRemove);
        return value;
    }

    /**
     * Appends "-1" until the id is free: with "A" and "A-1" taken, the result is "A-1-1".
     */
    private String getUnreservedId (Set<String> reservedIds, String id){
        if(reservedIds.contains(id)){
            return getUnreservedId(reservedIds, id + "-1");
        }
        return id;
    }

    /**
     * Parses each raw value as a double and drops the ones that fail. The material is still
     * created, as a substance, before parsing, so {"Cu":"1.5","Fe":"x"} gives {Cu=1.5}, yet both
     * materials join the scenario. Distinct keys always yield distinct materials, so toMap meets
     * no duplicates.
     */
    protected Map<Material, Double> miningFrontContents(Map<String, String> rawContents) {
        return rawContents.entrySet().stream()
                .map(entry -> Pair.of(
                        materials.computeIfAbsent(entry.getKey(), x -> createMaterial(x, MaterialType.SUBSTANCE)),
                        ValueOrError.attempt(() -> Double.parseDouble(entry.getValue()))
                ))
                //removing not double values
                .filter(p -> p.second().value().isPresent())
                .collect(Collectors.toMap(Pair::first, p -> p.second().value().orElseThrow()));
    }

    /**
     * Adds the material to the scenario right away; callers also cache it in materials.
     */
    protected Material createMaterial(String id, MaterialType type) {
        Material material = DatamodelFactory.eINSTANCE.createMaterial();
        material.setIdentifier(id);
        material.setMaterialType(type);
        getScenario().getMaterials().add(material);
        return material;
    }

    /**
     * Splits on commas and trims each part. Unknown names become new production ore types; repeats
     * reuse the cached one, so "A, B,A" returns three entries but creates only two types.
     */
    protected List<OreType> oreTypes(String commaSeparatedList) {
        return Arrays.asList(commaSeparatedList.split(",")).stream()
                .map(String::strip)
                .map(otName -> oreTypes.computeIfAbsent(otName, newOtName -> createOreType(newOtName,
                        MiningType.PRODUCTION)))
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Registers the new area with the scenario; mineAreas(String) caches it by id.
     */
    protected MineArea createMineArea(String id) {
        MineArea mineArea = DatamodelFactory.eINSTANCE.createMineArea();
        mineArea.setIdentifier(id);
        getScenario().getMineAreas().add(mineArea);
        return mineArea;
    }

    protected OreType createOreType(String id, MiningType miningType) {
        var oreType = DatamodelFactory.eINSTANCE.createOreType();
        oreType.setIdentifier(id);
        oreType.setMiningType(miningType);
        getScenario().getOreTypes().add(oreType);
        return oreType;
    }

    /**
     * Same split-and-trim rule as oreTypes, creating each unknown area once.
     */
    protected List<MineArea> mineAreas(String commaSeparatedList) {
        return Arrays.asList(commaSeparatedList.split(",")).stream()
                .map(String::strip)
                .map(id -> mineAreas.computeIfAbsent(id, this::createMineArea))
                .toList();
    }

    /**
     * Unlike getClosestNodeToPoint, it is not cached and only considers nodes whose type is in the
     * given list. It returns null when none match.
     */
    protected MineNode getNodeBy3DPoint(Point3D point, ArcType... availableArcType){
        return getScenario().getMineNodes().stream()
                .filter(n -> Arrays.asList(availableArcType).contains(n.getMineNodeType()))
                .min(Comparator.comparingDouble(n ->
                        new Point3D(n.getX(), n.getY(), n.getZ()).distanceTo(point)))
                .orElse(null);
    }

    /**
     * Missing values default to a constant fill factor of 1, availability 1 and no mine areas. A
     * missing base coordinate counts as 0, and the nearest node to that point becomes the base.
     */
    protected void createTruck(TruckType truckType, Truck truckRecord) {
        var truck = DatamodelFactory.eINSTANCE.createTruck();
        truck.setIdentifier(truckRecord.id());
        truck.setTruckType(truckType);
        truck.setFillFactor(truckRecord.fillFactor().orElse(new ConstantRealDistribution(1)));
        truck.setAvailability(truckRecord.availability().orElse(1d));
        truck.getMineAreas().addAll(truckRecord.mineAreas().map(this::mineAreas).orElse(List.of()));

        truck.setBaseNode(getClosestNodeToPoint(
                new Point3D(
                        truckRecord.baseX().orElse(0d),
                        truckRecord.baseY().orElse(0d),
                        truckRecord.baseZ().orElse(0d)
                )
        ));

        getScenario().getTrucks().add(truck);
    }

    /**
     * Chargers that agree on all five fields of chargerTypeKey share one ChargerType, built from
     * the first charger in the group; groups keep the template's order.
     */
    protected void addChargersAndTypes() {
        LinkedHashMap<String, List<Charger>> chargersByTypes = template.chargers().stream()
                .collect(Collectors.groupingBy(
                        this::chargerTypeKey,
                        LinkedHashMap::new, Collectors.toList()
                ));

        for (var entry : chargersByTypes.entrySet()) {
            Charger sample = entry.getValue().getFirst();
            // Any setup-mode text containing "meter", in any case, selects per-depth charging;
            // everything else is per well.
            var mode = sample.сhargingDurationSetupMode().toLowerCase().contains("meter")
                    ? ChargingDurationSetupMode.PER_WELL_DEPTH
                    : ChargingDurationSetupMode.PER_WELL;

            var chargerType = DatamodelFactory.eINSTANCE.createChargerType();
            // The name is the type plus the mode name, made unique against charger types already
            // in the scenario, so two groups with the same type and mode differ only by a "_1"
            // suffix.
            chargerType.setIdentifier(getUniqueIdentifier(
                    sample.type() + "-" + mode.getName(),
                    ChargerType.class)
            );
            chargerType.setSpeed(sample.speed());
            chargerType.setSetupDuration(sample.setupDuration());
            chargerType.setChargingDurationSetupMode(mode);
            // The same well-charging duration goes into whichever field matches the chosen mode.
            if (mode == ChargingDurationSetupMode.PER_WELL_DEPTH) {
                chargerType.setChargingDurationPerWellDepth(sample.wellChargingDuration());
            } else {
                chargerType.setWellChargingDuration(sample.wellChargingDuration());
            }

            this.getScenario().getChargerTypes().add(chargerType);

            for (var c : entry.getValue()) {
                var charger = DatamodelFactory.eINSTANCE.createCharger();
                charger.setIdentifier(c.id());
                charger.setChargerType(chargerType);
                charger.setAvailability(c.availability().orElse(1d));
                charger.getMineAreas().addAll(
                        c.mineAreas().map(this::mineAreas).orElse(List.of())
                );
                // The base node is the nearest node to the given point, with a missing coordinate
                // counting as 0, and it is shared through the point cache.
                charger.setBaseNode(getClosestNodeToPoint(
                        new Point3D(
                                c.baseX().orElse(0d),
                                c.baseY().orElse(0d),
                                c.baseZ().orElse(0d)
                        )
                ));
                this.getScenario().getChargers().add(charger);
            }
        }
    }

    /**
     * Collects the identifiers of objects of the given class held directly by the scenario. The
     * name is returned unchanged if free, otherwise "_1", "_2" and so on are appended until a free
     * one is found: with "X" and "X_1" taken, the result is "X_2".
     */
    protected String getUniqueIdentifier(String possibleName, Class<?> clazz) {
        Collection<?> objectsOfClazz = getObjectsOfClass(clazz);
        Set<String> existingNames = objectsOfClazz.stream()
                .filter(clazz::isInstance)
                .map(obj -> {
                    if (obj instanceof EObject) {
                        EStructuralFeature idFeature = DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER;
                        if (idFeature != null) {
                            Object value = ((EObject) obj).eGet(idFeature);
                            return value instanceof String ? (String) value : null;
                        }
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        if (!existingNames.contains(possibleName)) {
            return possibleName;
        }

        String baseName = possibleName;
        String candidate;
        int counter = 1;

        do {
            candidate = baseName + "_" + counter;
            counter++;
        } while (existingNames.contains(candidate));

        return candidate;
    }

    /**
     * Looks one level deep, through every containment reference of the scenario, whether single-
     * or many-valued; nested objects are not visited.
     */
    private Collection<?> getObjectsOfClass(Class<?> clazz) {
        List<Object> result = new ArrayList<>();
        EObject container = scenario;
        for (EReference reference : container.eClass().getEAllReferences()) {
            if (reference.isContainment()) {
                Object value = container.eGet(reference);
                if (value instanceof Collection) {
                    for (Object item : (Collection<?>) value) {
                        if (clazz.isInstance(item)) {
                            result.add(item);
                        }
                    }
                } else if (clazz.isInstance(value)) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * Places both times on one fixed date and moves the end to the next day when it is earlier, so
     * overnight spans come out positive; equal times give 0.
     */
    protected static double minutesBetween(LocalTime start, LocalTime end) {
        LocalDate anchorDate = LocalDate.of(2000, 1, 1);
        LocalDateTime startDateTime = start.atDate(anchorDate);
        LocalDateTime endDateTime = end.atDate(anchorDate);
        if (end.isBefore(start))
            endDateTime = endDateTime.plusDays(1);
        return java.time.Duration.between(startDateTime, endDateTime).toMinutes();
    }

    /**
     * Distributions are compared through their string form, so only chargers whose five fields
     * print the same share a key.
     */
    private String chargerTypeKey(Charger c) {
        return "%s|%s|%s|%s|%s".formatted(
                c.type(),
                c.speed(),
                Distributions.toString(c.setupDuration()),
                c.сhargingDurationSetupMode(),
                Distributions.toString(c.wellChargingDuration())
        );
    }
}
