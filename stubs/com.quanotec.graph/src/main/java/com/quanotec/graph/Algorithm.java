// Stand-in for the com.quanotec.graph library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.graph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import com.quanotec.utils.Pair;

/**
 * Path searches on graphs. Weighted searches (Dijkstra) add the arc weight of every arc taken and
 * the node weight of every node entered after the first.
 */
public class Algorithm {

	private record Entry<N, A>(Graph<N, A>.Node node, double distance) {
	}

	/** Distances from the source, and the arc each node was reached by, up to maxDistance. */
	private static <N, A> Map<Graph<N, A>.Node, Double> dijkstra(Graph<N, A>.Node source, Graph<N, A>.Node target,
			double maxDistance, Function<Graph<N, A>.Arc, Double> arcWeighter,
			Function<Graph<N, A>.Node, Double> nodeWeighter, Map<Graph<N, A>.Node, Graph<N, A>.Arc> reachedBy) {
		Map<Graph<N, A>.Node, Double> distances = new LinkedHashMap<>();
		Set<Graph<N, A>.Node> settled = new LinkedHashSet<>();
		PriorityQueue<Entry<N, A>> queue = new PriorityQueue<>(Comparator.comparingDouble(Entry::distance));
		distances.put(source, 0.0);
		queue.add(new Entry<>(source, 0.0));
		while (!queue.isEmpty()) {
			Entry<N, A> entry = queue.poll();
			Graph<N, A>.Node node = entry.node();
			if (!settled.add(node)) {
				continue;
			}
			if (node == target) {
				break;
			}
			for (Graph<N, A>.Arc arc : node.getArcsOut()) {
				Graph<N, A>.Node next = arc.getDest();
				if (settled.contains(next)) {
					continue;
				}
				double distance = entry.distance() + arcWeighter.apply(arc) + nodeWeighter.apply(next);
				if (distance <= maxDistance && distance < distances.getOrDefault(next, Double.POSITIVE_INFINITY)) {
					distances.put(next, distance);
					reachedBy.put(next, arc);
					queue.add(new Entry<>(next, distance));
				}
			}
		}
		distances.keySet().retainAll(settled);
		return distances;
	}

	private static <N, A> GraphPath<N, A> path(Graph<N, A>.Node source, Graph<N, A>.Node target,
			Map<Graph<N, A>.Node, Graph<N, A>.Arc> reachedBy) {
		Deque<Graph<N, A>.Arc> arcs = new ArrayDeque<>();
		for (Graph<N, A>.Node node = target; node != source; node = reachedBy.get(node).getSource()) {
			arcs.addFirst(reachedBy.get(node));
		}
		GraphPath<N, A> path = new GraphPath<>(source);
		arcs.forEach(path::appendArc);
		return path;
	}

	/** The lightest path from source to dest, or null when dest cannot be reached. */
	public static <N, A> GraphPath<N, A> getShortestPath(Graph<N, A> graph, Graph<N, A>.Node source,
			Graph<N, A>.Node dest, Function<Graph<N, A>.Arc, Double> arcWeighter,
			Function<Graph<N, A>.Node, Double> nodeWeighter) {
		if (source == null || dest == null) {
			return null;
		}
		Map<Graph<N, A>.Node, Graph<N, A>.Arc> reachedBy = new HashMap<>();
		Map<Graph<N, A>.Node, Double> distances = dijkstra(source, dest, Double.POSITIVE_INFINITY, arcWeighter,
				nodeWeighter, reachedBy);
		return distances.containsKey(dest) ? path(source, dest, reachedBy) : null;
	}

	/**
	 * The nodes accepted by the filter that lie within maxDistance of the source, nearest first,
	 * with their distances.
	 */
	public static <N, A> List<Pair<Graph.Node, Double>> getClosestNodes(Graph<N, A> graph, Graph<N, A>.Node source,
			Predicate<Graph<N, A>.Node> filter, double maxDistance, Function<Graph<N, A>.Arc, Double> arcWeighter,
			Function<Graph<N, A>.Node, Double> nodeWeighter) {
		List<Pair<Graph.Node, Double>> result = new ArrayList<>();
		if (source == null) {
			return result;
		}
		Map<Graph<N, A>.Node, Double> distances = dijkstra(source, null, maxDistance, arcWeighter, nodeWeighter,
				new HashMap<>());
		distances.forEach((node, distance) -> {
			if (filter.test(node)) {
				result.add(Pair.of(node, distance));
			}
		});
		result.sort(Comparator.comparingDouble(p -> p.second));
		return result;
	}

	/** Any path from source to dest with the fewest arcs, or null when there is none. */
	public static <N, A> GraphPath<N, A> getFirstPath(Graph<N, A> graph, Graph<N, A>.Node source,
			Graph<N, A>.Node dest) {
		return getShortestPath(graph, source, dest, a -> 1.0, n -> 0.0);
	}

	/** The weakly connected parts of the graph, each as a graph of its own, in node order. */
	public static <N, A> List<Graph<N, A>> getFragments(Graph<N, A> graph) {
		List<Graph<N, A>> fragments = new ArrayList<>();
		Set<Graph<N, A>.Node> visited = new HashSet<>();
		for (Graph<N, A>.Node start : graph.getNodes()) {
			if (!visited.add(start)) {
				continue;
			}
			Set<Graph<N, A>.Node> members = new HashSet<>();
			Deque<Graph<N, A>.Node> stack = new ArrayDeque<>();
			stack.push(start);
			members.add(start);
			while (!stack.isEmpty()) {
				Graph<N, A>.Node node = stack.pop();
				for (Graph<N, A>.Arc arc : node.getArcsOut()) {
					if (visited.add(arc.getDest())) {
						members.add(arc.getDest());
						stack.push(arc.getDest());
					}
				}
				for (Graph<N, A>.Arc arc : node.getArcsIn()) {
					if (visited.add(arc.getSource())) {
						members.add(arc.getSource());
						stack.push(arc.getSource());
					}
				}
			}
			Graph<N, A> fragment = new Graph<>();
			graph.getNodes().stream().filter(members::contains).forEach(n -> fragment.addNode(n.getValue()));
			graph.getArcs().stream().filter(a -> members.contains(a.getSource()))
					.forEach(a -> fragment.addArc(a.getValue(), a.getSource().getValue(), a.getDest().getValue()));
			fragments.add(fragment);
		}
		return fragments;
	}
}
