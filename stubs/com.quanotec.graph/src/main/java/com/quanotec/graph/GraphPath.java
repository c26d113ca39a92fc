// Stand-in for the com.quanotec.graph library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.graph;

import java.util.ArrayList;
import java.util.List;

/** A walk through a graph: a first node followed by arcs, each starting where the previous ended. */
public class GraphPath<N, A> {

	private final List<Graph<N, A>.Node> nodes = new ArrayList<>();
	private final List<Graph<N, A>.Arc> arcs = new ArrayList<>();

	public GraphPath() {
	}

	public GraphPath(Graph<N, A>.Node firstNode) {
		addNode(firstNode);
	}

	@SuppressWarnings("unchecked")
	public GraphPath(List<? extends Graph.Arc> arcs) {
		arcs.forEach(arc -> appendArc((Graph<N, A>.Arc) arc));
	}

	/** Sets the first node of an empty path. */
	public void addNode(Graph<N, A>.Node node) {
		if (!nodes.isEmpty()) {
			throw new IllegalStateException("The path already has a first node");
		}
		nodes.add(node);
	}

	/** Adds the arc and its end node; an empty path starts at the arc's source. */
	public void appendArc(Graph<N, A>.Arc arc) {
		if (nodes.isEmpty()) {
			nodes.add(arc.getSource());
		} else if (getLastNode() != arc.getSource()) {
			throw new IllegalArgumentException("The arc " + arc + " does not start at the end of the path");
		}
		arcs.add(arc);
		nodes.add(arc.getDest());
	}

	public List<Graph<N, A>.Node> getNodes() {
		return nodes;
	}

	public List<Graph<N, A>.Arc> getArcs() {
		return arcs;
	}

	public int getNodesCount() {
		return nodes.size();
	}

	public boolean isEmpty() {
		return arcs.isEmpty();
	}

	public Graph<N, A>.Node getFirstNode() {
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	public Graph<N, A>.Node getLastNode() {
		return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
	}

	public Graph<N, A>.Arc getFirstArc() {
		return arcs.isEmpty() ? null : arcs.get(0);
	}

	public Graph<N, A>.Arc getLastArc() {
		return arcs.isEmpty() ? null : arcs.get(arcs.size() - 1);
	}

	/** Whether a node of the path carries the value. */
	public boolean containsNode(N value) {
		return nodes.stream().anyMatch(n -> n.getValue().equals(value));
	}

	/** Whether an arc of the path carries the value. */
	public boolean containsArc(A value) {
		return arcs.stream().anyMatch(a -> a.getValue().equals(value));
	}

	@Override
	public String toString() {
		return "GraphPath" + nodes;
	}
}
