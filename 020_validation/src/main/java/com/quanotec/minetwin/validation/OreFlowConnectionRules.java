/*
 * Decides which ore flow nodes may be linked to a given node as inbound or outbound sources, based
 * on the node's kind: storage, crusher, processing plant, or mine node by arc type. The public
 * lookups compute each node's candidate list once from the scenario and cache it as an ordered
 * set. Each candidate list drops nodes already connected in the opposite direction, so two nodes
 * can't feed each other directly. The per-node caches are never cleared here, so later changes to
 * the scenario or to a node's links are not reflected in answers already given.
 */
package com.quanotec.minetwin.validation;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Predefine connect rule which depends on out and inbound arc types and nodes. */
public class OreFlowConnectionRules {
    private Scenario scenario;

    /**
     * Per-node result caches, keyed through the node's equals/hashCode. They are filled lazily by
     * the public getters.
     */
    private Map<OreFlowNode, Set<OreFlowNode>> allowedInboundNodes = new HashMap<>();
    private Map<OreFlowNode, Set<OreFlowNode>> allowedOutboundNodes = new HashMap<>();
    /**
     * Lists fetched from the scenario on first use. A null result is fetched again on the next
     * call.
     */
    private List<MineNode> roadNodes;
    private List<MineNode> railNodes;
    private List<MineNode> railVeyorNodes;
    private List<MineNode> conveyorNodes;

    public OreFlowConnectionRules(Scenario scenario) {
        this.scenario = scenario;
    }

    public List<MineNode> getRoadNodes() {
        if (roadNodes == null) roadNodes = scenario.getRoadNodes();
        return roadNodes;
    }

    public List<MineNode> getRailNodes() {
        if (railNodes == null) railNodes = scenario.getRailNodes();
        return railNodes;
    }

    public List<MineNode> getConveyorNodes() {
        if (conveyorNodes == null) conveyorNodes = scenario.getConveyorNodes();
        return conveyorNodes;
    }

    public List<MineNode> getRailVeyorNodes() {
        if (railVeyorNodes == null) railVeyorNodes = scenario.getRailVeyorNodes();
        return railVeyorNodes;
    }

    public Scenario getScenario() {
        return scenario;
    }

    /** Returns Filtered Inbound Nodes (No Cycles nodes) */
    public Set<OreFlowNode> getAllowedInboundNodes(OreFlowNode node) {
        // The cached set removes duplicates that the internal lists can contain, since one
        // conveyor node may appear in several arcs. It also keeps the candidate order of the
        // internal method.
        return allowedInboundNodes.computeIfAbsent(
                node,
                x -> new LinkedHashSet<>(getAllowedInboundNodesInternal(node)));
    }

    /** Returns Filtered Outbound Nodes (No Cycles nodes) */
    public Set<OreFlowNode> getAllowedOutboundNodes(OreFlowNode node) {
        return allowedOutboundNodes.computeIfAbsent(
                node,
                x -> new LinkedHashSet<>(getAllowedOutboundNodesInternal(node)));
    }

    /**
     * Every node kind is limited to a single outbound link.
     */
    public int getMaxOutboundNodesCount(OreFlowNode node) {
        return 1;
    }

    /**
     * Storages and mine nodes of the four arc types accept up to 5 inbound links; crushers, plants
     * and any other node accept 1.
     */
    public int getMaxInboundNodesCount(OreFlowNode node) {
        // A null node throws NullPointerException here, because the switch has no null case.
        return switch (node) {
            case Storage s -> 5;
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.ROAD -> 5;
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.RAIL -> 5;
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.CONVEYOR -> 5;
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.RAIL_VEYOR -> 5;
            case Crusher c -> 1;
            case ProcessingPlant p -> 1;
            default -> 1;
        };
    }

    /**
     * Mutates and returns the given list, so callers must pass a list they own. That is why
     * storage lists are wrapped in a new ArrayList before this call.
     */
    protected List<OreFlowNode> removeNotAllowedNodes(List<OreFlowNode> nodes, List<OreFlowNode> notAllowedNodes) {
        nodes.removeAll(notAllowedNodes);
        return nodes;
    }

    protected List<OreFlowNode> getAllowedOutboundNodesInternal(OreFlowNode node) {
        // Case order matters: Storage is tested before the MineNode guards. A MineNode whose type
        // matches none of the four arc types falls through to the default and gets no candidates.
        return switch (node) {
            // Example: a storage fed by crusher C1, with crushers C1 and C2 and plant P1, yields
            // C2, P1 and the conveyor begin nodes. C1 is dropped because linking back to it would
            // close a two-node loop. Only direct neighbours are checked.
            case Storage s ->
                    removeNotAllowedNodes(Combinatorics.union(getScenario().getCrushers(), getScenario().getProcessingPlants(), getBeginConveyorMineNodes(node)), node.getInboundOreFlowNodes());
            // Mine nodes of every arc type may only send ore to storages.
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.ROAD ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getInboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.RAIL ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getInboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.CONVEYOR ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getInboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.RAIL_VEYOR ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getInboundOreFlowNodes());
            // Crushers and plants may output to storages or to the start of a conveyor.
            case ProcessingPlant p ->
                    removeNotAllowedNodes(Combinatorics.union(getScenario().getStorages(), getBeginConveyorMineNodes(node)), node.getInboundOreFlowNodes());
            case Crusher c -> removeNotAllowedNodes(Combinatorics.union(getScenario().getStorages(), getBeginConveyorMineNodes(node)), node.getInboundOreFlowNodes());
            default -> List.of();
        };
    }

    protected List<OreFlowNode> getAllowedInboundNodesInternal(OreFlowNode node) {
        // This mirrors the outbound rules, except that nodes already on the outbound side are
        // removed. Storages can also receive ore from conveyor end nodes.
        return switch (node) {
            case Storage s ->
                    removeNotAllowedNodes(Combinatorics.union(getScenario().getCrushers(), getScenario().getProcessingPlants(), getEndConveyorMineNodes(node)), node.getOutboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.ROAD ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getOutboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.RAIL ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getOutboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.CONVEYOR ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getOutboundOreFlowNodes());
            case MineNode mineNode when mineNode.getMineNodeType() == ArcType.RAIL_VEYOR ->
                    removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getOutboundOreFlowNodes());
            case ProcessingPlant p ->
                    removeNotAllowedNodes(Combinatorics.union(getScenario().getStorages()), node.getOutboundOreFlowNodes());
            case Crusher c -> removeNotAllowedNodes(new ArrayList<>(getScenario().getStorages()), node.getOutboundOreFlowNodes());
            default -> List.of();
        };
    }

    /**
     * Walks every arc of every conveyor and collects the arc's destination, unless the arc's
     * source is already an outbound neighbour of node. A node reached by several arcs is added
     * once per arc.
     */
    protected List<MineNode> getEndConveyorMineNodes(OreFlowNode node) {
        List<MineNode> mineNodes = new ArrayList<>();
        scenario
                .getConveyors()
                .forEach(
                        c -> {
                            c.getMineArcs()
                                    .forEach(
                                            arc -> {
                                                if (!node.getOutboundOreFlowNodes().contains(arc.getSourceNode())) {
                                                    mineNodes.add(arc.getDestNode());
                                                }
                                            });
                        });
        return mineNodes;
    }

    /**
     * Collects the source of each conveyor arc whose destination is not already an inbound
     * neighbour of node.
     */
    protected List<MineNode> getBeginConveyorMineNodes(OreFlowNode node) {
        List<MineNode> mineNodes = new ArrayList<>();
        scenario
                .getConveyors()
                .forEach(
                        c -> {
                            c.getMineArcs()
                                    .forEach(
                                            arc -> {
                                                if (!node.getInboundOreFlowNodes().contains(arc.getDestNode())) {
                                                    mineNodes.add(arc.getSourceNode());
                                                }
                                            });
                        });
        return mineNodes;
    }

    /** Checks whether obj is one of the allowed Inbound Nodes */
    public boolean filterAllowedInboundNodes(OreFlowNode node, Object obj) {
        // Calling this also computes and caches the inbound set for node if it is not cached yet.
        return getAllowedInboundNodes(node).contains(obj);
    }

    /** Checks whether obj is one of the allowed Outbound Nodes */
    public boolean filterAllowedOutboundNodes(OreFlowNode node, Object obj) {
        // Like the inbound check, this fills the outbound cache for node on first use.
        return getAllowedOutboundNodes(node).contains(obj);
    }
}
