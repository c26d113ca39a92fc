// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The graph that agents move in, the agents in it, and shortest paths between positions by the
 * weights of arcs (their length unless a subclass weighs them otherwise) for a weight key (the
 * agent, or what stands for it).
 */
public class GraphEnvironment<N extends AgentGraphNode, A extends AgentGraphArc, K> {

	protected Graph<N, A> graph = new Graph<>();
	protected List<GraphAgent<N, A>> agents = new ArrayList<>();
	/** Whether agents are told when they pass the callback positions of arcs. */
	protected boolean callbackPositionsEnabled = true;
	/** Whether agents are told when they catch up with other agents. */
	protected boolean collisionsTrackingEnabled = true;

	public GraphEnvironment() {
	}

	public Graph<N, A> getGraph() {
		return graph;
	}

	public Graph<N, A>.Node addNode(N node) {
		return graph.addNode(node);
	}

	public Graph<N, A>.Arc addArc(N source, N dest, A arc) {
		return graph.addArc(arc, source, dest);
	}

	/** Adds an arc each way, each the reverse of the other. */
	public Pair<Graph<N, A>.Arc, Graph<N, A>.Arc> addArc(N source, N dest, A forwardArc, A backwardArc) {
		Graph<N, A>.Arc forward = addArc(source, dest, forwardArc);
		Graph<N, A>.Arc backward = addArc(dest, source, backwardArc);
		((GeometricGraphArc) forwardArc).setReverseArc((GeometricGraphArc) backwardArc);
		((GeometricGraphArc) backwardArc).setReverseArc((GeometricGraphArc) forwardArc);
		return Pair.of(forward, backward);
	}

	public Graph<N, A>.Node getGraphNode(N node) {
		return graph.getNode(node);
	}

	public Graph<N, A>.Arc getGraphArc(A arc) {
		return graph.getArc(arc);
	}

	public List<Graph<N, A>.Arc> getArcs() {
		return graph.getArcs();
	}

	public List<A> getArcValues() {
		return graph.getArcs().stream().map(a -> a.getValue()).toList();
	}

	public List<Graph<N, A>.Node> getNodes() {
		return graph.getNodes();
	}

	public List<GraphAgent<N, A>> getAgents() {
		return Collections.unmodifiableList(agents);
	}

	protected void addAgentInternal(GraphAgent<N, A> agent) {
		agents.add(agent);
	}

	protected void removeAgentInternal(GraphAgent<N, A> agent) {
		agents.remove(agent);
	}

	// ---- weights

	public double getArcWeight(A arc, K weightKey) {
		return GeometricGraphPosition.length(arc);
	}

	/** Weight of the part of the arc between the offsets (absolute, and relative to its length). */
	public double getPartialArcWeight(A arc, double startAbsOffset, double endAbsOffset, double startRelOffset,
			double endRelOffset, K weightKey) {
		return endAbsOffset - startAbsOffset;
	}

	public double getNodeWeight(N node, K weightKey) {
		return 0;
	}

	/** Paths are not kept between calls, so there is nothing to clear. */
	public void clearCache() {
	}

	// ---- shortest paths

	public AgentGraphPath<N, A> getShortestPath(GeometricGraphPosition<N, A> sourcePosition,
			GeometricGraphPosition<N, A> destPosition) {
		return getShortestPath(sourcePosition, destPosition, null);
	}

	/** The path of least weight from the source to the destination, or null if there is none. */
	public AgentGraphPath<N, A> getShortestPath(GeometricGraphPosition<N, A> sourcePosition,
			GeometricGraphPosition<N, A> destPosition, K weightKey) {
		Graph<N, A>.Node sourceNode = sourcePosition.nodeAt();
		Graph<N, A>.Node destNode = destPosition.nodeAt();
		double best = Double.POSITIVE_INFINITY;
		List<Graph<N, A>.Arc> bestArcs = null;
		// along one arc, when the destination lies ahead on the source's arc
		if (sourceNode == null && destNode == null && sourcePosition.getArc().equals(destPosition.getArc())
				&& destPosition.getArcAbsOffset() >= sourcePosition.getArcAbsOffset()) {
			best = partial(sourcePosition.getArc(), sourcePosition.getArcAbsOffset(), destPosition.getArcAbsOffset(), weightKey);
			bestArcs = new ArrayList<>(List.of(sourcePosition.getArc()));
		}
		Map<Graph<N, A>.Node, Double> start = new HashMap<>();
		if (sourceNode != null)
			start.put(sourceNode, getNodeWeight(sourceNode.getValue(), weightKey));
		else
			start.put(sourcePosition.getArc().getDest(), partial(sourcePosition.getArc(), sourcePosition.getArcAbsOffset(),
					GeometricGraphPosition.length(sourcePosition.getArc().getValue()), weightKey));
		Map<Graph<N, A>.Node, Graph<N, A>.Arc> via = new HashMap<>();
		Map<Graph<N, A>.Node, Double> distances = dijkstra(start, via, a -> getArcWeight(a, weightKey),
				n -> getNodeWeight(n, weightKey));
		Graph<N, A>.Node end = destNode != null ? destNode : destPosition.getArc().getSource();
		Double distance = distances.get(end);
		if (distance != null) {
			double total = distance + (destNode != null ? 0 : partial(destPosition.getArc(), 0, destPosition.getArcAbsOffset(), weightKey));
			if (total < best) {
				best = total;
				bestArcs = new ArrayList<>();
				for (Graph<N, A>.Node n = end; via.containsKey(n); n = via.get(n).getSource())
					bestArcs.addFirst(via.get(n));
				if (sourceNode == null)
					bestArcs.addFirst(sourcePosition.getArc());
				if (destNode == null)
					bestArcs.add(destPosition.getArc());
			}
		}
		if (bestArcs == null)
			return null;
		AgentGraphPath<N, A> path = new AgentGraphPath<>(
				new GeometricGraphPath<>(new GraphPath<>(bestArcs), sourcePosition, destPosition));
		path.setWeight(best);
		return path;
	}

	public AgentGraphPath<N, A> getShortestPath(N sourceNode, N destNode) {
		return getShortestPath(GeometricGraphPosition.of(graph.getNode(sourceNode)), GeometricGraphPosition.of(graph.getNode(destNode)));
	}

	/** Sum of the weights of the path's arcs and nodes. */
	public double calculatePathWeight(GraphPath<N, A> path, K weightKey) {
		return path.getArcs().stream().mapToDouble(a -> getArcWeight(a.getValue(), weightKey)
				+ getNodeWeight(a.getDest().getValue(), weightKey)).sum();
	}

	/** The matching nodes nearest to the source node (by arc weights), nearest first, with their distances. */
	public List<Pair<Graph<N, A>.Node, Double>> getClosestNodes(Graph<N, A>.Node sourceNode,
			Predicate<Graph<N, A>.Node> predicate, double maxWeight, int maxNodesCount) {
		return closest(Map.of(sourceNode, 0.0), predicate, maxWeight, a -> getArcWeight(a, null), n -> getNodeWeight(n, null),
				maxNodesCount);
	}

	public List<Pair<Graph<N, A>.Node, Double>> getClosestNodes(GeometricGraphPosition<N, A> sourcePosition,
			Predicate<Graph<N, A>.Node> predicate, double maxWeight, int maxNodesCount) {
		Graph<N, A>.Node node = sourcePosition.nodeAt();
		Map<Graph<N, A>.Node, Double> start = node != null ? Map.of(node, 0.0)
				: Map.of(sourcePosition.getArc().getDest(), partial(sourcePosition.getArc(), sourcePosition.getArcAbsOffset(),
						GeometricGraphPosition.length(sourcePosition.getArc().getValue()), null));
		return closest(start, predicate, maxWeight, a -> getArcWeight(a, null), n -> getNodeWeight(n, null), maxNodesCount);
	}

	/** As above, with the weights given for the weight key. */
	public List<Pair<Graph<N, A>.Node, Double>> getClosestNodes(Graph<N, A>.Node sourceNode,
			Predicate<Graph<N, A>.Node> predicate, double maxWeight, K weightKey, BiFunction<A, K, Double> arcWeighter,
			BiFunction<N, K, Double> nodeWeighter, int maxNodesCount) {
		return closest(Map.of(sourceNode, 0.0), predicate, maxWeight, a -> arcWeighter.apply(a, weightKey),
				n -> nodeWeighter.apply(n, weightKey), maxNodesCount);
	}

	private List<Pair<Graph<N, A>.Node, Double>> closest(Map<Graph<N, A>.Node, Double> start,
			Predicate<Graph<N, A>.Node> predicate, double maxWeight, Function<A, Double> arcWeighter,
			Function<N, Double> nodeWeighter, int maxNodesCount) {
		return dijkstra(start, new HashMap<>(), arcWeighter, nodeWeighter).entrySet().stream()
				.filter(e -> e.getValue() <= maxWeight && predicate.test(e.getKey()))
				.sorted(Map.Entry.comparingByValue()).limit(maxNodesCount)
				.map(e -> Pair.of(e.getKey(), e.getValue())).toList();
	}

	private double partial(Graph<N, A>.Arc arc, double from, double to, K weightKey) {
		double length = GeometricGraphPosition.length(arc.getValue());
		return getPartialArcWeight(arc.getValue(), from, to, length == 0 ? 0 : from / length, length == 0 ? 1 : to / length,
				weightKey);
	}

	private Map<Graph<N, A>.Node, Double> dijkstra(Map<Graph<N, A>.Node, Double> start, Map<Graph<N, A>.Node, Graph<N, A>.Arc> via,
			Function<A, Double> arcWeighter, Function<N, Double> nodeWeighter) {
		Map<Graph<N, A>.Node, Double> distances = new HashMap<>(start);
		PriorityQueue<Pair<Graph<N, A>.Node, Double>> queue = new PriorityQueue<>((a, b) -> Double.compare(a.second, b.second));
		start.forEach((n, d) -> queue.add(Pair.of(n, d)));
		while (!queue.isEmpty()) {
			Pair<Graph<N, A>.Node, Double> current = queue.poll();
			if (current.second > distances.get(current.first))
				continue;
			for (Graph<N, A>.Arc arc : current.first.getArcsOut()) {
				double d = current.second + arcWeighter.apply(arc.getValue()) + nodeWeighter.apply(arc.getDest().getValue());
				Double known = distances.get(arc.getDest());
				if (known == null || d < known) {
					distances.put(arc.getDest(), d);
					via.put(arc.getDest(), arc);
					queue.add(Pair.of(arc.getDest(), d));
				}
			}
		}
		return distances;
	}
}
