// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;

import java.util.ArrayList;
import java.util.List;

/**
 * A path in a graph from a position to a position: its arcs, the first entered at the source
 * offset (0 from a node) and the last left at the destination offset (the arc's end at a node).
 * Offsets along the path are distances from the source.
 */
public class GeometricGraphPath<N extends AgentGraphNode, A extends AgentGraphArc> extends GraphPath<N, A> {

	private static final double EPS = 1e-6;

	protected GeometricGraphPosition<N, A> sourcePosition;
	protected GeometricGraphPosition<N, A> destPosition;

	/** An empty path; arcs may be appended. */
	public GeometricGraphPath() {
		super(new ArrayList<>());
	}

	public GeometricGraphPath(GraphPath<N, A> graphPath, GeometricGraphPosition<N, A> sourcePosition,
			GeometricGraphPosition<N, A> destPosition) {
		super(new ArrayList<>(graphPath.getArcs()));
		this.sourcePosition = sourcePosition;
		this.destPosition = destPosition;
	}

	/** The part of one arc between two offsets. */
	public GeometricGraphPath(Graph<N, A>.Arc arc, double beginOffset, double endOffset) {
		this(new GraphPath<>(new ArrayList<>(List.of(arc))), GeometricGraphPosition.of(arc, beginOffset),
				GeometricGraphPosition.of(arc, endOffset));
	}

	/** A copy of the path. */
	public GeometricGraphPath(GeometricGraphPath<N, A> path) {
		this(path, path.getSourcePosition(), path.getDestPosition());
	}

	/** The whole arc. */
	public static <N extends AgentGraphNode, A extends AgentGraphArc> GeometricGraphPath<N, A> of(Graph<N, A>.Arc arc) {
		return new GeometricGraphPath<>(arc, 0, GeometricGraphPosition.length(arc.getValue()));
	}

	/** The arcs, from the source node of the first to the dest node of the last. */
	public static <N extends AgentGraphNode, A extends AgentGraphArc> GeometricGraphPath<N, A> of(List<Graph<N, A>.Arc> arcs) {
		GeometricGraphPath<N, A> path = new GeometricGraphPath<>();
		arcs.forEach(path::appendArc);
		return path;
	}

	/** Extends the path by the arc, to its dest node. */
	@Override
	public void appendArc(Graph<N, A>.Arc arc) {
		if (getArcs().isEmpty())
			sourcePosition = GeometricGraphPosition.of(arc.getSource());
		super.appendArc(arc);
		destPosition = GeometricGraphPosition.of(arc.getDest());
	}

	public GeometricGraphPosition<N, A> getSourcePosition() {
		return sourcePosition;
	}

	public GeometricGraphPosition<N, A> getDestPosition() {
		return destPosition;
	}

	// ---- topology

	public int getArcsCount() {
		return getArcs().size();
	}

	/** The source node of the first arc and the dest nodes of all arcs (the node of a path without arcs). */
	@Override
	public List<Graph<N, A>.Node> getNodes() {
		List<Graph<N, A>.Node> nodes = new ArrayList<>();
		if (getArcs().isEmpty()) {
			if (sourcePosition != null && sourcePosition.nodeAt() != null)
				nodes.add(sourcePosition.nodeAt());
			return nodes;
		}
		nodes.add(getArcs().getFirst().getSource());
		getArcs().forEach(a -> nodes.add(a.getDest()));
		return nodes;
	}

	@Override
	public int getNodesCount() {
		return getNodes().size();
	}

	@Override
	public Graph<N, A>.Node getFirstNode() {
		List<Graph<N, A>.Node> nodes = getNodes();
		return nodes.isEmpty() ? null : nodes.getFirst();
	}

	@Override
	public Graph<N, A>.Node getLastNode() {
		List<Graph<N, A>.Node> nodes = getNodes();
		return nodes.isEmpty() ? null : nodes.getLast();
	}

	/** The part of the path between two of its nodes (by their index). */
	public GeometricGraphPath<N, A> getSubPath(int fromNodeIndex, int toNodeIndex) {
		List<Graph<N, A>.Node> nodes = getNodes();
		return new GeometricGraphPath<>(new GraphPath<>(getArcs().subList(fromNodeIndex, toNodeIndex)),
				GeometricGraphPosition.of(nodes.get(fromNodeIndex)), GeometricGraphPosition.of(nodes.get(toNodeIndex)));
	}

	/** The arc of the path that leaves the node, or null. */
	public Graph<N, A>.Arc getNextArc(Graph<N, A>.Node node) {
		return getArcs().stream().filter(a -> a.getSource().equals(node)).findFirst().orElse(null);
	}

	/** The arc of the path that enters the node, or null. */
	public Graph<N, A>.Arc getPrevArc(Graph<N, A>.Node node) {
		return getArcs().stream().filter(a -> a.getDest().equals(node)).findFirst().orElse(null);
	}

	// ---- geometry

	// a source or destination given on another arc than the path's first or last lies at the node
	// where the path begins or ends (the end of the arc before, the start of the arc after)
	private double beginOffset(int index) {
		return index == 0 && sourcePosition != null && getArcs().get(0).equals(sourcePosition.getArc())
				? sourcePosition.getArcAbsOffset() : 0;
	}

	private double endOffset(int index) {
		Graph<N, A>.Arc arc = getArcs().get(index);
		return index == getArcs().size() - 1 && destPosition != null && arc.equals(destPosition.getArc())
				? destPosition.getArcAbsOffset() : GeometricGraphPosition.length(arc.getValue());
	}

	/** The covered part of each arc, in order. */
	public List<GeometricGraphArcRecord<N, A>> getArcRecords() {
		List<GeometricGraphArcRecord<N, A>> records = new ArrayList<>();
		double base = 0;
		for (int i = 0; i < getArcs().size(); i++) {
			double length = endOffset(i) - beginOffset(i);
			records.add(new GeometricGraphArcRecord<>(getArcs().get(i), Interval.of(beginOffset(i), endOffset(i)),
					Interval.of(base, base + length)));
			base += length;
		}
		return records;
	}

	public double getLength() {
		return getArcRecords().stream().mapToDouble(r -> r.arcAbsOffsets().max() - r.arcAbsOffsets().min()).sum();
	}

	/** Length of the parts of the arc that the path covers. */
	public double getLengthAlongArc(Graph<N, A>.Arc arc) {
		return getArcRecords().stream().filter(r -> r.arc().equals(arc))
				.mapToDouble(r -> r.arcAbsOffsets().max() - r.arcAbsOffsets().min()).sum();
	}

	public Polyline getPolyline() {
		Polyline result = null;
		for (GeometricGraphArcRecord<N, A> r : getArcRecords()) {
			Polyline part = ((GeometricGraphArc) r.arc().getValue()).getPolyline()
					.getSubPolylineByAbsoluteOffsets(r.arcAbsOffsets().min(), r.arcAbsOffsets().max());
			result = result == null ? part : result.add(part);
		}
		return result;
	}

	/** The line the path follows (as {@link #getPolyline()}). */
	public Polyline getTrajectory() {
		return getPolyline();
	}

	/** The position at the distance from the source (clamped to the path). */
	public GeometricGraphPosition<N, A> getPositionAtOffset(double offset) {
		List<GeometricGraphArcRecord<N, A>> records = getArcRecords();
		if (records.isEmpty())
			return sourcePosition;
		double left = Math.max(0, offset);
		for (GeometricGraphArcRecord<N, A> r : records) {
			double length = r.arcAbsOffsets().max() - r.arcAbsOffsets().min();
			if (left <= length + EPS || r == records.getLast())
				return GeometricGraphPosition.of(r.arc(), r.arcAbsOffsets().min() + Math.min(left, length));
			left -= length;
		}
		return destPosition;
	}

	/** The part of the path between two distances from the source. */
	public GeometricGraphPath<N, A> getSubPath(Interval offsets) {
		List<GeometricGraphArcRecord<N, A>> records = getArcRecords();
		List<Graph<N, A>.Arc> arcs = new ArrayList<>();
		double base = 0;
		for (GeometricGraphArcRecord<N, A> r : records) {
			double length = r.arcAbsOffsets().max() - r.arcAbsOffsets().min();
			if (base + length >= offsets.min() - EPS && base <= offsets.max() + EPS)
				arcs.add(r.arc());
			base += length;
		}
		GeometricGraphPosition<N, A> source = getPositionAtOffset(offsets.min());
		GeometricGraphPosition<N, A> dest = getPositionAtOffset(offsets.max());
		if (source != null && source.getArc() != null)
			while (!arcs.isEmpty() && !arcs.getFirst().equals(source.getArc()))
				arcs.removeFirst();
		if (dest != null && dest.getArc() != null)
			while (!arcs.isEmpty() && !arcs.getLast().equals(dest.getArc()))
				arcs.removeLast();
		return new GeometricGraphPath<>(new GraphPath<>(arcs), source, dest);
	}

	public GeometricGraphPath<N, A> getSubPathBetweenOffsets(double beginOffset, double endOffset) {
		return getSubPath(Interval.of(beginOffset, endOffset));
	}

	public List<GeometricGraphPath<N, A>> getSubPaths(IntervalSet offsets) {
		return offsets.intervals().stream().map(this::getSubPath).toList();
	}

	public boolean containsPosition(GeometricGraphPosition<N, A> position) {
		Graph<N, A>.Node node = position.nodeAt();
		for (GeometricGraphArcRecord<N, A> r : getArcRecords()) {
			if (r.arc().equals(position.getArc()) && position.getArcAbsOffset() >= r.arcAbsOffsets().min() - EPS
					&& position.getArcAbsOffset() <= r.arcAbsOffsets().max() + EPS)
				return true;
			if (node != null && (node.equals(r.arc().getSource()) && r.arcAbsOffsets().min() <= EPS
					|| node.equals(r.arc().getDest())
							&& r.arcAbsOffsets().max() >= GeometricGraphPosition.length(r.arc().getValue()) - EPS))
				return true;
		}
		return getArcs().isEmpty() && sourcePosition != null && node != null && node.equals(sourcePosition.nodeAt());
	}

	/** Offsets along this path covered by the other path in the same direction. */
	public IntervalSet getIntersectionOffsets(GeometricGraphPath<N, A> other) {
		return intersection(other, null);
	}

	/** Offsets along this path covered by the other path in either direction. */
	public IntervalSet getIntersectionOffsetsIgnoreDirection(GeometricGraphPath<N, A> other, Graph<N, A> graph) {
		return intersection(other, graph);
	}

	public boolean hasNonZeroIntersectionIgnoreDirection(GeometricGraphPath<N, A> other, Graph<N, A> graph) {
		return !getIntersectionOffsetsIgnoreDirection(other, graph).withoutZeroIntervals().intervals().isEmpty();
	}

	private IntervalSet intersection(GeometricGraphPath<N, A> other, Graph<N, A> graph) {
		List<Interval> result = new ArrayList<>();
		double base = 0;
		for (GeometricGraphArcRecord<N, A> r : getArcRecords()) {
			GeometricGraphArc value = (GeometricGraphArc) r.arc().getValue();
			for (GeometricGraphArcRecord<N, A> o : other.getArcRecords()) {
				Interval covered = null;
				if (o.arc().equals(r.arc()))
					covered = o.arcAbsOffsets();
				else if (graph != null && value.getReverseArc() != null && o.arc().getValue() == value.getReverseArc())
					covered = Interval.of(value.getLength() - o.arcAbsOffsets().max(), value.getLength() - o.arcAbsOffsets().min());
				if (covered != null) {
					double lo = Math.max(covered.min(), r.arcAbsOffsets().min());
					double hi = Math.min(covered.max(), r.arcAbsOffsets().max());
					if (lo <= hi + EPS)
						result.add(Interval.of(base + lo - r.arcAbsOffsets().min(), base + Math.max(lo, hi) - r.arcAbsOffsets().min()));
				}
			}
			base += r.arcAbsOffsets().max() - r.arcAbsOffsets().min();
		}
		return new IntervalSet(result);
	}

	@Override
	public String toString() {
		return sourcePosition + " -> " + destPosition + " " + getArcs().stream().map(a -> String.valueOf(a.getValue())).toList();
	}
}
