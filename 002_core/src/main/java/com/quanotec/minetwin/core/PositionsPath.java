/*
 * Pairs a node-to-node graph path with the exact positions where travel starts and ends, and turns
 * them into one geometric path.
 */
package com.quanotec.minetwin.core;

import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.List;
import java.util.stream.Stream;

public record PositionsPath(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
		GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition, GraphPath<RoadNode, RoadGraphArc> path) {
	
	/**
	 * A position with no arc adds nothing. For example, if both positions sit on nodes, the result
	 * has only the path's own arcs. If both lie on arcs, it has one extra arc at each end.
	 */
	public GeometricGraphPath<RoadNode, RoadGraphArc> geometricGraphPath() {
		// full arc list: source position arc, path arcs, dest position arc
		List<Graph.Arc> arcs = Stream.<List<? extends Graph.Arc>>of(
				sourcePosition.getArc() != null ? List.of(sourcePosition.getArc()) : List.of(),
				path.getArcs(),
				destPosition.getArc() != null ? List.of(destPosition.getArc()) : List.of()).<Graph.Arc>flatMap(List::stream).toList();
		return new GeometricGraphPath<RoadNode, RoadGraphArc>(new GraphPath<RoadNode, RoadGraphArc>(arcs),
				sourcePosition, destPosition);
	}
}
