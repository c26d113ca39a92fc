package com.quanotec.minetwin.core;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.discreterate.Bunker;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.graphagent.LongAgentGraphArc;
import com.quanotec.graphagent.LongAgentWeightKey;
import com.quanotec.minetwin.core.conveyor.connections.ConveyorInputConnectionDescriptor;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorLongAgent;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;
import com.quanotec.minetwin.core.railveyor.RailVeyorsEnvironment;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.Dispatch;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.utils.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Base model holding the mine's rail veyors, their routes, equipment, flow graph and statistics.
 * Subclasses supply the result object and mass statistics.
 */
public abstract class Model extends com.quanotec.engine.Model {

    protected String scenarioName;
    protected String scenarioDescription;
    protected int randomSeed;
    //region ================ Конфиг ================

    protected double x;




    //endregion ================ Конфиг ================


    //region ================ Маппинг ================



    protected RailVeyorsEnvironment railVeyorsEnvironment;

    protected Map<Bunker<Material>, List<ConveyorInputConnectionDescriptor>>
            connectionBunkersToConveyorConnections = new HashMap<>();
    protected List<RailVeyor> railVeyors = new ArrayList<>();
    protected List<RailVeyorRoute> railVeyorRoutes = new ArrayList<>();
    protected List<Equipment> equipmentUnits = new ArrayList<>();

    protected List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers = new ArrayList<>();

    protected Dispatch dispatch;
    protected EquipmentStats equipmentStats;
    protected DistributionsStats distributionsStats;

    //endregion ================ Маппинг ================

    //region ================ Геттеры ================


    public double getBlastsCount(TimeInterval ti, PlanType planType) {
        // Plan types not handled here count as 0 rather than failing; the same applies to the run,
        // drill and haulage block counts.
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionBlastsCount(ti) + getDevelopmentBlastsCount(ti);
            case PRODUCTION:
                return getProductionBlastsCount(ti);
            case DEVELOPMENT:
                return getDevelopmentBlastsCount(ti);
            default:
                return 0;
        }
    }

    public double getRunsCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionRunsCount(ti) + getDevelopmentRunsCount(ti);
            case PRODUCTION:
                return getProductionRunsCount(ti);
            case DEVELOPMENT:
                return getDevelopmentRunsCount(ti);
            default:
                return 0;
        }
    }

    public double getDrillsCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionDrillsCount(ti) + getDevelopmentDrillsCount(ti);
            case PRODUCTION:
                return getProductionDrillsCount(ti);
            case DEVELOPMENT:
                return getDevelopmentDrillsCount(ti);
            default:
                return 0;
        }
    }

    public double getProductionRunsCount(TimeInterval ti) {
        // The count within the interval is the cumulative value at its end minus the value at its
        // begin.
        return equipmentStats.getRunsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.endTime())
                - equipmentStats.getRunsCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.beginTime());
    }

    public double getDevelopmentRunsCount(TimeInterval ti) {
        return equipmentStats.getRunsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.endTime())
                - equipmentStats.getRunsCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.beginTime());
    }

    public double getHaulageBlocksCount(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return getProductionHaulageBlocksCount(ti) + getDevelopmentHaulageBlocksCount(ti);
            case PRODUCTION:
                return getProductionHaulageBlocksCount(ti);
            case DEVELOPMENT:
                return getDevelopmentHaulageBlocksCount(ti);
            default:
                return 0;
        }
    }

    public double getProductionHaulageBlocksCount(TimeInterval ti) {
        return equipmentStats.getHaulageBlocksCountCumulative().get(MiningType.PRODUCTION).valueAt(ti.beginTime());
    }

    public double getDevelopmentHaulageBlocksCount(TimeInterval ti) {
        return equipmentStats.getHaulageBlocksCountCumulative().get(MiningType.DEVELOPMENT).valueAt(ti.beginTime());
    }

    public EquipmentStats getEquipmentStats() {
        return equipmentStats;
    }
    public DistributionsStats getDistributionsStats() {
        return distributionsStats;
    }

    protected abstract MineTwinResult createNewResult();


    public int getRandomSeed() {
        return randomSeed;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public String getScenarioDescription() {
        return scenarioDescription;
    }

    protected double getStatsEndTime(TimeInterval ti) {
        // Clamps the current model time into the interval. For example, with interval 10 to 20,
        // time 25 gives 20 and time 5 gives 10.
        return Math.max(ti.beginTime(), Math.min(ti.endTime(), time()));
    }

    public abstract StageStats<?> getMassStats(MiningType miningType);


    public void onMiningFrontStateChanged(MiningFront miningFront) {
        dispatch.onMiningFrontStateChanged(miningFront);
    }


    protected HaulerSpeedCalculation getHaulerSpeedCalculation(HaulerType type) {
        return getHaulerSpeedCalculation(type, kmhToPxtu());
    }

    protected HaulerSpeedCalculation getHaulerSpeedCalculation(HaulerType type, double speedFactor) {
        // Speeds are multiplied by speedFactor and forces and empty weight are left unscaled. Any
        // rule other than the three handled here throws.
        if (type.getSpeedCalculationRule() == SpeedCalculationRule.ANGLE_BASED) {
            return new AngleBasedSpeedCalculation(
                    type.getMaxEmptySpeed() * speedFactor,
                    type.getMaxLoadedSpeed() * speedFactor,
                    getSpeedTableFunction(type, false, speedFactor),
                    getSpeedTableFunction(type, true, speedFactor)
            );
        } else if (type.getSpeedCalculationRule() == SpeedCalculationRule.SIMPLE) {
            return new SimpleSpeedCalculation(
                    type.getMaxEmptySpeed() * speedFactor,
                    type.getMaxLoadedSpeed() * speedFactor
            );
        } else if (type.getSpeedCalculationRule() == SpeedCalculationRule.RIMPULL) {
            return new RimpullSpeedCalculation(
                    type.getEmptyWeight(),
                    type.getMaxEmptySpeed() * speedFactor,
                    type.getMaxLoadedSpeed() * speedFactor,
                    getRimpullCurve(type, speedFactor),
                    getRetardingCurve(type, speedFactor)
            );
        }
        throw new IllegalArgumentException("Speed calculation rule: " + type.getSpeedCalculationRule());
    }

    protected PiecewiseFunction getRimpullCurve(HaulerType type, double speedFactor) {
        var points = type.getRimpullCurveRecords().stream()
                // by speed ascending, then by force descending
                .sorted((r1, r2) -> {
                    int bySpeed = Double.compare(r1.getSpeed(), r2.getSpeed());
                    // Negating the forces sorts equal-speed records by force, highest first.
                    return bySpeed != 0 ? bySpeed : Double.compare(-r1.getForce(), -r2.getForce());
                })
                .map(r -> new Pair<>(r.getSpeed() * speedFactor, r.getForce()))
                .collect(Collectors.toCollection(ArrayList::new));
        // A point at negative infinity carrying the first force makes speeds below the lowest
        // record use that force. When there are no records, the function is built from an empty
        // list.
        if (!points.isEmpty())
            points.add(0, Pair.of(Double.NEGATIVE_INFINITY, points.getFirst().second));
        return new PiecewiseFunction(points);
    }

    protected PiecewiseFunction getRetardingCurve(HaulerType type, double speedFactor) {
        var points = type.getRetardingCurveRecords().stream()
                // by speed ascending, then by force descending
                .sorted((r1, r2) -> {
                    int bySpeed = Double.compare(r1.getSpeed(), r2.getSpeed());
                    return bySpeed != 0 ? bySpeed : Double.compare(-r1.getForce(), -r2.getForce());
                })
                .map(r -> new Pair<>(r.getSpeed() * speedFactor, r.getForce()))
                .collect(Collectors.toCollection(ArrayList::new));
        // With no records this returns null rather than an empty function, so the RIMPULL
        // calculation can receive a null retarding curve.
        if (points.isEmpty())
            return null;
        points.add(0, Pair.of(Double.NEGATIVE_INFINITY, points.getFirst().second));
        return new PiecewiseFunction(points);
    }


    //endregion ================ Геттеры ================

    //region ================ Рельсы ================

    protected void initializeRailVeyorsEnvironment(List<MineArc> dmMineArcs, Mapping mapping) {

        railVeyorsEnvironment = new RailVeyorsEnvironment() {
            @Override
            public double getArcWeight(RailGraphArc arcValue, LongAgentWeightKey weightKey) {
                // A null key returns the base weight unscaled, so weights from keyed and unkeyed
                // calls are not on the same scale and should not be compared.
                if (weightKey == null) return super.getArcWeight((LongAgentGraphArc) arcValue, weightKey);
                // With a weight key, the base weight is scaled down by 100 and a flat 1000 is
                // added when the arc is booked only in the reverse direction for this rail veyor.
                // For example, a base weight of 250 gives 2.5, or 1002.5 if reverse-booked, so
                // such arcs lose to any free detour whose scaled weights sum below 1000.
                var d = super.getArcWeight((LongAgentGraphArc) arcValue, weightKey) / 100;
                LongAgent longAgent;
                RailVeyor railVeyor;
                // Agents that are not rail veyors pass a null rail veyor to the booking check.
                if ((longAgent = weightKey.getLongAgent()) instanceof RailVeyorLongAgent) {
                    var railVeyorLongAgent = (RailVeyorLongAgent) longAgent;
                    railVeyor = railVeyorLongAgent.getRailVeyor();
                } else {
                    railVeyor = null;
                }
                return d + (arcValue.isBookedOnlyReverse(railVeyor) ? 1000.0 : 0);
            }

            @Override
            public double getPartialArcWeight(
                    RailGraphArc arcValue,
                    double startAbsOffset,
                    double endAbsOffset,
                    double startRelOffset,
                    double endRelOffset,
                    LongAgentWeightKey weightKey
            ) {
                if (weightKey == null)
                    return super.getPartialArcWeight(
                            arcValue, startAbsOffset,
                            endAbsOffset, startRelOffset,
                            endRelOffset, weightKey
                    );
                // Partial arcs use the same scaling and penalty as whole arcs, so that a path
                // starting or ending mid-arc is weighed consistently with the full arcs around it.
                var d = super.getPartialArcWeight(
                                arcValue, startAbsOffset,
                                endAbsOffset, startRelOffset,
                                endRelOffset, weightKey
                        ) / 100;
                LongAgent longAgent;
                RailVeyor railVeyor;
                if ((longAgent = weightKey.getLongAgent()) instanceof RailVeyorLongAgent) {
                    var railVeyorLongAgent = (RailVeyorLongAgent) longAgent;
                    railVeyor = railVeyorLongAgent.getRailVeyor();
                } else {
                    railVeyor = null;
                }
                return d + (arcValue.isBookedOnlyReverse(railVeyor) ? 1000.0 : 0);
            }
        };

        AtomicInteger nodesCouter = new AtomicInteger();
        Map<MineNode, Graph.Node> railVeyorNodesMapping = new HashMap<>();

        // Only RAIL_VEYOR arcs are part of this graph; nodes touched only by other arc types get
        // no rail node.
        dmMineArcs.stream().filter(a -> a.getType() == ArcType.RAIL_VEYOR).forEach(dmMineArc -> {
            // computeIfAbsent makes each MineNode map to exactly one graph node, even when it is
            // shared by several arcs. Counter values are handed out from 0 in the order nodes are
            // first met.
            var sourceNode = railVeyorNodesMapping.computeIfAbsent(
                    dmMineArc.getSourceNode(),
                    n -> railVeyorsEnvironment.addNode(createRailNode(dmMineArc.getSourceNode(), nodesCouter.getAndIncrement()))
            );
            var destNode = railVeyorNodesMapping.computeIfAbsent(
                    dmMineArc.getDestNode(),
                    n -> railVeyorsEnvironment.addNode(createRailNode(dmMineArc.getDestNode(), nodesCouter.getAndIncrement()))
            );

            mapping.railNodesMap.put(dmMineArc.getSourceNode(), (RailNode) sourceNode.getValue());
            mapping.railNodesMap.put(dmMineArc.getDestNode(), (RailNode) destNode.getValue());

            var forwardPolyline = createPolyline(dmMineArc);
            // A one-way arc keeps the data-model identifier. A two-way arc becomes two arcs with
            // _FRWRD and _BCKWRD suffixes. The backward arc uses the reversed polyline and swapped
            // heights but the same length.
            if (!dmMineArc.isBidirectional()) {
                var railGraphArc = createRailGraphArc(
                        dmMineArc.getIdentifier(),
                        forwardPolyline,
                        true,
                        dmMineArc.getSourceNode().getZ(),
                        dmMineArc.getDestNode().getZ(),
                        forwardPolyline.getLength(),
                        dmMineArc.getRoadQuality(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu()
                );
                railVeyorsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(), railGraphArc);
            } else {
                var forwardRailGraphArc = createRailGraphArc(
                        dmMineArc.getIdentifier() + "_FRWRD",
                        forwardPolyline,
                        true,
                        dmMineArc.getSourceNode().getZ(),
                        dmMineArc.getDestNode().getZ(),
                        forwardPolyline.getLength(),
                        dmMineArc.getRoadQuality(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu()
                );
                var backwardRailGraphArc = createRailGraphArc(
                        dmMineArc.getIdentifier() + "_BCKWRD",
                        forwardPolyline.getReversed(),
                        true,
                        dmMineArc.getDestNode().getZ(),
                        dmMineArc.getSourceNode().getZ(),
                        forwardPolyline.getLength(),
                        dmMineArc.getRoadQuality(),
                        dmMineArc.getSpeedLimit() * kmhToPxtu()
                );
                railVeyorsEnvironment.addArc((RailNode) sourceNode.getValue(), (RailNode) destNode.getValue(), forwardRailGraphArc, backwardRailGraphArc);
            }
        });

        // Runs only after every rail-veyor arc has been added, so it sees the complete graph.
        railVeyorsEnvironment.initPassingRailVeyorsNodes();
    }

    protected void initializeRailVeyors(List<com.quanotec.minetwin.datamodel.RailVeyor> dmRailVeyors, Mapping mapping) {
        dmRailVeyors.stream().filter(t -> t.isIncluded()).forEach(dmRailVeyor -> {
            // Looks up nodes filled by initializeRailVeyorsEnvironment and routes filled by
            // initializeRailVeyorRoutes, so both must run before this method.
            Graph.Node railNode = railVeyorsEnvironment.getGraphNode(mapping.railNodesMap.get(dmRailVeyor.getBaseNode()));
            var railVeyor = new RailVeyor(
                    this,
                    dmRailVeyor.getIdentifier(),
                    dmRailVeyor.getCarCapacity(),
                    dmRailVeyor.getSpeed() * kmhToPxtu(),
                    dmRailVeyor.getLoadingSpeed() * kmhToPxtu(),
                    dmRailVeyor.getUnloadingSpeed() * kmhToPxtu(),
                    dmRailVeyor.getLoadingRate(),
                    dmRailVeyor.getCarLength(),
                    dmRailVeyor.getCarsCount(),
                    GeometricGraphPosition.of(railNode.getFirstArcIn(),
                            ((RailGraphArc) railNode.getFirstArcIn().getValue()).getLength() > 0.01 ? ((RailGraphArc) railNode.getFirstArcIn().getValue()).getLength() - 0.01 : ((RailGraphArc) railNode.getFirstArcIn().getValue()).getLength()
                    ),
                    dmRailVeyor.getAvailableRoutes().stream().map(dm -> mapping.railVeyorRoutesMap.get(dm)).toList()
            );
            railVeyors.add(railVeyor);
            equipmentUnits.add(railVeyor);
            mapping.railVeyorsMap.put(dmRailVeyor, railVeyor);

            initializeUnscheduledEvents(
                    railVeyor,
                    dmRailVeyor,
                    engine().dateToTime(dmRailVeyor.getScenario().getEndDate())
            );

            initializeOffSchedulePeriods(
                    railVeyor,
                    dmRailVeyor.getOffschedulePeriodSets(),
                    dmRailVeyor.getUnavailabilityRecords()
            );

            initializeFailures(railVeyor, dmRailVeyor.getFailureSets());
            initializeMaintenances(railVeyor, dmRailVeyor.getMaintenanceRuns(), dmRailVeyor.getMaintenanceSets());
        });
    }

    /**
     * Reads railSourcesMap and railDestinationsMap, so those must be filled before this runs. It
     * must also run before initializeRailVeyors, which resolves routes through railVeyorRoutesMap.
     */
    protected void initializeRailVeyorRoutes(List<com.quanotec.minetwin.datamodel.RailVeyorRoute> dmRailVeyorRoutes, Mapping mapping) {
        dmRailVeyorRoutes.forEach(dmRoute -> {
            List<RailSource> loadingPlaces = dmRoute.getLoadingPlaces().stream()
                    .map(r -> mapping.railSourcesMap.get(r))
                    .toList();
            RailDestination unloadingPlace = mapping.railDestinationsMap.get(dmRoute.getOreFlowDestination());

            List<AgentGraphPath<RailNode, RailGraphArc>> paths = new ArrayList<>();

            List<GeometricGraphPosition<RailNode, RailGraphArc>> positions = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // The stop list is a closed loop: unloading place, each loading place in order, then
            // the unloading place again. N loading places give N+2 positions and N+1 legs; for
            // example, 2 loading places give 4 positions and 3 paths.
            positions.add(unloadingPlace.getInboundRailPosition());
            positions.addAll(loadingPlaces.stream()
                    .map(n -> n.getOutboundRailPosition())
                    .toList());
            positions.add(unloadingPlace.getInboundRailPosition());
            names.add(unloadingPlace.getName());
            names.addAll(loadingPlaces.stream().map(n -> n.getName()).toList());
            names.add(unloadingPlace.getName());
            for (int i = 0; i < positions.size() - 1; i++) {
                var path = railVeyorsEnvironment.getShortestPath(positions.get(i), positions.get(i + 1));
                // Any unreachable leg fails the whole model build and names the two stops of that
                // leg.
                if (path == null)
                    throw new RuntimeException("Not found path for " + dmRoute.getIdentifier()
                            + " between " + names.get(i) + " and " + names.get(i + 1));
                paths.add(path);
            }


            RailVeyorRoute railVeyorRoute = new RailVeyorRoute(
                    dmRoute.getIdentifier(),
                    dmRoute.getMinTriggerMass(),
                    loadingPlaces,
                    unloadingPlace,
                    paths
            );
            mapping.railVeyorRoutesMap.put(dmRoute, railVeyorRoute);
            railVeyorRoutes.add(railVeyorRoute);
        });
    }

    public List<RailVeyor> getRailVeyors() {
        // Returns a read-only view, so later additions to the model's list show through it.
        return Collections.unmodifiableList(railVeyors);
    }

    public List<RailVeyorRoute> getRailVeyorRoutes() {
        return Collections.unmodifiableList(railVeyorRoutes);
    }

    public RailVeyorsEnvironment getRailVeyorsEnvironment() {
        return railVeyorsEnvironment;
    }

    public GeometricGraphPosition<RailNode, RailGraphArc> getRailPosition(RailNode railNode) {
        if (railNode == null) return null;
        // A node present in the trains graph is positioned there first; only otherwise is the rail
        // veyor graph used. A null node gives a null position.
        if (getTrainsEnvironment().getGraph().getNode(railNode) != null)
            return new GeometricGraphPosition<>(getTrainsEnvironment().getGraph().getNode(railNode));
        return new GeometricGraphPosition<>(getRailVeyorsEnvironment().getGraph().getNode(railNode));
    }

    //endregion ================ Рельсы ================

    //region ================ Потоки ================

    protected FlowGraph flowGraph;

    protected Map<MineArea, MineAreaFlowNode> mineAreaToFlowNode = new HashMap<>();

    public FlowGraph getFlowGraph() {
        return flowGraph;
    }

    public List<SingleFlowElementMaterialContainer> getSingleFlowElementMaterialContainers() {
        return Collections.unmodifiableList(singleFlowElementMaterialContainers);
    }

    public List<ConveyorInputConnectionDescriptor> getConveyorConnections(Bunker<Material> bunker) {
        List<ConveyorInputConnectionDescriptor> result = connectionBunkersToConveyorConnections.get(bunker);
        // Bunkers with no conveyor connections get an empty immutable list instead of null.
        if (result != null)
            return Collections.unmodifiableList(result);
        else
            return List.of();
    }

    public MineAreaFlowNode getMineAreaFlowNode(MineArea mineArea) {
        // Creates the flow node on first request and returns the same instance for that area
        // afterwards.
        return mineAreaToFlowNode.computeIfAbsent(
                mineArea,
                x -> new MineAreaFlowNode(mineArea)
        );
    }

    //endregion ================ Потоки ================

}
