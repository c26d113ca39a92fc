/*
 * Specialises the base flow graph for underground equipment and ore passes. Equipment is mapped to
 * a mode: trucks and loaders count as road traffic, while rail veyors, skip hoists and shuttle
 * cars get underground modes of their own. Ore-pass loading points are folded into their ore pass.
 * Arcs toward a loading point are built or grouped at the ore pass node, and a loading point's
 * node profiles are read from its ore pass. The aggregated graph drops loading-point nodes and
 * redirects their incoming arcs to the ore pass. Skip hoists get transporter parameters when run
 * counts are recorded, not when arcs are created.
 */
package com.quanotec.minetwin.underground.simulation.graph.flows;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.DirectionFlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.graph.flows.GroupFlowArc;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.utils.Pair;

import java.util.List;
import java.util.function.Function;

public class UndergroundFlowGraph extends FlowGraph {
    
    /**
     * Extra modes returned next to the base EquipmentMode.ROAD by getEquipmentMode, which is why
     * that method's return type is Enum<?>.
     */
    public enum UndergroundEquipmentMode {
        RAIL_VEYOR, SKIP_HOIST, SHUTTLE_CAR
    }

    public UndergroundFlowGraph(boolean detailedStatisticsEnabled, Function<MiningFront, MineAreaFlowNode> mineAreaFlowNodeFunction) {
        super(detailedStatisticsEnabled, mineAreaFlowNodeFunction);
    }

    /**
     * For skip hoists, the override below blocks transporter parameters, so they are added here
     * instead. After the base records the runs, the base parameter method is called directly for
     * every flow arc between source and dest. Calling the base method skips the override. Other
     * equipment gets only the base behaviour.
     */
    @Override
    public void addRunsCount(Source source, Destination dest, Equipment equipment, int runsCount, double time) {
        super.addRunsCount(source, dest, equipment, runsCount, time);
        if(equipment instanceof SkipHoist) {
            for(FlowArc flowArc : getFlowArcs(source, dest, equipment)) {
                super.tryToAddMaterialTransporterParams(source, dest, equipment, flowArc);
            }
        }
    }

    /**
     * Blocks parameter collection for skip hoists wherever this override is reached, including the
     * call from createDestGroupFlowArc. addRunsCount supplies those parameters later by calling
     * the base method directly.
     */
    @Override
    protected void tryToAddMaterialTransporterParams(Source source, Destination dest, Equipment equipment, FlowArc flowArc) {
        if(!(equipment instanceof SkipHoist)) {
            super.tryToAddMaterialTransporterParams(source, dest, equipment, flowArc);
        }
    }

    @Override
    public Enum<?> getEquipmentMode(Equipment equipment) {
        // Trucks and loaders share the ROAD mode; shuttle cars have their own. Any type not
        // matched here falls through to the base mapping.
        if (equipment instanceof Truck) {
            return EquipmentMode.ROAD;
        }
        if (equipment instanceof Loader) {
            return EquipmentMode.ROAD;
        }
        if (equipment instanceof ShuttleCar) {
            return UndergroundEquipmentMode.SHUTTLE_CAR;
        }
        if(equipment instanceof RailVeyor) {
            return UndergroundEquipmentMode.RAIL_VEYOR;
        }
        if(equipment instanceof SkipHoist) {
            return UndergroundEquipmentMode.SKIP_HOIST;
        }
        return super.getEquipmentMode(equipment);
    }

    /**
     * For a loading-point destination, the source group arc is built toward the loading point's
     * ore pass, so the base method sees the ore pass as the destination. The ore pass node is
     * added first if the graph lacks it.
     */
    @Override
    protected GroupFlowArc createSourceGroupFlowArc(Source source, Destination dest, Equipment equipment) {
        if(dest instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint orePassLoadingPoint = (OrePassLoadingPoint) dest;
            
            dest = orePassLoadingPoint.getOrePass();
            if(!this.graph.containsNode(dest)) {
                this.graph.addNode(dest);
            }
        }
        return super.createSourceGroupFlowArc(source, dest, equipment);
    }

    /**
     * For a loading point, looks for a GroupFlowArc that already enters the ore pass from this
     * source. Only if there is none does it create one under directionFlowArc, add it to the
     * graph, give it transporter parameters and link it as a child. In both cases the equipment is
     * added to that arc. For example, loaders running from one source to two loading points of the
     * same ore pass share a single arc.
     */
    @Override
    protected GroupFlowArc createDestGroupFlowArc(Source source, Destination dest, Equipment equipment, DirectionFlowArc directionFlowArc) {
        if(dest instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint orePassLoadingPoint = (OrePassLoadingPoint) dest;
            OrePass orePass = orePassLoadingPoint.getOrePass();
            if(!this.graph.containsNode(orePass)) {
                this.graph.addNode(orePass);
            }
            // Both the arc's source node value and the arc's type must match, so arcs from other
            // sources and non-group arcs entering the ore pass are ignored.
            GroupFlowArc orePassArc = graph.getNode(orePass).getArcsIn().stream()
                    .filter(a -> a.getSource().getValue().equals(source) && a.getValue() instanceof GroupFlowArc)
                    .map(a -> (GroupFlowArc) a.getValue())
                    .findFirst().orElse(null);
            if(orePassArc == null) {
                orePassArc = new GroupFlowArc(directionFlowArc);
                this.graph.addArc(orePassArc, source, orePass);
                tryToAddMaterialTransporterParams(source, orePass, equipment, orePassArc);
                directionFlowArc.addChildFlowArc(orePassArc);
            }
            orePassArc.addEquipment(equipment);
            return orePassArc;
        }
        return super.createDestGroupFlowArc(source, dest, equipment, directionFlowArc);
    }

    /**
     * An ore pass with exactly one loading point replaces that point as the destination. With two
     * or more loading points, the loading point itself is passed on to the base conversion.
     */
    @Override
    protected Destination tryConvertDestNode(Destination dest, Equipment equipment) {
        if(dest instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint orePassLoadingPoint = (OrePassLoadingPoint) dest;
            if(orePassLoadingPoint.getOrePass().getLoadingPoints().size() == 1) {
                dest = orePassLoadingPoint.getOrePass();
            }
        }
        return super.tryConvertDestNode(dest, equipment);
    }

    /**
     * Loading points have no profiles of their own here; their ore pass's profiles stand in for
     * them.
     */
    @Override
    protected Pair<PiecewiseFunction, PiecewiseFunction> getNodeProfiles(FlowNode flowNode) {
        if(flowNode instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint orePassLoadingPoint = (OrePassLoadingPoint) flowNode;
            return super.getNodeProfiles(orePassLoadingPoint.getOrePass());
        } else {
            return super.getNodeProfiles(flowNode);
        }
    }

    @Override
    public Graph<FlowNode, FlowArc> getAggreagtedGraph(List<MineAreaFlowNode> expanedMineAreaFlowNodes) {
        return super.getAggreagtedGraph(expanedMineAreaFlowNodes);
    }

    /**
     * Loading-point nodes are left out of the aggregated graph, and addAggreagtedGraphArc rewires
     * the arcs that enter them.
     */
    @Override
    protected void addAggreagtedGraphNode(Graph<FlowNode, FlowArc> newGraph, Graph.Node node) {
        if(!(node.getValue() instanceof OrePassLoadingPoint)) {
            super.addAggreagtedGraphNode(newGraph, node);
        }
    }

    @Override
    protected void addAggreagtedGraphArc(Graph<FlowNode, FlowArc> newGraph, Graph.Arc arc) {
        FlowNode value;
        if((value = (FlowNode) arc.getDest().getValue())instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint orePassLoadingPoint = (OrePassLoadingPoint) value;
            // The ore pass is looked up among this graph's nodes, not newGraph's, by equality. It
            // is expected to be present because the group-arc methods above add it; if it is not
            // there, get() throws.
            FlowNode orePass = this.graph.getNodes().stream().filter(n -> n.getValue().equals(orePassLoadingPoint.getOrePass())).findFirst().get().getValue();
            newGraph.addArc((FlowArc) arc.getValue(), (FlowNode) arc.getSource().getValue(), orePass);
        } else {
            super.addAggreagtedGraphArc(newGraph, arc);
        }
    }
}
