package com.quanotec.minetwin.openpit.validation;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.validation.OreFlowConnectionRules;

import java.util.List;

/**
 * Ore-flow connection rules for open-pit scenarios. They add dump areas to the base rules: trucks
 * and trains unload into a dump area from road and rail nodes and load out of it at such nodes,
 * and conveyors may end at it or begin from it. Wherever the base rules let a mine node exchange
 * ore with storages, it may do so with dump areas too.
 */
public class OpenPitOreFlowConnectionRules extends OreFlowConnectionRules {

	public OpenPitOreFlowConnectionRules(Scenario scenario) {
		super(scenario);
	}

	@Override
	public int getMaxOutboundNodesCount(OreFlowNode node) {
		return switch (node) {
			case DumpArea d -> 5;
			case null -> 0;
			default -> super.getMaxOutboundNodesCount(node);
		};
	}

	@Override
	public int getMaxInboundNodesCount(OreFlowNode node) {
		return switch (node) {
			case DumpArea d -> 5;
			case null -> 0;
			default -> super.getMaxInboundNodesCount(node);
		};
	}

	@Override
	protected List<OreFlowNode> getAllowedOutboundNodesInternal(OreFlowNode node) {
		if (getScenario() instanceof OpenpitScenario s) {
			return switch (node) {
				case DumpArea d ->
						removeNotAllowedNodes(Combinatorics.union(getRoadNodes(), getRailNodes(), getBeginConveyorMineNodes(node)), node.getInboundOreFlowNodes());
				case MineNode n when isDumpAreaNeighbourType(n.getMineNodeType()) ->
						removeNotAllowedNodes(Combinatorics.union(super.getAllowedOutboundNodesInternal(node), s.getDumpAreas()), node.getInboundOreFlowNodes());
				default -> super.getAllowedOutboundNodesInternal(node);
			};
		}
		return super.getAllowedOutboundNodesInternal(node);
	}

	@Override
	protected List<OreFlowNode> getAllowedInboundNodesInternal(OreFlowNode node) {
		if (getScenario() instanceof OpenpitScenario s) {
			return switch (node) {
				case DumpArea d ->
						removeNotAllowedNodes(Combinatorics.union(getRoadNodes(), getRailNodes(), getEndConveyorMineNodes(node)), node.getOutboundOreFlowNodes());
				case MineNode n when isDumpAreaNeighbourType(n.getMineNodeType()) ->
						removeNotAllowedNodes(Combinatorics.union(super.getAllowedInboundNodesInternal(node), s.getDumpAreas()), node.getOutboundOreFlowNodes());
				default -> super.getAllowedInboundNodesInternal(node);
			};
		}
		return super.getAllowedInboundNodesInternal(node);
	}

	/**
	 * The node types that the base rules connect with storages.
	 */
	private static boolean isDumpAreaNeighbourType(ArcType type) {
		return type == ArcType.ROAD || type == ArcType.RAIL || type == ArcType.CONVEYOR || type == ArcType.RAIL_VEYOR;
	}
}
