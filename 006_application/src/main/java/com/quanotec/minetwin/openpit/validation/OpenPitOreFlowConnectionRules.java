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
 * unload into a dump area from road nodes and load out of it at road nodes, and conveyors may end
 * at it or begin from it.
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
						removeNotAllowedNodes(Combinatorics.union(getRoadNodes(), getBeginConveyorMineNodes(node)), node.getInboundOreFlowNodes());
				// Road and conveyor nodes may also lead into dump areas.
				case MineNode n when n.getMineNodeType() == ArcType.ROAD || n.getMineNodeType() == ArcType.CONVEYOR ->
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
						removeNotAllowedNodes(Combinatorics.union(getRoadNodes(), getEndConveyorMineNodes(node)), node.getOutboundOreFlowNodes());
				case MineNode n when n.getMineNodeType() == ArcType.ROAD || n.getMineNodeType() == ArcType.CONVEYOR ->
						removeNotAllowedNodes(Combinatorics.union(super.getAllowedInboundNodesInternal(node), s.getDumpAreas()), node.getOutboundOreFlowNodes());
				default -> super.getAllowedInboundNodesInternal(node);
			};
		}
		return super.getAllowedInboundNodesInternal(node);
	}
}
