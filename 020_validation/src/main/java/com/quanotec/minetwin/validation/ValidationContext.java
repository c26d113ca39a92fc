/*
 * Gathers per-scenario data shared by all checks during one validation run: a scenario graph with
 * path and fragment caching switched on, a map from each node to the arcs touching it, a snapshot
 * of node types, and the ore flow connection rules. Validator calls deactivate after all checks
 * have run, to clear the graph's caches.
 */
package com.quanotec.minetwin.validation;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidationContext {

	private Scenario scenario;
	private Map<MineNode, List<MineArc>> connectedArcs = new HashMap<>();
	private ScenarioGraph scenarioGraph;
	private OreFlowConnectionRules rules;
	private Map<MineNode, ArcType> mineNodeTypesCache = new HashMap<>();

	public ValidationContext(
			Scenario scenario,
			OreFlowConnectionRules rules
	) {
		this.scenario = scenario;
		this.scenarioGraph = new ScenarioGraph(scenario);
		this.scenarioGraph.activateCache();
		scenario.getMineArcs().stream().forEach(
				mineArc ->
				{
					// Each arc is listed under both endpoints, so an arc starting and ending at
					// one node is listed there twice; a node with no arcs has no entry rather than
					// an empty list.
					connectedArcs.computeIfAbsent(
							mineArc.getSourceNode(),
							ma -> new ArrayList<>()
					).add(mineArc);
					connectedArcs.computeIfAbsent(
							mineArc.getDestNode(),
							ma -> new ArrayList<>()
					).add(mineArc);
				}
		);
		// Node types are read once here, so later changes to a node's type do not show up in this
		// map.
		scenario.getMineNodes().forEach(n -> mineNodeTypesCache.put(n, n.getMineNodeType()));
		this.rules = rules;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public Map<MineNode, List<MineArc>> getConnectedArcs() {
		return connectedArcs;
	}

	public void deactivate() {
		scenarioGraph.deactivateCache();
	}

	public ScenarioGraph getScenarioGraph() {
		return scenarioGraph;
	}

	public OreFlowConnectionRules getRules() {
		return rules;
	}

	public Map<MineNode, ArcType> getMineNodeTypesCache() {
		return mineNodeTypesCache;
	}
}
