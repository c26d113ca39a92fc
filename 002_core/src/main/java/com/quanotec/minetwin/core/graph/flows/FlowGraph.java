/*
 * Builds and keeps a graph of flow nodes (sources, destinations, conveyor positions and mine-area
 * nodes) joined by a hierarchy of arcs that record how equipment moves material between them. Each
 * report (rates, profiles, runs, distances, heights, haulage cycles) goes through getFlowArcs.
 * That method converts conveyor endpoints to position-specific nodes, adds unseen nodes with their
 * initial stock, and finds or creates the chain of group, direction, mode and optional type and
 * per-equipment arcs, each linked to its parent. Rate reports also feed per-node piecewise in/out
 * profiles and one FlowRoute per equipment, and instantaneous rates are turned into changes
 * against the last rate the same equipment reported for the same endpoint. The node profiles
 * answer lead-time and total-flow queries, and getAggreagtedGraph gives a view that collapses
 * mining fronts into their mine areas unless those areas are expanded.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Node values are the FlowNode objects themselves, so graph lookups such as containsNode and
 * getNode depend on their equals/hashCode, and the maps below are keyed the same way.
 */
public class FlowGraph {
    /**
     * Values returned by getEquipmentMode. Mode arcs between the same two nodes are split by these
     * values, so a conveyor and a train on one source/destination pair get separate mode arcs
     * under the same parent.
     */
    public enum EquipmentMode {
        CONVEYOR, CRUSHER, PROCESSING_PLANT, ROAD, TRAIN, DIRECT_LOADING
    }

    /**
     * Deepest arc level getFlowArcs builds. The default stops at mode arcs, EquipmentTypeFlowArc
     * adds type arcs, and EquipmentFlowArc adds type arcs plus per-equipment arcs, the latter only
     * when detailedStatisticsEnabled is set.
     */
    protected Class<? extends FlowArc> lowestLevelFlowArcClass = EquipmentModeFlowArc.class;
    /**
     * Passed to every new type arc, and gates whether createEquipmentFlowArc builds per-equipment
     * arcs at all.
     */
    protected boolean detailedStatisticsEnabled;

    protected Graph<FlowNode, FlowArc> graph = new Graph<>();
    /**
     * One FlowRoute per equipment, created lazily by the first rate report for that equipment.
     */
    protected Map<Equipment, FlowRoute> equipmentsToRoutes = new HashMap<>();

    /**
     * first is the in profile, started by a step of the node's initial stock at time 0 and raised
     * by inflow rates; getTotalInFlow reads its value as accumulated amount including that stock.
     * second collects outflow rates. Only summed material totals are stored here, not per-material
     * values.
     */
    protected Map<FlowNode, Pair<PiecewiseFunction, PiecewiseFunction>> flowNodesToInOutFunctions = new HashMap<>();

    /**
     * Maps a mining front to its mine-area node. That node receives the same out rates and stock
     * steps as its fronts, and acts as the source of the fronts' group arcs.
     */
    protected Function<MiningFront, MineAreaFlowNode> mineAreaFlowNodeFunction;

    public FlowGraph(boolean detailedStatisticsEnabled, Function<MiningFront, MineAreaFlowNode> mineAreaFlowNodeFunction) {
        this.detailedStatisticsEnabled = detailedStatisticsEnabled;
        this.mineAreaFlowNodeFunction = mineAreaFlowNodeFunction;
    }

    /**
     * Nodes are kept when they have any arc, except mining fronts whose mine area is not in the
     * expanded list. Arcs are kept when they are direction arcs not leaving a collapsed front, or
     * group arcs without a parent; mode, type and per-equipment arcs are never included. Example:
     * front F in area A is not expanded, so F and its direction arcs drop out, while A's
     * parentless group arc to the same destination stays and carries F's flow in aggregated form.
     */
    public Graph<FlowNode, FlowArc> getAggreagtedGraph(List<MineAreaFlowNode> expanedMineAreaFlowNodes) {
        Graph<FlowNode, FlowArc> result = new Graph<>();

        //Add aggregated nodes
        (new ArrayList<>(graph.getNodes())).stream()
                .filter(n -> !n.getArcsIn().isEmpty() || !n.getArcsOut().isEmpty())
                .filter(n -> {
                    if (n.getValue() instanceof MiningFront && !expanedMineAreaFlowNodes.contains(mineAreaFlowNodeFunction.apply((MiningFront) n.getValue()))) {
                        return false;
                    }
                    return true;
                })
                .forEach(n -> addAggreagtedGraphNode(result, n));

        //Add direction arcs outside collapsed mine areas and group arcs without parentArc
        new ArrayList<>(graph.getArcs()).stream()
                .filter(a -> {
                    if (a.getValue() instanceof DirectionFlowArc
                            && (!(a.getSource().getValue() instanceof MiningFront) || expanedMineAreaFlowNodes.contains(mineAreaFlowNodeFunction.apply((MiningFront) a.getSource().getValue())))) {
                        return true;
                    }
                    FlowArc value;
                    if ((value = a.getValue()) instanceof GroupFlowArc) {
                        GroupFlowArc groupFlowArc = (GroupFlowArc) value;
                        if (groupFlowArc.getParentArc() == null) {
                            return true;
                        }
                    }
                    return false;
                })
                .forEach(a -> addAggreagtedGraphArc(result, a));

        return result;
    }

    /**
     * Hook for subclasses. The new graph holds the same FlowNode instances as the source graph.
     */
    protected void addAggreagtedGraphNode(Graph<FlowNode, FlowArc> newGraph, Graph.Node node) {
        newGraph.addNode((FlowNode) node.getValue());
    }

    /**
     * Hook for subclasses. The arc value and both endpoint values are shared with the source
     * graph, not copied.
     */
    protected void addAggreagtedGraphArc(Graph<FlowNode, FlowArc> newGraph, Graph.Arc arc) {
        newGraph.addArc((FlowArc) arc.getValue(), (FlowNode) arc.getSource().getValue(), (FlowNode) arc.getDest().getValue());
    }

    public Graph<FlowNode, FlowArc> getGraph() {
        return graph;
    }


    /**
     * Last instantaneous rate each equipment reported per source, keyed by the source as passed
     * in, before conveyor conversion. The time-based addInFlowRate uses it to turn absolute rates
     * into changes.
     */
    protected Map<Equipment, Map<Source, Accumulator<Material>>> lastInflowRates = new HashMap<>();
    /**
     * Outflow counterpart of lastInflowRates, keyed by the destination as passed in.
     */
    protected Map<Equipment, Map<Destination, Accumulator<Material>>> lastOutflowRates = new HashMap<>();

    /**
     * The caller passes the equipment's current absolute rate; only its change since the last
     * report is applied. Example: 100 reported earlier and 150 now gives a change of 50. That
     * change goes into the source's out profile (and the mine area's), and the route's in rate
     * becomes 50 plus its present value at time. If the change sums to zero but the material mix
     * may differ, such as 60 ore plus 40 waste becoming 100 ore, the route instead gets the old
     * rate negated and then the new one, so the mix change still reaches it.
     */
    public void addInFlowRate(Source source, Equipment equipment, Accumulator<Material> rate, double time) {
        Source orignialSource = source;
        Map<Source, Accumulator<Material>> equipmentLastInflowRates = lastInflowRates.computeIfAbsent(equipment, e -> new HashMap<>());
        Accumulator<Material> lastInflowRate = equipmentLastInflowRates.computeIfAbsent(orignialSource, s -> new Accumulator<>());

        // Conversion happens after the last-rate lookup, so differencing follows the caller's
        // source while all recorded flows use the converted node.
        source = tryConvertSourceNode(source, equipment);

        FlowRoute flowRoute = equipmentsToRoutes.computeIfAbsent(equipment, e -> new FlowRoute(this, equipment));
        Accumulator<Material> newRateSource = rate.getDifference(lastInflowRate);
        Accumulator<Material> newTotalRate = newRateSource.getSum(flowRoute.getInFlowRate(source, time));
        addOutRateToNode(source, newRateSource, time);
        // Mining-front outflow also counts as outflow of its mine area, keeping the area node's
        // profile equal to the sum over its fronts.
        if (source instanceof MiningFront) {
            addOutRateToNode(mineAreaFlowNodeFunction.apply((MiningFront) source), newRateSource, time);
        }
        flowRoute.addInFlowRate(source, newTotalRate, time);

        if (Compare.equalTo(newRateSource.getSum(), 0.0)) {
            flowRoute.addInFlowRate(source, lastInflowRate.getMultiplied(-1.0), time);
            flowRoute.addInFlowRate(source, rate, time);
        } else {
            flowRoute.addInFlowRate(source, newTotalRate, time);
        }

        equipmentLastInflowRates.put(orignialSource, rate);
    }

    /**
     * Mirror of the time-based addInFlowRate for the receiving side. Only the destination's in
     * profile is touched, and there is no mine-area propagation here.
     */
    public void addOutFlowRate(Destination dest, Equipment equipment, Accumulator<Material> rate, double time) {
        Destination orignialDest = dest;
        Map<Destination, Accumulator<Material>> equipmentLastInOutflowRates = lastOutflowRates.computeIfAbsent(equipment, e -> new HashMap<>());
        Accumulator<Material> lastOutflowRate = equipmentLastInOutflowRates.computeIfAbsent(orignialDest, s -> new Accumulator<>());

        dest = tryConvertDestNode(dest, equipment);

        FlowRoute flowRoute = equipmentsToRoutes.computeIfAbsent(equipment, e -> new FlowRoute(this, equipment));
        Accumulator<Material> newRateDest = rate.getDifference(lastOutflowRate);
        Accumulator<Material> newTotalRate = newRateDest.getSum(flowRoute.getOutFlowRate(dest, time));
        addInRateToNode(dest, newRateDest, time);

        if (Compare.equalTo(newRateDest.getSum(), 0.0)) {
            flowRoute.addOutFlowRate(dest, lastOutflowRate.getMultiplied(-1.0), time);
            flowRoute.addOutFlowRate(dest, rate, time);
        } else {
            flowRoute.addOutFlowRate(dest, newTotalRate, time);
        }

        equipmentLastInOutflowRates.put(orignialDest, rate);
    }

    /**
     * Adds an amount as a step in the node's in profile at the given time. getFlowArcs uses it for
     * initial stock, and mining fronts pass the step on to their mine area as well.
     */
    public void addFlowNodeStep(FlowNode node, Accumulator<Material> value, double time) {
        addInStepToNode(node, value, time);
        if (node instanceof MiningFront) {
            addInStepToNode(mineAreaFlowNodeFunction.apply((MiningFront) node), value, time);
        }
    }

    /**
     * Only the total over all materials reaches the node profile.
     */
    protected void addInStepToNode(FlowNode node, Accumulator<Material> value, double time) {
        getNodeProfiles(node).first.addStepChange(time, value.getSum());
    }

    protected void addOutRateToNode(FlowNode node, Accumulator<Material> rate, double time) {
        getNodeProfiles(node).second.addRate(time, rate.getSum());
    }

    protected void addInRateToNode(FlowNode node, Accumulator<Material> rate, double time) {
        getNodeProfiles(node).first.addRate(time, rate.getSum());
    }

    /**
     * Interval variants apply the rate only over the interval, unlike the time-based ones, which
     * change it from a point in time onward.
     */
    protected void addOutRateIntervalToNode(FlowNode node, Accumulator<Material> rate, Interval interval) {
        getNodeProfiles(node).second.addRate(interval, rate.getSum());
    }

    protected void addInRateIntervalToNode(FlowNode node, Accumulator<Material> rate, Interval interval) {
        getNodeProfiles(node).first.addRate(interval, rate.getSum());
    }

    /**
     * Interval rates are added as given, with no differencing against lastInflowRates, so callers
     * pass the rate that holds over that interval.
     */
    public void addInFlowRate(Source source, Equipment equipment, Accumulator<Material> rate, Interval interval) {
        source = tryConvertSourceNode(source, equipment);
        equipmentsToRoutes.computeIfAbsent(equipment, e -> new FlowRoute(this, equipment))
                .addInFlowRate(source, rate, interval);
        addOutRateIntervalToNode(source, rate, interval);
        if (source instanceof MiningFront) {
            addOutRateIntervalToNode(mineAreaFlowNodeFunction.apply((MiningFront) source), rate, interval);
        }
    }

    /**
     * Interval counterpart for outflow. The destination's in profile and the route's out rate both
     * receive the rate as given.
     */
    public void addOutFlowRate(Destination dest, Equipment equipment, Accumulator<Material> rate, Interval interval) {
        dest = tryConvertDestNode(dest, equipment);
        equipmentsToRoutes.computeIfAbsent(equipment, e -> new FlowRoute(this, equipment))
                .addOutFlowRate(dest, rate, interval);
        addInRateIntervalToNode(dest, rate, interval);
    }

    /**
     * Runs are added to every arc level in the chain, so each aggregation level keeps its own
     * total for the same trips.
     */
    public void addRunsCount(Source source, Destination dest, Equipment equipment, int runsCount, double time) {
        for (FlowArc flowArc : getFlowArcs(source, dest, equipment)) {
            flowArc.addRuns(runsCount, time);
        }
    }

    /**
     * Arc profiles receive the full per-material accumulator, unlike node profiles, which keep
     * only sums.
     */
    void addInFlowProfile(Source source, Destination dest, Equipment equipment, Accumulator<Material> rate, Interval interval) {
        for (FlowArc flowArc : getFlowArcs(source, dest, equipment)) {
            flowArc.getInFlowProfile().addRate(interval, rate);
        }
    }

    void addOutFlowProfile(Source source, Destination dest, Equipment equipment, Accumulator<Material> rate, Interval interval) {
        for (FlowArc flowArc : getFlowArcs(source, dest, equipment)) {
            flowArc.getOutFlowProfile().addRate(interval, rate);
        }
    }

    /**
     * Like the other per-trip statistics, distance and time are added to every level of the arc
     * chain.
     */
    void addTraveledDistanceTime(Source source, Destination dest, Equipment equipment, double traveledDistance, double traveledTime) {
        for (FlowArc flowArc : getFlowArcs(source, dest, equipment)) {
            flowArc.addTraveledDistance(traveledDistance);
            flowArc.addTraveledTime(traveledTime);
        }
    }

    void addTraveledHeight(Source source, Destination dest, Equipment equipment, double ascentHeight, double descentHeight) {
        for (FlowArc flowArc : getFlowArcs(source, dest, equipment)) {
            flowArc.addTraveledAscent(ascentHeight);
            flowArc.addTraveledDescent(descentHeight);
        }
    }

    /**
     * Routes the record to every arc level for its source, destination and equipment.
     */
    public void addHaulageCycleStats(HaulageCycleStats haulageCycleStats) {
        for (FlowArc flowArc : getFlowArcs(haulageCycleStats.source(), haulageCycleStats.destination(), haulageCycleStats.equipment())) {
            flowArc.addHaulageCycleStats(haulageCycleStats);
        }
    }

    /**
     * Lookups and creations happen as a side effect, so any report for a new
     * source/destination/equipment combination grows the graph.
     */
    public List<FlowArc> getFlowArcs(Source source, Destination dest, Equipment equipment) {
        source = tryConvertSourceNode(source, equipment);
        dest = tryConvertDestNode(dest, equipment);

        // A new node gets its initial stock as a step at time 0 so its in profile starts from that
        // stock; getTotalInFlow subtracts it back out.
        if (!graph.containsNode(source)) {
            graph.addNode(source);
            addFlowNodeStep(source, source.getInitialStock(), 0);
        }
        if (!graph.containsNode(dest)) {
            graph.addNode(dest);
            addFlowNodeStep(dest, dest.getInitialStock(), 0);
        }

        List<FlowArc> arcs = new ArrayList<>();

        // Order matters here: the source group arc must exist before the direction arc that takes
        // it as parent, and the destination group arc before the mode arc.
        GroupFlowArc sourceGroupFlowArc = createSourceGroupFlowArc(source, dest, equipment);
        DirectionFlowArc directionFlowArc = createDirectionFlowArc(source, dest, equipment, sourceGroupFlowArc);
        GroupFlowArc destGroupFlowArc = createDestGroupFlowArc(source, dest, equipment, directionFlowArc);
        // Mode arcs hang under the destination group arc when a subclass supplies one, otherwise
        // under the direction arc, which is passed where a GroupFlowArc is expected.
        EquipmentModeFlowArc equipmentModeFlowArc = createEquipmentModeFlowArc(source, dest, equipment, destGroupFlowArc != null ? destGroupFlowArc : directionFlowArc);
        // List order is source group, destination group, direction, mode and then the deeper
        // levels. The group entries may still be null here.
        arcs.add(sourceGroupFlowArc);
        arcs.add(destGroupFlowArc);
        arcs.add(directionFlowArc);
        arcs.add(equipmentModeFlowArc);
        EquipmentTypeFlowArc equipmentTypeFlowArc = null;
        EquipmentFlowArc equipmentFlowArc = null;
        // EquipmentFlowArc implies the type level as well, because a per-equipment arc needs a
        // type arc as parent.
        if (lowestLevelFlowArcClass.equals(EquipmentTypeFlowArc.class) || lowestLevelFlowArcClass.equals(EquipmentFlowArc.class)) {
            equipmentTypeFlowArc = createEquipmentTypeFlowArc(source, dest, equipment, equipmentModeFlowArc);
            arcs.add(equipmentTypeFlowArc);
            if (lowestLevelFlowArcClass.equals(EquipmentFlowArc.class)) {
                equipmentFlowArc = createEquipmentFlowArc(source, dest, equipment, equipmentTypeFlowArc);
                arcs.add(equipmentFlowArc);
            }
        }

        // Drops the source group arc for sources that are not mining fronts, the base class's null
        // destination group arc and a per-equipment arc skipped while detailed statistics are off.
        arcs.removeIf(a -> a == null);
        return arcs;
    }

    /**
     * Converts only when a conveyor is fed from a conveyor, and then uses the equipment conveyor's
     * own connected position rather than the source argument. Any other equipment keeps the
     * conveyor object itself as its source.
     */
    protected Source tryConvertSourceNode(Source source, Equipment equipment) {
        if (equipment instanceof Conveyor && source instanceof Conveyor) {
            return getConveyorFlowNode((Conveyor) equipment, equipment);
        } else {
            return source;
        }
    }

    /**
     * Any conveyor destination becomes the node at the position where this equipment connects, so
     * different feeders onto one conveyor end at distinct nodes.
     */
    protected Destination tryConvertDestNode(Destination dest, Equipment equipment) {
        if (dest instanceof Conveyor) {
            dest = getConveyorFlowNode((Conveyor) dest, equipment);
        }
        return dest;
    }

    /**
     * Scans every node in the graph for one matching both conveyor and position by equals, so
     * there is at most one node per pair; the cost grows with graph size on every call. A missing
     * node is added with no initial-stock step.
     */
    protected ConveyorFlowNode getConveyorFlowNode(Conveyor conveyor, Equipment equipment) {
        GeometricGraphPosition<ConveyorNode, ConveyorGraphArc> position = conveyor.getConnectedPosition(equipment);
        ConveyorFlowNode conveyorFlowNode = graph.getNodes().stream()
                .filter(n -> {
                    FlowNode value;
                    if ((value = n.getValue()) instanceof ConveyorFlowNode) {
                        ConveyorFlowNode cfn = (ConveyorFlowNode) value;
                        if (cfn.getConveyor().equals(conveyor) && cfn.getPosition().equals(position)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                })
                .map(n -> (ConveyorFlowNode) n.getValue())
                .findFirst().orElse(null);
        if (conveyorFlowNode == null) {
            conveyorFlowNode = new ConveyorFlowNode(conveyor, conveyor.getConnectedPosition(equipment));
            graph.addNode(conveyorFlowNode);
        }
        return conveyorFlowNode;
    }

    /**
     * Builds the mine-area level only for mining-front sources. It adds the mine-area node if
     * needed, then finds or creates one parentless group arc from that node to the destination,
     * shared by all fronts of the area. Transporter parameters go in only when the arc is created,
     * while the equipment is added on every call.
     */
    protected GroupFlowArc createSourceGroupFlowArc(Source source, Destination dest, Equipment equipment) {
        GroupFlowArc mineAreaFlowArc = null;
        if (source instanceof MiningFront) {
            MineAreaFlowNode mineAreaFlowNode = mineAreaFlowNodeFunction.apply((MiningFront) source);
            if (!graph.containsNode(mineAreaFlowNode)) {
                graph.addNode(mineAreaFlowNode);
            }
            mineAreaFlowArc = graph.getNode(mineAreaFlowNode).getArcsOut().stream()
                    .filter(a -> a.getDest().getValue().equals(dest)
                            && a.getValue() instanceof GroupFlowArc)
                    .map(a -> (GroupFlowArc) a.getValue())
                    .findFirst().orElse(null);
            if (mineAreaFlowArc == null) {
                mineAreaFlowArc = new GroupFlowArc(null);
                graph.addArc(mineAreaFlowArc, mineAreaFlowNode, dest);
                tryToAddMaterialTransporterParams(mineAreaFlowNode, dest, equipment, mineAreaFlowArc);
            }
            mineAreaFlowArc.addEquipment(equipment);
        }
        return mineAreaFlowArc;
    }

    /**
     * Hook for subclasses; the base class never builds destination group arcs.
     */
    protected GroupFlowArc createDestGroupFlowArc(Source source, Destination dest, Equipment equipment, DirectionFlowArc directionFlowArc) {
        return null;
    }

    /**
     * There is at most one direction arc per source/destination pair, found among the source's
     * outgoing arcs. A new one is registered as a child of the group arc when there is one, so
     * fronts in the same area share a parent.
     */
    protected DirectionFlowArc createDirectionFlowArc(Source source, Destination dest, Equipment equipment, GroupFlowArc groupFlowArc) {
        DirectionFlowArc directionFlowArc = graph.getNode(source).getArcsOut().stream()
                .filter(a -> a.getDest().getValue().equals(dest)
                        && a.getValue() instanceof DirectionFlowArc)
                .map(a -> (DirectionFlowArc) a.getValue())
                .findFirst().orElse(null);
        if (directionFlowArc == null) {
            directionFlowArc = new DirectionFlowArc(groupFlowArc);
            graph.addArc(directionFlowArc, source, dest);
            tryToAddMaterialTransporterParams(source, dest, equipment, directionFlowArc);
            if (groupFlowArc != null) {
                groupFlowArc.addChildFlowArc(directionFlowArc);
            }
        }
        directionFlowArc.addEquipment(equipment);
        return directionFlowArc;
    }

    /**
     * Matches among the parent's children, not among all graph arcs, so equal modes under
     * different parents stay separate arcs. Objects.equals lets a null mode from getEquipmentMode
     * match an earlier null-mode arc.
     */
    protected EquipmentModeFlowArc createEquipmentModeFlowArc(Source source, Destination dest, Equipment equipment, GroupFlowArc paretnArc) {
        Enum<?> mode = getEquipmentMode(equipment);
        EquipmentModeFlowArc equipmentModeFlowArc = (EquipmentModeFlowArc) paretnArc.getChildFlowArcs().stream()
                .filter(a -> a instanceof EquipmentModeFlowArc
                        && Objects.equals(((EquipmentModeFlowArc) a).getEquipmentMode(), mode))
                .findFirst().orElse(null);
        if (equipmentModeFlowArc == null) {
            equipmentModeFlowArc = new EquipmentModeFlowArc(paretnArc, mode);
            paretnArc.addChildFlowArc(equipmentModeFlowArc);
            graph.addArc(equipmentModeFlowArc, source, dest);
            tryToAddMaterialTransporterParams(source, dest, equipment, equipmentModeFlowArc);
        }
        equipmentModeFlowArc.addEquipment(equipment);
        return equipmentModeFlowArc;
    }

    /**
     * Other equipment classes yield null. The Enum<?> return type lets subclasses return modes
     * from another enum.
     */
    public Enum<?> getEquipmentMode(Equipment equipment) {
        if (equipment instanceof Conveyor) {
            return EquipmentMode.CONVEYOR;
        } else if (equipment instanceof Crusher) {
            return EquipmentMode.CRUSHER;
        } else if (equipment instanceof ProcessingPlant) {
            return EquipmentMode.PROCESSING_PLANT;
        } else if (equipment instanceof MineTrain) {
            return EquipmentMode.TRAIN;
        } else if (equipment instanceof DirectLoadingEquipment) {
            return EquipmentMode.DIRECT_LOADING;
        }
        return null;
    }

    /**
     * Gives one type arc per equipment type under a given mode arc, matched by equals on the type.
     */
    protected EquipmentTypeFlowArc createEquipmentTypeFlowArc(Source source, Destination dest, Equipment equipment, EquipmentModeFlowArc equipmentModeFlowArc) {
        EquipmentType type = equipment.type();
        EquipmentTypeFlowArc equipmentTypeFlowArc = equipmentModeFlowArc.getChildFlowArcs().stream()
                .filter(a -> a instanceof EquipmentTypeFlowArc
                        && ((EquipmentTypeFlowArc) a).getEquipmentType().equals(type))
                .map(a -> (EquipmentTypeFlowArc) a)
                .findFirst().orElse(null);
        if (equipmentTypeFlowArc == null) {
            equipmentTypeFlowArc = new EquipmentTypeFlowArc(equipmentModeFlowArc, type, detailedStatisticsEnabled);
            equipmentModeFlowArc.addChildFlowArc(equipmentTypeFlowArc);
            graph.addArc(equipmentTypeFlowArc, source, dest);
            tryToAddMaterialTransporterParams(source, dest, equipment, equipmentTypeFlowArc);
        }
        equipmentTypeFlowArc.addEquipment(equipment);
        return equipmentTypeFlowArc;
    }

    /**
     * Returns null while detailed statistics are off, and getFlowArcs then drops it. Otherwise
     * there is one arc per equipment under its type arc.
     */
    protected EquipmentFlowArc createEquipmentFlowArc(Source source, Destination dest, Equipment equipment, EquipmentTypeFlowArc equipmentTypeFlowArc) {
        EquipmentFlowArc equipmentFlowArc = null;
        if (detailedStatisticsEnabled) {
            equipmentFlowArc = equipmentTypeFlowArc.getEquipmentFlowArcs().stream()
                    .filter(a -> a.getEquipment().equals(equipment))
                    .findFirst().orElse(null);
            if (equipmentFlowArc == null) {
                equipmentFlowArc = new EquipmentFlowArc(equipmentTypeFlowArc, equipment);
                graph.addArc(equipmentFlowArc, source, dest);
                equipmentTypeFlowArc.addEquipmentFlowArc(equipmentFlowArc);
                tryToAddMaterialTransporterParams(source, dest, equipment, equipmentFlowArc);
            }
        }
        return equipmentFlowArc;
    }

    /**
     * Runs once per arc at creation, so each new arc starts with one trip's length, travel time
     * from length and maximum speed, ascent and descent. Equipment that is not a material
     * transporter adds nothing here.
     */
    protected void tryToAddMaterialTransporterParams(Source source, Destination dest, Equipment equipment, FlowArc flowArc) {
        if (equipment instanceof MaterialTransporterEquipment) {
            MaterialTransporterEquipment mtE = (MaterialTransporterEquipment) equipment;
            double length = getLength(source, dest, mtE);
            flowArc.addTraveledDistance(length);
            flowArc.addTraveledTime(Utils.zidz(length, mtE.getMaxSpeed()));
            flowArc.addTraveledAscent(getAscentHeight(source, dest, mtE));
            flowArc.addTraveledDescent(getDescentHeight(source, dest, mtE));
        }
    }

    /**
     * Creates empty in/out profiles on first access, so queries on unseen nodes return values from
     * empty profiles rather than failing.
     */
    protected Pair<PiecewiseFunction, PiecewiseFunction> getNodeProfiles(FlowNode flowNode) {
        return flowNodesToInOutFunctions.computeIfAbsent(flowNode, n -> Pair.of(new PiecewiseFunction(), new PiecewiseFunction()));
    }

    /**
     * Conveyor lengths depend on the two endpoints along the belt; other transporters report one
     * fixed length.
     */
    private double getLength(Source source, Destination dest, MaterialTransporterEquipment equipment) {
        if (equipment instanceof Conveyor) {
            return ((Conveyor) equipment).getLength(source, dest);
        } else {
            return equipment.getLength();
        }
    }

    /**
     * Same endpoint rule as getLength, for ascent height.
     */
    private double getAscentHeight(Source source, Destination dest, MaterialTransporterEquipment equipment) {
        if (equipment instanceof Conveyor) {
            return ((Conveyor) equipment).getAscentHeight(source, dest);
        } else {
            return equipment.getAscentHeight();
        }
    }

    /**
     * Same endpoint rule as getLength, for descent height.
     */
    private double getDescentHeight(Source source, Destination dest, MaterialTransporterEquipment equipment) {
        if (equipment instanceof Conveyor) {
            return ((Conveyor) equipment).getDescentHeight(source, dest);
        } else {
            return equipment.getDescentHeight();
        }
    }

    /**
     * mass is the in profile's value at time. The in-area up to time is trimmed from the first
     * time the profile reaches mass, replacing that stretch with a flat mass; the out-area is then
     * subtracted and the result divided by mass. Example: an adjusted in-area of 500, an out-area
     * of 200 and a mass of 100 give 3.
     */
    public double getAverageLeadTime(FlowNode node, double time) {
        Pair<PiecewiseFunction, PiecewiseFunction> profiles = getNodeProfiles(node);
        PiecewiseFunction inFlowProfile = profiles.first;
        PiecewiseFunction outFlowProfile = profiles.second;
        double mass = inFlowProfile.valueAt(time);
        double inflowTime = inFlowProfile.firstArgumentWithValueMoreEqualThan(mass, 0.0);
        double inflowIntegral = inFlowProfile.integral(Interval.of(0.0, time));
        // The adjustment applies only when such a time exists and is not after the query time.
        if (Double.isFinite(inflowTime) && Compare.moreEqualThan(time, inflowTime)) {
            inflowIntegral += -inFlowProfile.integral(Interval.of(inflowTime, time)) + mass * (time - inflowTime);
        }
        return Utils.zidz(inflowIntegral - outFlowProfile.integral(Interval.of(0.0, time)), mass);
    }

    /**
     * Removes the initial stock step that getFlowArcs put in at time 0, leaving only material that
     * arrived.
     */
    public double getTotalInFlow(FlowNode node, double time) {
        return getNodeProfiles(node).first.valueAt(time) - node.getInitialStock().getSum();
    }

    public double getTotalOutFlow(FlowNode node, double time) {
        return getNodeProfiles(node).second.valueAt(time);
    }

    /**
     * Only visible arcs are listed, each paired with the graph arc carrying its nearest visible
     * parent.
     */
    public List<Pair<Graph.Arc, Graph.Arc>> getChildToParentArcs() {
        List<Pair<Graph.Arc, Graph.Arc>> childToParentArcs = new ArrayList<>();
        for (Graph.Arc flowArc : new ArrayList<Graph.Arc>(graph.getArcs())) {
            if (((FlowArc) flowArc.getValue()).isVisible()) {
                childToParentArcs.add(new Pair<>(flowArc,
                        graph.getArc(((FlowArc) flowArc.getValue()).getParentVisibleArc())));
            }
        }
        return childToParentArcs;
    }

    public boolean isDetailedStatisticsEnabled() {
        return detailedStatisticsEnabled;
    }

    /**
     * Affects only later getFlowArcs calls; arcs already created stay as they are.
     */
    public void setLowestLevelFlowArcClass(Class<? extends FlowArc> lowestLevelFlowArcClass) {
        this.lowestLevelFlowArcClass = lowestLevelFlowArcClass;
    }
}
