/*
 * Keeps a connected piece of the road network as its own graph, built from the values of an
 * external graph's nodes and arcs. It also keeps the set of arcs that lead out of that piece, and
 * a cache of shortest paths keyed by equipment type and node pair. addPassableArc grows the piece.
 * removePassableArc shrinks it, prunes the cache, and tells the caller whether to keep, delete or
 * split the piece. merge joins two pieces. Paths are searched in the local graph and then rebuilt
 * from the external graph's node and arc objects, so callers get objects of the graph they passed
 * in.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.graph.Algorithm;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PassableSubgraph {

	/**
	 * Tells the caller of removePassableArc what to do with this instance after the removal.
	 */
	enum ArcRemovalResultAction {
		NO_ACTION_REQUIRED, DELETE_PASSABLE_SUBGRAPH, SPLIT_PASSABLE_SUBGRAPH
	}

	/**
	 * nodesToDelete holds the node values dropped from the local graph; fragments is non-empty
	 * only for SPLIT_PASSABLE_SUBGRAPH.
	 */
	record ArcRemovalResult(ArcRemovalResultAction action, Set<RoadNode> nodesToDelete,
			List<Graph<RoadNode, RoadGraphArc>> fragments) {

	}
	
	private int index;
	private boolean reachable;

	private Graph<RoadNode, RoadGraphArc> passableGraph = new Graph<>();

	/**
	 * Key is (equipment type or null, (source node value, dest node value)); values are paths made
	 * of external-graph objects, so removePassableArc must drop any entry that runs through a
	 * removed node or arc.
	 */
	private Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> shortestPathsCache = new HashMap<>();

	private Function<GraphPath<RoadNode, RoadGraphArc>, Double> pathsWeigther;
	private MineRoadsEnvironment.ShortestPathFindingAlgorithm<RoadNode, RoadGraphArc> shortestPathFindingAlgorithm;
	/**
	 * A LinkedHashSet ignores duplicates and keeps insertion order, which getAdjacentOutgoingArcs
	 * then exposes.
	 */
	private Set<RoadGraphArc> adjacentOutgoingArcs = new LinkedHashSet<>();
	
	PassableSubgraph(Graph<RoadNode, RoadGraphArc> passableGraph, int index, boolean reachable,
			MineRoadsEnvironment.ShortestPathFindingAlgorithm<RoadNode, RoadGraphArc> shortestPathFindingAlgorithm,
			Function<GraphPath<RoadNode, RoadGraphArc>, Double> pathsWeigther,
			Collection<RoadGraphArc> adjacentOutgoingArcs) {
		super();
		this.index = index;
		this.passableGraph = passableGraph;
		this.reachable = reachable;
		this.shortestPathFindingAlgorithm = shortestPathFindingAlgorithm;
		this.pathsWeigther = pathsWeigther;
		// The elements are copied into this instance's own set, so later changes to the caller's
		// collection do not reach it.
		this.adjacentOutgoingArcs.addAll(adjacentOutgoingArcs);
	}
	
	public int getIndex() {
		return index;
	}

	public boolean isReachable() {
		return reachable;
	}
	
	public Graph<RoadNode, RoadGraphArc> getGraph() {
		return passableGraph;
	}

	public Function<GraphPath<RoadNode, RoadGraphArc>, Double> getPathsWeigther() {
		return pathsWeigther;
	}
	
	public List<RoadGraphArc> getAdjacentOutgoingArcs() {
		// Returns an unmodifiable snapshot; editing the frontier must go through addPassableArc.
		return List.copyOf(adjacentOutgoingArcs);
	}

	public MineRoadsEnvironment.ShortestPathFindingAlgorithm<RoadNode, RoadGraphArc> getShortestPathFindingAlgorithm() {
		return shortestPathFindingAlgorithm;
	}
	
	/**
	 * Adds any missing endpoint before the arc, since an arc needs both nodes in the graph, then
	 * adds the reverse arc when there is one, so travel stays two-way.
	 */
	public void addPassableArc(Graph<RoadNode, RoadGraphArc>.Arc externalGraphArc, Collection<RoadGraphArc> adjacentOutgoingArcsToAdd) {
		if (!passableGraph.containsNode(externalGraphArc.getSource().getValue())) {
			passableGraph.addNode(externalGraphArc.getSource().getValue());
		}
		if (!passableGraph.containsNode(externalGraphArc.getDest().getValue())) {
			passableGraph.addNode(externalGraphArc.getDest().getValue());
		}
		passableGraph.addArc(externalGraphArc.getValue(), externalGraphArc.getSource().getValue(),
				externalGraphArc.getDest().getValue());
		
		RoadGraphArc reverseArcValue = externalGraphArc.getValue().getReverseArc();
		if (reverseArcValue != null) {
			passableGraph.addArc(reverseArcValue, externalGraphArc.getDest().getValue(),
					externalGraphArc.getSource().getValue());
		}
		
		// Both directions are now inside the piece and no longer lead out of it; they are removed
		// before the caller's new frontier arcs are added.
		adjacentOutgoingArcs.remove(externalGraphArc.getValue());
		adjacentOutgoingArcs.remove(externalGraphArc.getValue().getReverseArc());
		adjacentOutgoingArcs.addAll(adjacentOutgoingArcsToAdd);
	}

	/**
	 * Removes an arc and its reverse, drops endpoints left with no arcs, and reports the outcome.
	 * Throws if either endpoint is not in this piece.
	 */
	public ArcRemovalResult removePassableArc(Graph<RoadNode, RoadGraphArc>.Arc externalGraphArc) {	

		Graph<RoadNode, RoadGraphArc>.Node sourceNode = passableGraph.getNode(externalGraphArc.getSource().getValue());
		Graph<RoadNode, RoadGraphArc>.Node destNode = passableGraph.getNode(externalGraphArc.getDest().getValue());
		if (sourceNode == null || destNode == null) {
			throw new IllegalStateException("Arc being removed is not fully contained in the passable subgraph");
		}
		
		passableGraph.removeArc(externalGraphArc.getValue());
		RoadGraphArc reverseArcValue = externalGraphArc.getValue().getReverseArc();
		if (reverseArcValue != null) {
			passableGraph.removeArc(reverseArcValue);
		}
		
		Set<RoadNode> removedNodeValues = new LinkedHashSet<>();

		// An endpoint with no arcs in or out is isolated, so it is dropped and recorded for the
		// caller.
		if (sourceNode.getArcsIn().isEmpty() && sourceNode.getArcsOut().isEmpty()) {
			passableGraph.removeNode(sourceNode);
			removedNodeValues.add(sourceNode.getValue());
		}
		if (destNode.getArcsIn().isEmpty() && destNode.getArcsOut().isEmpty()) {
			passableGraph.removeNode(destNode);
			removedNodeValues.add(destNode.getValue());
		}
		
		// Both endpoints isolated and nothing left means the arc pair was the whole piece. For
		// example, a piece of just A<->B becomes empty once A->B and B->A are gone.
		if (removedNodeValues.size() == 2 && passableGraph.isEmpty()) {
			return new ArcRemovalResult(ArcRemovalResultAction.DELETE_PASSABLE_SUBGRAPH, removedNodeValues,
					Collections.emptyList());
		}
		
		// Exactly one endpoint dropped means it hung off the rest by this arc alone, so no
		// fragment check is run and only cached entries are pruned.
		if (removedNodeValues.size() == 1) {
			// keep only cached paths that do not touch the removed node
			Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> newShortestPathsCache =
					new HashMap<>();
			shortestPathsCache.forEach((nodesPair, path) -> {
				if (!removedNodeValues.contains(nodesPair.first())
						&& !removedNodeValues.contains(nodesPair.second()) && removedNodeValues.stream()
								.noneMatch(nodeValue -> path.containsNode(nodeValue))) {
					newShortestPathsCache.put(nodesPair, path);
				}
			});
			shortestPathsCache = newShortestPathsCache;
			
			return new ArcRemovalResult(ArcRemovalResultAction.NO_ACTION_REQUIRED, removedNodeValues,
					Collections.emptyList());
		}

		// Reached when no endpoint was dropped, or when both were dropped but other nodes remain;
		// the remaining graph is split into its pieces to see whether the removal disconnected it.
		List<Graph<RoadNode, RoadGraphArc>> fragments = Algorithm.getFragments(passableGraph);
		if (fragments.size() == 1) {
			// keep only cached paths that use neither the removed nodes nor the removed arcs
			Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> newShortestPathsCache =
					new HashMap<>();
			shortestPathsCache.forEach((nodesPair, path) -> {
				if (!removedNodeValues.contains(nodesPair.second().first())
						&& !removedNodeValues.contains(nodesPair.second().second())
						&& removedNodeValues.stream().noneMatch(nodeValue -> path.containsNode(nodeValue))
						&& !path.containsArc(externalGraphArc.getValue())
						&& !path.containsArc(externalGraphArc.getValue().getReverseArc())) {
					newShortestPathsCache.put(nodesPair, path);
				}
			});
			shortestPathsCache = newShortestPathsCache;
			return new ArcRemovalResult(ArcRemovalResultAction.NO_ACTION_REQUIRED, removedNodeValues,
					Collections.emptyList());
		}
		// The cache is left as is here; the caller gets the two fragments to build new pieces
		// from.
		if (fragments.size() == 2) {
			return new ArcRemovalResult(ArcRemovalResultAction.SPLIT_PASSABLE_SUBGRAPH, removedNodeValues, fragments);
		}
		// Removing a single arc pair can cut a connected graph into at most two pieces, so any
		// other count is treated as a broken state.
		throw new IllegalStateException(
				"There cannot be more than 2 fragments after removing an arc from the passable subgraph");
	}

	public Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> getShortestPathsCache() {
		// Returns the live map, not a copy, so the caller's changes affect this cache.
		return shortestPathsCache;
	}
	
	public void clearShortestPathsCache() {
		shortestPathsCache.clear();
	}
	
	/**
	 * Both nodes must be in this piece or it throws. Results are cached per equipment type and
	 * node pair. When convertPath returns null, computeIfAbsent stores nothing, so a pair with no
	 * path is searched again on every call.
	 */
	public GraphPath<RoadNode, RoadGraphArc> getShortestPathBetweenNodes(Graph<RoadNode, RoadGraphArc> externalGraph,
			Graph<RoadNode, RoadGraphArc>.Node sourceNodeInExternalGraph, Graph<RoadNode, RoadGraphArc>.Node destNodeInExternalGraph,
			Function<Graph<RoadNode, RoadGraphArc>.Arc, Double> arcWeighter, Function<Graph<RoadNode, RoadGraphArc>.Node, Double> nodeWeighter,
			GraphAgent<RoadNode, RoadGraphArc> agent) {
		if (!passableGraph.containsNode(sourceNodeInExternalGraph.getValue())) {
			throw new IllegalStateException(
					"Node is not contained in this passable subgraph: " + sourceNodeInExternalGraph.getValue());
		}
		if (!passableGraph.containsNode(destNodeInExternalGraph.getValue())) {
			throw new IllegalStateException(
					"Node is not contained in this passable subgraph: " + destNodeInExternalGraph.getValue());
		}
		
		// Compares node objects by identity: the same node gives a one-node path that is never
		// cached.
		if (sourceNodeInExternalGraph == destNodeInExternalGraph) {
			return new GraphPath<RoadNode, RoadGraphArc>(sourceNodeInExternalGraph);
		}
		
		// Agents that are not MineGraphAgent all share the null type in the cache key.
		EquipmentType type = agent instanceof MineGraphAgent mga ? mga.getEquipment().type() : null;

		return shortestPathsCache.computeIfAbsent(Pair.of(type, Pair.of(sourceNodeInExternalGraph.getValue(),
				destNodeInExternalGraph.getValue())),
				x -> convertPath(externalGraph,
								shortestPathFindingAlgorithm.getShortestPath(
										passableGraph, passableGraph.getNode(sourceNodeInExternalGraph.getValue()),
										passableGraph.getNode(destNodeInExternalGraph.getValue()),
										arcWeighter, nodeWeighter)));
	}
	
	/**
	 * Builds a new graph holding the nodes and arcs of both pieces. Nodes of second already in
	 * first are skipped. The index is the smaller of the two, and the piece is reachable if either
	 * was. The search algorithm and path weigher come from first. The result starts with an empty
	 * cache; appendShortestPathsCache can load entries into it.
	 */
	public static PassableSubgraph merge(PassableSubgraph first, PassableSubgraph second) {
		var graph = new Graph<RoadNode, RoadGraphArc>();
		first.getGraph().getNodes().forEach(node -> graph.addNode(node.getValue()));
		first.getGraph().getArcs()
				.forEach(arc -> graph.addArc(arc.getValue(), arc.getSource().getValue(), arc.getDest().getValue()));
		second.getGraph().getNodes().stream().filter(node -> !graph.containsNode(node.getValue())).forEach(node -> graph.addNode(node.getValue()));
		second.getGraph().getArcs()
				.forEach(arc -> graph.addArc(arc.getValue(), arc.getSource().getValue(), arc.getDest().getValue()));
		// Frontier arcs that are now inside either graph are dropped; for example, an arc from
		// first's frontier that is an arc of second no longer leads out.
		Set<RoadGraphArc> adjacentOutgoingArcs = Combinatorics
						.union(first.getAdjacentOutgoingArcs(), second.getAdjacentOutgoingArcs()).stream()
						.filter(a -> first.getGraph().getArc(a) == null)
						.filter(a -> second.getGraph().getArc(a) == null).collect(Collectors.toSet());
		return new PassableSubgraph(graph, Math.min(first.getIndex(), second.getIndex()), first.isReachable() || second.isReachable(),
				first.getShortestPathFindingAlgorithm(), first.getPathsWeigther(), adjacentOutgoingArcs);
	}

	/**
	 * Rebuilds a path found in the local graph from the external graph's node and arc objects,
	 * matched by value; a null path, meaning none was found, stays null.
	 */
	private GraphPath<RoadNode, RoadGraphArc> convertPath(Graph<RoadNode, RoadGraphArc> externalGraph,
			GraphPath<RoadNode, RoadGraphArc> pathInLocalGraph) {
		if (pathInLocalGraph == null) {
			return null;
		}
		GraphPath<RoadNode, RoadGraphArc> result = new GraphPath<RoadNode, RoadGraphArc>();
		result.addNode(externalGraph.getNode(pathInLocalGraph.getFirstNode().getValue()));
		for (Graph<RoadNode, RoadGraphArc>.Arc arc : pathInLocalGraph.getArcs()) {
			result.appendArc(externalGraph.getArc(arc.getValue()));
		}
		return result;
	}

	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}

	public boolean containsNode(RoadNode nodeValue) {
		return passableGraph.containsNode(nodeValue);
	}

	public void appendShortestPathsCache(Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> cache) {
		// Entries with a key already present are overwritten by the given map's paths.
		shortestPathsCache.putAll(cache);
	}
}
