// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A place in a graph: a node, or an absolute offset along an arc. */
public class GeometricGraphPosition<N extends AgentGraphNode, A extends AgentGraphArc> {

	private static final double EPS = 1e-6;

	private final Graph<N, A>.Node node;
	private final Graph<N, A>.Arc arc;
	private final double arcAbsOffset;

	public GeometricGraphPosition(Graph<N, A>.Node node) {
		this.node = node;
		this.arc = null;
		this.arcAbsOffset = 0;
	}

	public GeometricGraphPosition(Graph<N, A>.Arc arc, double arcAbsOffset) {
		this.node = null;
		this.arc = arc;
		this.arcAbsOffset = arcAbsOffset;
	}

	public static <N extends AgentGraphNode, A extends AgentGraphArc> GeometricGraphPosition<N, A> of(Graph<N, A>.Node node) {
		return new GeometricGraphPosition<>(node);
	}

	public static <N extends AgentGraphNode, A extends AgentGraphArc> GeometricGraphPosition<N, A> of(Graph<N, A>.Arc arc, double arcAbsOffset) {
		return new GeometricGraphPosition<>(arc, arcAbsOffset);
	}

	/** The node, or null for a position on an arc. */
	public Graph<N, A>.Node getNode() {
		return node;
	}

	/** The arc, or null for a position at a node. */
	public Graph<N, A>.Arc getArc() {
		return arc;
	}

	public double getArcAbsOffset() {
		return arcAbsOffset;
	}

	static double length(Object arcValue) {
		return ((GeometricGraphArc) arcValue).getLength();
	}

	public Point getPoint() {
		return node != null ? ((AgentGraphNode) node.getValue()).getPoint()
				: ((GeometricGraphArc) arc.getValue()).getPolyline().getPointByAbsoluteOffset(arcAbsOffset);
	}

	public boolean isArcBeginPosition() {
		return arc != null && arcAbsOffset <= EPS;
	}

	public boolean isArcEndPosition() {
		return arc != null && arcAbsOffset >= length(arc.getValue()) - EPS;
	}

	/** The node this position lies at: the node itself, or the end node of an arc at its begin or end. */
	Graph<N, A>.Node nodeAt() {
		return node != null ? node : isArcBeginPosition() ? arc.getSource() : isArcEndPosition() ? arc.getDest() : null;
	}

	/** The same place on the reverse arc (a node is its own reverse); null if the arc has no reverse. */
	public GeometricGraphPosition<N, A> getReverse(Graph<N, A> graph) {
		if (node != null)
			return this;
		AgentGraphArc reverse = ((GeometricGraphArc) arc.getValue()).getReverseArc();
		if (reverse == null)
			return null;
		@SuppressWarnings("unchecked")
		Graph<N, A>.Arc reverseArc = graph.getArc((A) reverse);
		return reverseArc == null ? null : of(reverseArc, Math.max(0, reverse.getLength() - arcAbsOffset));
	}

	/** All positions that denote the same place: the node and the ends of its arcs, or the reverse. */
	public List<GeometricGraphPosition<N, A>> getAdjacent(Graph<N, A> graph) {
		List<GeometricGraphPosition<N, A>> result = new ArrayList<>();
		Graph<N, A>.Node at = nodeAt();
		if (at != null) {
			result.add(of(at));
			at.getArcsOut().forEach(a -> result.add(of(a, 0)));
			at.getArcsIn().forEach(a -> result.add(of(a, length(a.getValue()))));
		} else {
			result.add(this);
			GeometricGraphPosition<N, A> reverse = getReverse(graph);
			if (reverse != null)
				result.add(reverse);
		}
		return result;
	}

	public boolean equalsOrAdjacent(GeometricGraphPosition<N, A> other, Graph<N, A> graph) {
		return other != null && (equals(other) || getAdjacent(graph).contains(other));
	}

	/** The same place or the same place on the reverse arc; a node and the ends of its arcs are one place. */
	public boolean equalsOrReverse(GeometricGraphPosition<N, A> other, Graph<N, A> graph) {
		return other != null && (equals(other) || other.equals(getReverse(graph)) || nodeAt() != null && nodeAt() == other.nodeAt());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeometricGraphPosition<?, ?> p && Objects.equals(node, p.node) && Objects.equals(arc, p.arc)
				&& Math.abs(arcAbsOffset - p.arcAbsOffset) <= EPS;
	}

	@Override
	public int hashCode() {
		return Objects.hash(node, arc);
	}

	@Override
	public String toString() {
		return node != null ? String.valueOf(node.getValue()) : arc.getValue() + "@" + arcAbsOffset;
	}
}
