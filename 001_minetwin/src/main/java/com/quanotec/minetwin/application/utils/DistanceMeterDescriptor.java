/*
 * Holds the result of measuring between two mine nodes: the graph used, the scenario, both
 * endpoints and the shortest path as a pair of arc list and node list. It turns that path into a
 * highlight for the graphical editor and asks the graph for the path's length.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.utils.Pair;

import java.util.List;

import javafx.scene.paint.Color;

public class DistanceMeterDescriptor {
	
	private ScenarioGraph graphManager;
	private Scenario scenario;
	private MineNode sourceNode;
	private MineNode destNode;
	private Pair<List<MineArc>, List<MineNode>> shortestPath;
	
	public DistanceMeterDescriptor(
			ScenarioGraph graphManager,
			Scenario scenario,
			MineNode sourceNode,
			MineNode destNode,
			Pair<List<MineArc>, List<MineNode>> shortestPath) {
		this.graphManager = graphManager;
		this.scenario = scenario;
		this.sourceNode = sourceNode;
		this.destNode = destNode;
		this.shortestPath = shortestPath;
	}
	
	public HighlightDescriptor generateHighlightDescriptor(boolean navigate) {

		HighlightDescriptor highlightDescriptor =  new HighlightDescriptor();
		// JavaFX colour components run from 0 to 1, so this is opaque red.
		highlightDescriptor.addHighlightedPath(shortestPath, new Color(1, 0, 0, 1));
		highlightDescriptor.setNavigate(navigate);
		
		return highlightDescriptor;
	}
	
	/**
	 * A null path or one with zero arcs counts as no path, whatever the node list holds.
	 */
	public boolean isPathExists() {
		if (shortestPath != null) {
			if (!shortestPath.first.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 when the path or the graph is missing, so a zero result alone does not distinguish
	 * "no path" from a zero-length path.
	 */
	public double getPathLength() {
		if (shortestPath != null && graphManager != null) {
			return graphManager.getPathLength(shortestPath);
		}
		return 0;
	}
	
	public ScenarioGraph getGraphManager() {
		return graphManager;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public MineNode getSourceNode() {
		return sourceNode;
	}

	public MineNode getDestNode() {
		return destNode;
	}

	public Pair<List<MineArc>, List<MineNode>> getShortestPath() {
		return shortestPath;
	}
	
	@Override
	public String toString() {
		// A missing endpoint prints as empty text; for example, only a source "N1" gives "N1 -> ".
		return (sourceNode == null ? "" : sourceNode.getIdentifier())
				+ " -> " +
				(destNode == null ? "" : destNode.getIdentifier());
	}
}
