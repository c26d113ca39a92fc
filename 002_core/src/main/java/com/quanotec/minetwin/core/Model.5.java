package com.quanotec.minetwin.core;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.minetwin.core.energy.battery.types.FixedBatteryType;
import com.quanotec.minetwin.core.energy.battery.types.SwappableBatteryType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayRecord;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.random.Distributions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.RandomGeneratorFactory;
import org.eclipse.emf.common.util.EList;

public abstract class Model extends com.quanotec.engine.Model {
    protected double x;
    protected double y;
    protected MineRoadsEnvironment roadsEnvironment;
    protected TrainsEnvironment trainsEnvironment;
    protected Accumulator<Material> materialsSample;
    protected List<Zone> zones = new ArrayList<>();
    protected List<MineArea> mineAreas = new ArrayList<>();
    protected List<OreType> oreTypes = new ArrayList<>();
    protected List<SwappableBatteryType> swappableBatteries = new ArrayList<>();
    protected List<FixedBatteryType> fixedBatteries = new ArrayList<>();
    protected AtomicInteger materialsCounter = new AtomicInteger();
    protected Map<Material.MaterialTemplate, Material.MaterialsPair> materials = new LinkedHashMap<>();
    protected List<Shift> shifts = new ArrayList<>();
    protected List<BlastPeriod> blastPeriods = new ArrayList<>();
    protected EngineEventContainer<Shift> shiftsEventContainer;
    protected EngineEventContainer<BlastPeriod> blastPeriodEventsContainer;
    protected List<MiningFrontPlanRecord> miningFrontPlanRecords = new ArrayList<>();
    protected List<TargetPlanRecord> targetPlanRecords = new ArrayList<>();
    protected List<MiningFront> miningFronts = new ArrayList<>();
    protected List<Equipment> equipmentUnits = new ArrayList<>();
    protected List<TransportationDestination> destinations = new ArrayList<>();
    /**
     * Every distribution built in this class draws from this one generator, seeded with 0, so a
     * run is repeatable only while distributions are created and sampled in the same order.
     */
    protected RandomGenerator randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(0));

    public List<MiningFrontPlanRecord> getMiningFrontPlanRecords() {
        return miningFrontPlanRecords;
    }

    public List<TargetPlanRecord> getTargetPlanRecords() {
        return targetPlanRecords;
    }

    public List<Equipment> getEquipmentUnits() {
        return equipmentUnits;
    }

    public List<TransportationDestination> getDestinations() {
        return destinations;
    }

    /**
     * Returns the first unit with that name; if there is none, orElseThrow throws
     * NoSuchElementException.
     */
    public Equipment equipmentByName(String name) {
        return equipmentUnits.stream()
                .filter(e -> e.getName().equals(name))
                .findFirst()
                .orElseThrow();
    }

    public Accumulator<Material> getMaterialsSample() {
        // Built lazily, once, from the materials known at the first call; materials added later by
        // createMaterialMix are not in the cached sum. If no material exists yet, orElseThrow
        // fails with NoSuchElementException.
        if (materialsSample == null) {
            materialsSample = materials.values().stream()
                    .map(p -> p.unitMix(1.0))
                    .reduce(Accumulator::getSum)
                    .orElseThrow();
        }
        return materialsSample;
    }
    public List<MiningFront> getMiningFronts() {
        return  miningFronts;
    }
    protected void initializeAdvancementDelays(AdvancementType advancementType, MiningFront miningFront) {
        advancementType.getAdvancementDelays().stream()
                .forEach(ad -> miningFront.doIfFeaturePresent(AdvancementDelayFeature.class,
                        f -> {
                            // A null feature class means this delay does not apply to the model,
                            // so it is skipped. Delays are only recorded on fronts that have an
                            // AdvancementDelayFeature.
                            var featureClass = getActiveMiningFrontFeature(ad);
                            if (featureClass != null)
                                f.getDelayRecords().add(new AdvancementDelayRecord(featureClass,
                                        Distributions.withRandomGenerator(
                                                Distributions.multipliedBy(ad.getDuration(), hour()),
                                                randomGenerator),
                                        ad.getDescription()));
                        }));
    }

    protected abstract Class<?> getActiveMiningFrontFeature(AdvancementDelay ad);

    protected void initializeZones(EList<com.quanotec.minetwin.datamodel.Zone> zones, Mapping mapping) {
        var defaultZone = new com.quanotec.minetwin.core.Zone("(none)");
        // The null key holds the fallback zone, so an arc whose data-model zone is null still gets
        // a zone in initializeRoadsGraph. Call this before initializeRoadsGraph, or zone.addArc
        // meets a null zone.
        mapping.zonesMap.put(null, defaultZone);
        this.zones.add(defaultZone);
        zones.forEach(dmZone -> {
            var zone = new com.quanotec.minetwin.core.Zone(dmZone.getIdentifier());
            this.zones.add(zone);
            mapping.zonesMap.put(dmZone, zone);
        });
    }

    protected void initializeOreTypes(EList<com.quanotec.minetwin.datamodel.OreType> dmOreTypes, Mapping mapping) {
        dmOreTypes.forEach(dmOreType -> {
            var oreType = new com.quanotec.minetwin.core.OreType(dmOreType.getIdentifier(),
                    MiningType.valueOf(dmOreType.getMiningType().toString()));
            oreTypes.add(oreType);
            mapping.oreTypesMap.put(dmOreType, oreType);
        });
    }

    protected void initializeBatteries(Scenario scenario, Mapping mapping) {
        scenario.getSwappableBatteries().forEach(dmSwappableBattery -> {
            var swappableBattery = new SwappableBatteryType(dmSwappableBattery.getIdentifier(),
                    dmSwappableBattery.getCapacity(),
                    dmSwappableBattery.getCapacity() * dmSwappableBattery.getMinRechargingLevel(),
                    dmSwappableBattery.getChargingRate() * hour(),
                    dmSwappableBattery.getCooldownDuration() == null ? new ConstantRealDistribution(0.0) :
                            Distributions.withRandomGenerator(
                                    Distributions.multipliedBy(dmSwappableBattery.getCooldownDuration(), minute()),
                                    randomGenerator));
            swappableBatteries.add(swappableBattery);
            // Each battery is registered in the shared map and in the map for its kind, so lookups
            // work both ways.
            mapping.batteriesMap.put(dmSwappableBattery, swappableBattery);
            mapping.swappableBatteriesMap.put(dmSwappableBattery, swappableBattery);
        });
        scenario.getFixedBatteries().forEach(dmIntegratedBattery -> {
            var fixedBattery = new FixedBatteryType(dmIntegratedBattery.getIdentifier(),
                    dmIntegratedBattery.getCapacity(),
                    dmIntegratedBattery.getCapacity() * dmIntegratedBattery.getMinRechargingLevel(),
                    dmIntegratedBattery.getChargingRate() * hour());
            fixedBatteries.add(fixedBattery);
            mapping.batteriesMap.put(dmIntegratedBattery, fixedBattery);
            mapping.fixedBatteriesMap.put(dmIntegratedBattery, fixedBattery);
        });
    }

    protected void initializeMineAreas(List<com.quanotec.minetwin.datamodel.MineArea> dmMineAreas,
                                       Mapping mapping) {
        dmMineAreas.forEach(dmMineArea -> {
            var mineArea = new MineArea(dmMineArea.getIdentifier(), dmMineArea.getMaxActiveMiningFrontsCount());
            this.mineAreas.add(mineArea);
            mapping.mineAreasMap.put(dmMineArea, mineArea);
        });
        // расставим родительские рудные районы там где они есть
        final Map<MineArea, MineArea> parentMineAreasMap = new HashMap<>();
        final Map<MineArea, List<MineArea>> childMineAreasMap = new HashMap<>();
        // Runs only after every area has been created in the loop above, so a parent listed after
        // its child in the input still resolves.
        dmMineAreas.stream().filter(ma -> ma.getParentMineArea() != null).forEach(dmMineArea -> {
            final MineArea childMineArea = (MineArea) mapping.mineAreasMap.get(dmMineArea);
            final MineArea parentMineArea = (MineArea) mapping.mineAreasMap.get(dmMineArea.getParentMineArea());
            parentMineAreasMap.put(childMineArea, parentMineArea);
            childMineAreasMap.computeIfAbsent(parentMineArea, ma -> new ArrayList<>()).add(childMineArea);
            ((MineArea) mapping.mineAreasMap.get(dmMineArea)).setParent(
                    (MineArea) mapping.mineAreasMap.get(dmMineArea.getParentMineArea()));
        });
    }

    protected void initializeMiningFrontPlanRecords(
            List<com.quanotec.minetwin.datamodel.MiningFrontPlanRecord> dmPlanRecords,
            Mapping mapping) {
        dmPlanRecords.forEach(dmPlanRecord -> {
            // miningFrontsMap must already be filled, or the record is built with a null front.
            miningFrontPlanRecords.add(new MiningFrontPlanRecord(
                    mapping.miningFrontsMap.get(dmPlanRecord.getMiningFront()),
                    engine().dateToTime(dmPlanRecord.getBeginDate()),
                    engine().dateToTime(dmPlanRecord.getEndDate()),
                    dmPlanRecord.getPlannedMass()));
        });
    }

    protected void initializeTargetPlanRecords(List<com.quanotec.minetwin.datamodel.TargetPlanRecord> dmTargetPlanRecords,
                                               Mapping mapping) {
        dmTargetPlanRecords.forEach(dmPlanRecord -> {
            targetPlanRecords.add(new TargetPlanRecord(
                    dateToTime(dmPlanRecord.getBeginDate()),
                    dateToTime(dmPlanRecord.getEndDate()),
                    MiningType.valueOf(String.valueOf(dmPlanRecord.getMiningType())), dmPlanRecord.getPlannedMass(),
                    dmPlanRecord.getQuality()));
        });
    }

    protected void initializeTrainsEnvironment(List<MineArc> dmMineArcs, Mapping mapping) {
        AtomicInteger nodesCouter = new AtomicInteger();
        Map<MineNode, Graph.Node> railNodesMapping = new HashMap<>();
        // Only RAIL arcs enter the trains graph, and only nodes touched by such arcs are created.
        dmMineArcs.stream().filter(a -> a.getType() == ArcType.RAIL)
                .forEach(dmMineArc -> {
                    // computeIfAbsent makes a node shared by several rail arcs into one graph
                    // node. Rail node ids run in first-encounter order and are separate from road
                    // node ids.
                    var sourceNode = railNodesMapping.computeIfAbsent(dmMineArc.getSourceNode(), n -> trainsEnvironment.addNode(createRailNode(dmMineArc.getSourceNode(), nodesCouter.getAndIncrement())));
                    var destNode = railNodesMapping.computeIfAbsent(dmMineArc.getDestNode(), n -> trainsEnvironment.addNode(createRailNode(dmMineArc.getDestNode(), nodesCouter.getAndIncrement())));
                    mapping.railNodesMap.put(dmMineArc.getSourceNode(), (RailNode) sourceNode.getValue());
                    mapping.railNodesMap.put(dmMineArc.getDestNode(), (RailNode) destNode.getValue());
                    Polyline forwardPolyline = createPolyline(dmMineArc);
                    if (!dmMineArc.isBidirectional()) {
                        var railGraphArc = new RailGraphArc(dmMineArc.getIdentifier(),
                                forwardPolyline,
                                true,
                                dmMineArc.getSourceNode().getZ(),
                                dmMineArc.getDestNode().getZ(),
                                forwardPolyline.getLength(),
                                dmMineArc.getRoadQuality(),
                                dmMineArc.getSpeedLimit() * kmhToPxtu());
                        // Speed limits in the data are in km/h; kmhToPxtu() converts them to model
                        // speed units.
                        trainsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(),
                                railGraphArc);
                    } else {
                        // The two directions of a bidirectional rail arc get the identifier plus
                        // _FRWRD and _BCKWRD, so the names stay unique in the graph.
                        var forwardRailGraphArc = createRailGraphArc(dmMineArc.getIdentifier() + "_FRWRD",
                                forwardPolyline,
                                true,
                                dmMineArc.getSourceNode().getZ(),
                                dmMineArc.getDestNode().getZ(),
                                forwardPolyline.getLength(),
                                dmMineArc.getRoadQuality(),
                                dmMineArc.getSpeedLimit() * kmhToPxtu());
                        // The backward arc reuses the forward geometry reversed, with the end
                        // heights swapped and the same length.
                        var backwardRailGraphArc = createRailGraphArc(dmMineArc.getIdentifier() + "_BCKWRD",
                                forwardPolyline.getReversed(),
                                true,
                                dmMineArc.getDestNode().getZ(),
                                dmMineArc.getSourceNode().getZ(),
                                forwardPolyline.getLength(),
                                dmMineArc.getRoadQuality(),
                                dmMineArc.getSpeedLimit() * kmhToPxtu());
                        trainsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(),
                                forwardRailGraphArc, backwardRailGraphArc);
                    }
                });
    }

    protected RailGraphArc createRailGraphArc(String name,
                                              Polyline polyline,
                                              boolean isForwardArc,
                                              double beginZ,
                                              double endZ,
                                              double scaledLength,
                                              double roadQuality,
                                              double maxSpeedTransport) {
        return new RailGraphArc(name,  polyline, isForwardArc, beginZ, endZ, scaledLength,
                roadQuality, maxSpeedTransport);
    }

    private RailNode createRailNode(MineNode dmMineNode, int id) {
        // Node coordinates get the same transform as createPolyline (X shifted by x, Y negated and
        // shifted by -y), so arc ends land exactly on their nodes. Example: (10, 20) with x = 100,
        // y = 50 becomes (110, -70).
        return new RailNode(new Point(dmMineNode.getX() + x, -dmMineNode.getY() - y),
                id, dmMineNode.getIdentifier(), dmMineNode.getZ());
    }

    private ConveyorNode createConveyorNode(MineNode dmMineNode, int id) {
        return new ConveyorNode(new Point(dmMineNode.getX() + x, -dmMineNode.getY() - y),
                id, dmMineNode.getIdentifier(), dmMineNode.getZ());
    }

    protected void initializeRoadsGraph(List<MineNode> dmMineNodes, List<MineArc> dmMineArcs, Mapping mapping) {
        AtomicInteger nodesCounter = new AtomicInteger();
        // Every data node becomes a road node, even one used only by rail arcs, so node ids follow
        // input order.
        dmMineNodes.forEach(dmMineNode -> {
            RoadNode mineNode = createMineNode(
                    new Point(dmMineNode.getX() + x, -dmMineNode.getY() - y),
                    nodesCounter.getAndIncrement(),
                    dmMineNode.getIdentifier(),
                    dmMineNode.getZ(),
                    null);
            roadsEnvironment.addNode(mineNode);
            mapping.mineNodesMap.put(dmMineNode, mineNode);
        });
        AtomicInteger mineArcsCounter = new AtomicInteger();
        dmMineArcs.stream().forEach(dmMineArc -> {
            Polyline forwardPolyline = createPolyline(dmMineArc);
            // Arcs with no length after simplification are dropped entirely: no RoadArc, no
            // mapping entries, and the arc counter does not advance, so arc ids stay dense over
            // the kept arcs.
            if(Compare.moreThan(forwardPolyline.getLength(), 0.0)){
                // The RoadArc holds the per-arc properties; the directed RoadGraphArcs created
                // below refer to it.
                RoadArc mineArc = createMineArc(roadsEnvironment, mineArcsCounter.getAndIncrement(), dmMineArc);
                mapping.mineArcsMapping.put(dmMineArc, mineArc);
                final var zone = mapping.zonesMap.get(dmMineArc.getZone());
                RoadGraphArc forwardArc = createMineGraphArc(
                        forwardPolyline,
                        mineArc,
                        true,
                        dmMineArc.getSourceNode().getZ(),
                        dmMineArc.getDestNode().getZ(),
                        zone,
                        dmMineArc.isSetCustomLength(),
                        dmMineArc.getCustomLength(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu());
                zone.addArc(forwardArc);
                mapping.forwardMineGraphArcsMap.put(dmMineArc, forwardArc);
                if (dmMineArc.isBidirectional()) {
                    // The backward arc has the reversed polyline, swapped end heights and
                    // isForwardArc set to false, and it shares the RoadArc and zone.
                    RoadGraphArc backwardArc = createMineGraphArc(
                            forwardPolyline.getReversed(),
                            mineArc,
                            false,
                            dmMineArc.getDestNode().getZ(),
                            dmMineArc.getSourceNode().getZ(),
                            zone,
                            dmMineArc.isSetCustomLength(),
                            dmMineArc.getCustomLength(),
                            dmMineArc.getSpeedLimit() * kmhToPxtu());
                    zone.addArc(backwardArc);
                    // Every kept arc gets zone and reverse-arc links, but only ROAD arcs are added
                    // to roadsEnvironment and given a path; other types keep a null path here.
                    if (dmMineArc.getType() == ArcType.ROAD) {
                        var graphArcsPair = roadsEnvironment.addArc(
                                mapping.mineNodesMap.get(dmMineArc.getSourceNode()),
                                mapping.mineNodesMap.get(dmMineArc.getDestNode()),
                                forwardArc,
                                backwardArc);
                        // Each directed arc's path is the graph arc returned for its own
                        // direction.
                        forwardArc.setPath(GeometricGraphPath.of(graphArcsPair.first));
                        backwardArc.setPath(GeometricGraphPath.of(graphArcsPair.second));
                    }
                    // Reverse links are set for every bidirectional arc, whether or not it was
                    // added to roadsEnvironment.
                    forwardArc.setReverseArc(backwardArc);
                    backwardArc.setReverseArc(forwardArc);
                } else {
                    if (dmMineArc.getType() == ArcType.ROAD) {

                        var graphArc = roadsEnvironment.addArc(
                                mapping.mineNodesMap.get(dmMineArc.getSourceNode()),
                                mapping.mineNodesMap.get(dmMineArc.getDestNode()),
                                forwardArc);
                        forwardArc.setPath(GeometricGraphPath.of(graphArc));

                    }
                }
                // Set for every kept arc, including arcs of types that have no path.
                mineArc.setForwardArc(forwardArc);
            }
        });

    }

    protected RoadArc createMineArc(MineRoadsEnvironment mineTransportEnvironment, int id, MineArc dmMineArc) {
        return createMineArc(
                mineTransportEnvironment,
                id,
                dmMineArc.getIdentifier(),
                dmMineArc.getRoadQuality(),
                dmMineArc.getRollingResistance(),
                dmMineArc.isMovingOvertakingAllowed(),
                dmMineArc.isOppositeMovingAllowed(),
                dmMineArc.isStoppedOvertakingAllowed(),
                dmMineArc.getStoppedOvertakingDelay() == null ?
                        new ConstantRealDistribution(0.0)
                        : Distributions.withRandomGenerator(
                        Distributions.multipliedBy(dmMineArc.getStoppedOvertakingDelay(), minute()),
                        randomGenerator),
                dmMineArc.isBidirectional(),
                !dmMineArc.getMineSegments().isEmpty());
    }

    private Polyline createPolyline(MineArc dmMineArc) {
        List<Point> points = new ArrayList<>();
        // Points run source node, then bendpoints in order, then destination node, all in the same
        // transformed coordinates as the nodes.
        points.add(new Point(dmMineArc.getSourceNode().getX() + x, -dmMineArc.getSourceNode().getY() - y));
        dmMineArc.getBendpoints().forEach(bendpoint -> points.add(new Point(bendpoint.getX() + x, -bendpoint.getY() - y)));
        points.add(new Point(dmMineArc.getDestNode().getX() + x, -dmMineArc.getDestNode().getY() - y));
        return new Polyline(points).getSimplified();
    }

    public Accumulator<Material> createMaterialMix(List<? extends MaterialMixRecord> materialContainmentRecords,
                                                   Mapping mapping,
                                                   double density,
                                                   OreType oreType) {
        var result = new Accumulator<Material>();
        for (MaterialMixRecord record : materialContainmentRecords) {
            var template = new Material.MaterialTemplate(Material.Type.valueOf(record.getMaterial().getMaterialType().toString()),
                    record.getMaterial().getIdentifier(), oreType);
            // Materials are keyed by type, identifier and ore type, so one material under two ore
            // types gives two pairs. Each pair is created once, with ids from materialsCounter.
            var materialsPair = materials.computeIfAbsent(template,
                    x -> template.createMaterialPair(materialsCounter::getAndIncrement));
            // Each record adds its unit mix at the given density scaled by its fraction. Fractions
            // are not normalised, so if they do not sum to 1 the mix does not either.
            result.add(materialsPair.unitMix(density).getMultiplied(record.getFraction()));
        }
        return result;
    }

    protected void initializeShifts(List<com.quanotec.minetwin.datamodel.Shift> dmShifts, Mapping mapping) {
        // Shift events are created first and the handler is attached after all of them have been
        // added.
        shiftsEventContainer = new EngineEventContainer<>(engine(), Integer.MAX_VALUE);
        dmShifts.forEach(dmShift -> {
            // Shift durations are in hours.
            final var shift = new Shift(dmShift.getShiftIndex(), dmShift.getDuration() * hour());
            shifts.add(shift);
            mapping.shiftsMap.put(dmShift, shift);
            shiftsEventContainer.addEvent(shift, dmShift.getSchedule().createTimeSeries(this));
        });
        shiftsEventContainer.addHandler(this::onShiftBegin);
    }

    protected void initializeBlastPeriods(
            List<com.quanotec.minetwin.datamodel.BlastPeriod> dmBlastPeriods,
            Mapping mapping) {
        // No handler is attached to the blast period events in this method.
        blastPeriodEventsContainer = new EngineEventContainer<>(engine());
        dmBlastPeriods.forEach(dmBlastPeriod -> {
            final var blastPeriod = new BlastPeriod(
                    dmBlastPeriod.getIdentifier(),
                    dmBlastPeriod.getDuration() * minute(),
                    getMineAreas(dmBlastPeriod.getMineAreas(), mapping));
            blastPeriods.add(blastPeriod);
            blastPeriodEventsContainer.addEvent(
                    blastPeriod,
                    dmBlastPeriod.getTimeSeries().createTimeSeries(this));
        });
    }
}
