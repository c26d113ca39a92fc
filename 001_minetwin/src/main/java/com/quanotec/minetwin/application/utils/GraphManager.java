/*
 * Builds a directed graph from the scenario's mine nodes and arcs, and answers shortest-path,
 * path-length, reachability and connected-fragment queries in terms of those mine objects. Three
 * maps translate between mine objects and graph objects: mine node to graph node, graph node to
 * mine node, and graph arc to mine arc. Arc weights come from a replaceable weighting function,
 * and each arc's weight is cached. Whenever the scenario changes, invalidateGraph must run,
 * because it rebuilds the graph and empties every cache. Shortest paths and fragments are cached
 * only after activateCache is called.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Algorithm;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.AgentGraphArcImpl;
import com.quanotec.graphagent.AgentGraphNodeImpl;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GraphManager {

	private Scenario scenario;
	private Graph<AgentGraphNodeImpl, AgentGraphArcImpl> graph = new Graph<>();
	private Map<MineNode, AgentGraphNodeImpl> mineNodesToGraphNodesMap = new HashMap<>();
	private Map<AgentGraphNodeImpl, MineNode> graphNodesToMineNodesMap = new HashMap<>();
	private Map<AgentGraphArcImpl, MineArc> graphArcsToMineArcsMap = new HashMap<>();
	/**
	 * Default weight: a null arc weighs 0, and a custom length takes precedence over the plain
	 * length, so an arc with length 12 and custom length 5 weighs 5.
	 */
	private Function<MineArc, Double> arcWeighter = mineArc -> mineArc == null ? 0 : mineArc.isSetCustomLength()? mineArc.getCustomLength() : mineArc.getLength();
	/**
	 * Holds one weight per graph arc and is filled lazily by getArcLength. Only invalidateGraph
	 * empties it, so changes to arc lengths are not seen until the graph is rebuilt.
	 */
	private Map<Graph.Arc, Double> arcsLengthCache = new HashMap<>();

	public GraphManager(Scenario scenario) {
		this.scenario = scenario;
		// Field initializers run before the constructor body, so the caches declared further down
		// are already non-null when this rebuild clears them.
		invalidateGraph();
	}

	public GraphManager(Scenario scenario, Function<MineArc, Double> arcWeighter) {
		this.scenario = scenario;
		this.arcWeighter = arcWeighter;
		invalidateGraph();
	}
	
	public Scenario getScenario() {
		return scenario;
	}

	/**
	 * Returns NaN when no target can be reached. Otherwise the length is the weighted sum over the
	 * found path's mine arcs, as in the pair overload.
	 */
	public double getPathLength(MineNode sourceNode, List<MineNode> targetNodes, boolean invalidateGraph) {
		GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> shortestPathInternal = getShortestPathInternal(sourceNode,
				targetNodes, invalidateGraph);
		if (shortestPathInternal == null) {
			return Double.NaN;
		}
		return getPathLength(new Pair<>(shortestPathInternal.getArcs().stream()
				.map(arc -> graphArcsToMineArcsMap.get(arc.getValue())).collect(Collectors.toList()),
				shortestPathInternal.getNodes().stream().map(node -> graphNodesToMineNodesMap.get(node.getValue()))
						.collect(Collectors.toList())));
	}
	
	/**
	 * Returns a pair of two empty lists when no target can be reached. On success the arcs and
	 * nodes are in path order.
	 */
	public Pair<List<MineArc>, List<MineNode>> getShortestPath(MineNode sourceNode, List<MineNode> targetNodes, boolean invalidateGraph) {
		GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> shortestPathInternal = getShortestPathInternal(sourceNode,
				targetNodes, invalidateGraph);
		
		if (shortestPathInternal == null) {
			return new Pair<>(Collections.emptyList(), Collections.emptyList());
		}
		
		return new Pair<>(shortestPathInternal.getArcs().stream()
				.map(arc -> graphArcsToMineArcsMap.get(arc.getValue())).collect(Collectors.toList()),
				shortestPathInternal.getNodes().stream().map(node -> graphNodesToMineNodesMap.get(node.getValue()))
						.collect(Collectors.toList()));
	}

	/**
	 * Applies arcWeighter directly and skips the per-arc cache; an empty arc list gives 0.
	 * Example: arcs with length 10 and with custom length 4 give 14.
	 */
	public double getPathLength(Pair<List<MineArc>, List<MineNode>> path) {
		return path.first.stream()
				.mapToDouble(mineArc -> arcWeighter.apply(mineArc)).sum();
	}

	/**
	 * All maps and caches are emptied before rebuilding, because cached paths and weights hold
	 * graph objects from the previous build.
	 */
	public void invalidateGraph() {
		graph.clear();
		mineNodesToGraphNodesMap.clear();
		graphNodesToMineNodesMap.clear();
		graphArcsToMineArcsMap.clear();
		arcsLengthCache.clear();
		shortestPathsCache.clear();
		fragmentsCache = null;
		
		// Nodes are added before arcs, because each arc looks up its endpoints in
		// mineNodesToGraphNodesMap.
		for (MineNode mineNode : scenario.getMineNodes()) {
			AgentGraphNodeImpl agentGraphNodeImpl = new AgentGraphNodeImpl(new Point(mineNode.getX(), mineNode.getY()));
			graph.addNode(agentGraphNodeImpl);
			mineNodesToGraphNodesMap.put(mineNode, agentGraphNodeImpl);
			graphNodesToMineNodesMap.put(agentGraphNodeImpl, mineNode);
		}
		for (MineArc mineArc : scenario.getMineArcs()) {
			AgentGraphNodeImpl source = mineNodesToGraphNodesMap.get(mineArc.getSourceNode());
			AgentGraphNodeImpl target = mineNodesToGraphNodesMap.get(mineArc.getDestNode());
			AgentGraphArcImpl agentGraphArcImpl = new AgentGraphArcImpl(createPolyline(mineArc));
			createGraphArc(mineArc, agentGraphArcImpl, source, target);
		}
	}
	
	/**
	 * A bidirectional mine arc becomes two directed graph arcs that point to each other as
	 * reverses. Both map back to the same MineArc, so both directions have the same weight.
	 */
	private void createGraphArc(MineArc mineArc, AgentGraphArcImpl agentGraphArcImpl, AgentGraphNodeImpl source, AgentGraphNodeImpl target) {
		graph.addArc(agentGraphArcImpl, source, target);
		graphArcsToMineArcsMap.put(agentGraphArcImpl, mineArc);
		if (mineArc.isBidirectional()) {
			AgentGraphArcImpl reversedAgentGraphArcImpl = new AgentGraphArcImpl(createPolyline(mineArc).getReversed());
			agentGraphArcImpl.setReverseArc(reversedAgentGraphArcImpl);
			reversedAgentGraphArcImpl.setReverseArc(agentGraphArcImpl);
			graph.addArc(reversedAgentGraphArcImpl, target, source);
			graphArcsToMineArcsMap.put(reversedAgentGraphArcImpl, mineArc);
		}
	}
	
	/**
	 * Turns a graph or fragment back into lists of mine arcs and mine nodes through the reverse
	 * maps.
	 */
	private Pair<List<MineArc>, List<MineNode>> getGraphContent(Graph<AgentGraphNodeImpl, AgentGraphArcImpl> graph) {
		return new Pair<>(graph.getArcs().stream()
				.map(arc -> graphArcsToMineArcsMap.get(arc.getValue())).collect(Collectors.toList()),
				graph.getNodes().stream().map(node -> graphNodesToMineNodesMap.get(node.getValue()))
						.collect(Collectors.toList()));
	}

	/**
	 * The point order is source node, then the bendpoints in their stored order, then the
	 * destination node.
	 */
	private Polyline createPolyline(MineArc mineArc) {
		List<Point> points = new ArrayList<>();
		points.add(new Point(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY()));
		mineArc.getBendpoints()
				.forEach(bendpoint -> points.add(new Point(bendpoint.getX(), bendpoint.getY())));
		points.add(new Point(mineArc.getDestNode().getX(), mineArc.getDestNode().getY()));
		return new Polyline(points);
	}
	
	private GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> getShortestPathInternal(MineNode sourceNode, List<MineNode> targetNodes, boolean invalidateGraph) {
		
		if (invalidateGraph) {
			invalidateGraph();
		}
		
		// Searches outward from the source with no distance limit and a zero heuristic, accepting
		// any node whose mine node is among the targets.
		List<Pair<Graph.Node, Double>> closestNodes = Algorithm.getClosestNodes(graph,
				graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)), 
				node -> graphNodesToMineNodesMap.containsKey(node.getValue())
				&& targetNodes.contains(graphNodesToMineNodesMap.get(node.getValue()))
				, Double.POSITIVE_INFINITY, this::getArcLength, node -> 0.0);
		
		// Sorts by distance so that element 0 is the nearest target found. Example: distances 7.0
		// and 3.5 put the 3.5 target first.
		if (closestNodes.size() > 1) {
			closestNodes.sort((o1, o2) -> Double.compare(o1.second, o2.second));
		}
		
		if (!closestNodes.isEmpty()) {
			MineNode targetNode = graphNodesToMineNodesMap.get(closestNodes.get(0).first.getValue());
			
			// Cached paths are keyed first by source, then by the chosen target, so a later query
			// that reaches the same nearest target reuses the stored path.
			if (cacheActivated) {
				return shortestPathsCache.computeIfAbsent(sourceNode, sn -> new HashMap<>())
						.computeIfAbsent(targetNode, tn -> getShortestPathInternal(sourceNode, targetNode));
			}
			
			return getShortestPathInternal(sourceNode, targetNode);
		}
		
		// Null is returned when no target was found, which includes an empty target list.
		return null;
	}

	/**
	 * Runs the same nearest-target search as path lookup, rebuilding the graph first if asked, but
	 * builds no path and fills no cache.
	 */
	public boolean graphPathExists(MineNode sourceNode, List<MineNode> targetNodes, boolean invalidateGraph) {
		if (invalidateGraph) {
			invalidateGraph();
		}
		List<Pair<Graph.Node, Double>> closestNodes = Algorithm.getClosestNodes(graph,
				graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)), 
				node -> graphNodesToMineNodesMap.containsKey(node.getValue())
				&& targetNodes.contains(graphNodesToMineNodesMap.get(node.getValue()))
				, Double.POSITIVE_INFINITY, this::getArcLength, node -> 0.0);
		return !closestNodes.isEmpty();
	}

	/**
	 * Searches for a path between two fixed nodes, with the same cached arc weights and a zero
	 * heuristic.
	 */
	private GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> getShortestPathInternal(MineNode sourceNode, MineNode targetNode) {
		return Algorithm.getShortestPath(graph,
				graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)),
				graph.getNode(mineNodesToGraphNodesMap.get(targetNode)), 
				this::getArcLength, node -> 0.0);
	}
	
	private double getArcLength(Graph.Arc arc) {
		// The lambda ignores its key and uses the captured arc. The weight is computed once per
		// arc and reused until invalidateGraph.
		return arcsLengthCache.computeIfAbsent(arc, key -> arcWeighter.apply(graphArcsToMineArcsMap.get(arc.getValue())));
	}

	/**
	 * Off by default, so paths and fragments are recomputed on every call until activateCache is
	 * called.
	 */
	private boolean cacheActivated = false;
	private Map<MineNode, Map<MineNode, GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl>>> shortestPathsCache = new HashMap<>();
	/**
	 * Null means the fragments are not computed yet; invalidateGraph and deactivateCache reset it
	 * to null.
	 */
	private List<GraphFragment> fragmentsCache;

	/**
	 * While caching is active, the same list instance is returned until the graph is rebuilt or
	 * caching is turned off.
	 */
	public List<GraphFragment> getFragments() {
		if (cacheActivated) {
			if (fragmentsCache == null) {
				fragmentsCache = getFragmentsInternal();
			}
			return fragmentsCache;
		} else {
			return getFragmentsInternal();
		}
	}

	private List<GraphFragment> getFragmentsInternal() {
		return Algorithm.getFragments(graph).stream()
				.map(this::getGraphContent)
				.map(p -> new GraphFragment(p))
				.collect(Collectors.toList());
	}

	public void activateCache() {
		cacheActivated = true;
	}
	
	public void deactivateCache() {
		cacheActivated = false;
		// Cached paths and fragments are dropped so a later activation starts empty.
		shortestPathsCache.clear();
		fragmentsCache = null;
	}

	/**
	 * Keeps the ordered lists for callers and hash sets of the same elements for containment
	 * checks.
	 */
	public class GraphFragment {
		
		private Pair<List<MineArc>, List<MineNode>> fragment;
		private Set<MineArc> mineArcsSet;
		private Set<MineNode> mineNodesSet;
		
		public GraphFragment(Pair<List<MineArc>, List<MineNode>> fragment) {
			this.fragment = fragment;
			this.mineArcsSet = new HashSet<>(fragment.first);
			this.mineNodesSet = new HashSet<>(fragment.second);
		}

		public Pair<List<MineArc>, List<MineNode>> getFragment() {
			return fragment;
		}
		
		public boolean nodesIsEmpty() {
			return mineNodesSet.isEmpty();
		}
		
		public boolean arcsIsEmpty() {
			return mineArcsSet.isEmpty();
		}
		
		public boolean containsArc(MineArc mineArc) {
			return mineArcsSet.contains(mineArc);
		}
		
		/**
		 * Returns true for an empty list.
		 */
		public boolean containsAllArcs(List<MineArc> mineArcs) {
			return mineArcsSet.containsAll(mineArcs);
		}
		
		/**
		 * Stops at the first arc found; an empty list gives false.
		 */
		public boolean containsAnyArc(List<MineArc> mineArcs) {
			for (MineArc mineArc : mineArcs) {
				if (containsArc(mineArc)) return true;
			}
			return false;
		}
		
		/**
		 * Counts each list entry, duplicates included: for [a, a, b] where only a is in the
		 * fragment, the result is 2.
		 */
		public int containmentArcsCount(List<MineArc> mineArcs) {
			return (int) mineArcs.stream().filter(ma -> containsArc(ma)).count();
		}
		
		public boolean containsNode(MineNode mineNode) {
			return mineNodesSet.contains(mineNode);
		}
		
		public boolean containsAllNodes(List<MineNode> mineNodes) {
			return mineNodesSet.containsAll(mineNodes);
		}
		
		public boolean containsAnyNode(List<MineNode> mineNodes) {
			for (MineNode mineNode : mineNodes) {
				if (containsNode(mineNode)) return true;
			}
			return false;
		}
		
		/**
		 * Counts each list entry, duplicates included, in the same way as containmentArcsCount.
		 */
		public int containmentNodesCount(List<MineNode> mineNodes) {
			return (int) mineNodes.stream().filter(mn -> containsNode(mn)).count();
		}
	}


}
