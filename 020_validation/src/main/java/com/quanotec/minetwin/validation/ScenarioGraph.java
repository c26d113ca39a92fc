/*
 * Builds a directed routing graph from a scenario's mine nodes and arcs, then answers
 * shortest-path, reachability and fragment queries over it and translates the results back into
 * MineArc and MineNode objects. invalidateGraph rebuilds the graph and the two-way lookup maps
 * from the scenario and clears every cache, so it has to run again whenever the scenario's nodes
 * or arcs change. The query methods call it themselves only when asked, or for shortest paths also
 * when a node is missing from the graph. Arc costs come from a replaceable weighting function and
 * are memoised per graph arc. Shortest paths and fragments are cached only between activateCache
 * and deactivateCache.
 */
package com.quanotec.minetwin.validation;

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

public class ScenarioGraph {

	private Scenario scenario;
	private Graph<AgentGraphNodeImpl, AgentGraphArcImpl> graph = new Graph<>();

	/**
	 * Two-way mapping between scenario nodes and graph nodes, filled by invalidateGraph; graph
	 * nodes are created anew on every rebuild, so graph nodes from an earlier build are no longer
	 * keys here.
	 */
	private Map<MineNode, AgentGraphNodeImpl> mineNodesToGraphNodesMap = new HashMap<>();
	private Map<AgentGraphNodeImpl, MineNode> graphNodesToMineNodesMap = new HashMap<>();

	/**
	 * Both directions of a bidirectional arc map to the same MineArc, so paths report the scenario
	 * arc whichever way it is travelled.
	 */
	private Map<AgentGraphArcImpl, MineArc> graphArcsToMineArcsMap = new HashMap<>();
	/**
	 * Default cost is 0 for a missing arc, otherwise the custom length when set, else the stored
	 * length; a custom length of 120 on an arc of length 100 gives 120.
	 */
	private Function<MineArc, Double> arcWeighter = mineArc -> (mineArc == null) ? 0.0 : mineArc.isSetCustomLength()
			? mineArc.getCustomLength()
			: mineArc.getLength();

	/**
	 * Costs keyed by graph arc, filled lazily by getArcLength and emptied on every rebuild.
	 */
	private Map<Graph.Arc, Double> arcsLengthCache = new HashMap<>();

	/**
	 * Field initialisers, including those of the caches declared further down, run before this
	 * body, so invalidateGraph can clear them during construction.
	 */
	public ScenarioGraph(Scenario scenario) {
		this.scenario = scenario;
		invalidateGraph();
	}

	/**
	 * The given function costs every arc, both in path searches and in getPathLength.
	 */
	public ScenarioGraph(Scenario scenario, Function<MineArc, Double> arcWeighter) {
		this.scenario = scenario;
		this.arcWeighter = arcWeighter;
		invalidateGraph();
	}

	public Scenario getScenario() {
		return scenario;
	}

	/**
	 * Returns 0 when no target is reachable, because the empty path of an unreachable target sums
	 * to nothing.
	 */
	public double getPathLength(MineNode sourceNode, List<MineNode> targetNodes, boolean invalidateGraph) {
		return getPathLength(getShortestPath(sourceNode, targetNodes, invalidateGraph));
	}

    /**
     * @param sourceNode The start of the path
     * @param targetNodes Possible end of the path. The closest end node will be selected.
     * @param invalidateGraph whether the graph is rebuilt from the scenario first
     * @return shortest path to the closest target node, or empty lists if none is reachable
     */
	public Pair<List<MineArc>, List<MineNode>> getShortestPath(MineNode sourceNode, List<MineNode> targetNodes, boolean invalidateGraph) {
		GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> shortestPathInternal = getShortestPathInternal(sourceNode, targetNodes, invalidateGraph);
		if (shortestPathInternal == null)
			return new Pair<>(Collections.emptyList(), Collections.emptyList());
		// Each graph element is mapped back through the lookup maps, and both lists keep the order
		// the path gives them.
		return new Pair<>(shortestPathInternal.getArcs().stream().map(arc -> graphArcsToMineArcsMap.get(arc.getValue())).collect(Collectors.toList()),
				shortestPathInternal.getNodes().stream().map(node -> graphNodesToMineNodesMap.get(node.getValue())).collect(Collectors.toList()));
	}

	/**
	 * Sums the weighter directly instead of the length cache, so it works on any pair of lists,
	 * even one from an earlier graph build.
	 */
	public double getPathLength(Pair<List<MineArc>, List<MineNode>> path) {
		return path.first.stream().mapToDouble(mineArc -> arcWeighter.apply(mineArc)).sum();
	}

	/**
	 * Clears everything first so no mapping or cached result from an earlier build survives, then
	 * adds all nodes before any arc, because arcs look their endpoints up in
	 * mineNodesToGraphNodesMap.
	 */
	public void invalidateGraph() {
		graph.clear();
		mineNodesToGraphNodesMap.clear();
		graphNodesToMineNodesMap.clear();
		graphArcsToMineArcsMap.clear();
		arcsLengthCache.clear();
		shortestPathsCache.clear();
		fragmentsCache = null;

		for (MineNode mineNode : scenario.getMineNodes()) {
			AgentGraphNodeImpl agentGraphNodeImpl = new AgentGraphNodeImpl(new Point(mineNode.getX(), mineNode.getY() ));
			graph.addNode(agentGraphNodeImpl);
			mineNodesToGraphNodesMap.put(mineNode, agentGraphNodeImpl);
			graphNodesToMineNodesMap.put(agentGraphNodeImpl, mineNode);
		}

		for (MineArc mineArc : scenario.getMineArcs()) {
			AgentGraphNodeImpl sourceAgentGraphNodeImpl = mineNodesToGraphNodesMap.get(mineArc.getSourceNode());
			AgentGraphNodeImpl destAgentGraphNodeImpl = mineNodesToGraphNodesMap.get(mineArc.getDestNode());
			AgentGraphArcImpl agentGraphArcImpl = new AgentGraphArcImpl(createPolyline(mineArc));
			createGraphArc(mineArc, agentGraphArcImpl, sourceAgentGraphNodeImpl, destAgentGraphNodeImpl);
		}
	}

	/**
	 * Adds the forward arc, and for a bidirectional arc also a second arc from destination to
	 * source along the reversed polyline; the two are registered as each other's reverse and both
	 * map to the same MineArc.
	 */
	private void createGraphArc(MineArc mineArc, AgentGraphArcImpl agentGraphArcImpl,
								AgentGraphNodeImpl sourceAgentGraphNodeImpl, AgentGraphNodeImpl destAgentGraphNodeImpl) {
		graph.addArc(agentGraphArcImpl, sourceAgentGraphNodeImpl, destAgentGraphNodeImpl);
		graphArcsToMineArcsMap.put(agentGraphArcImpl, mineArc);
		if (mineArc.isBidirectional()) {
			AgentGraphArcImpl reversedAgentGraphArcImpl = new AgentGraphArcImpl(createPolyline(mineArc).getReversed());
			agentGraphArcImpl.setReverseArc(reversedAgentGraphArcImpl);
			reversedAgentGraphArcImpl.setReverseArc(agentGraphArcImpl);
			graph.addArc(reversedAgentGraphArcImpl, destAgentGraphNodeImpl, sourceAgentGraphNodeImpl);
			graphArcsToMineArcsMap.put(reversedAgentGraphArcImpl, mineArc);
		}
	}

	/**
	 * Translates a graph, such as one fragment, into scenario arcs and nodes through the lookup
	 * maps; the parameter shadows the field.
	 */
	private Pair<List<MineArc>, List<MineNode>> getGraphContent(Graph<AgentGraphNodeImpl, AgentGraphArcImpl> graph) {
		return new Pair<>(graph.getArcs().stream().map(arc -> graphArcsToMineArcsMap.get(arc.getValue())).collect(Collectors.toList()),
				graph.getNodes().stream().map(node -> graphNodesToMineNodesMap.get(node.getValue())).collect(Collectors.toList()));
	}

	/**
	 * 
	 * @return polyline starting from source node, going through all bendpoints,
	 *         and ending with destination node.
	 */
	private Polyline createPolyline(MineArc mineArc) {
		List<Point> points = new ArrayList<>();
		points.add(new Point(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY()));
		mineArc.getBendpoints()
				.forEach(bendpoint -> points.add(new Point(bendpoint.getX(), bendpoint.getY())));
		points.add(new Point(mineArc.getDestNode().getX(), mineArc.getDestNode().getY()));
		return new Polyline(points);
	}

	/**
	 * Works in two passes: a closest-nodes search decides which target is nearest, then a
	 * point-to-point search builds the path to that single target.
	 */
	private GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> getShortestPathInternal(MineNode sourceNode,
																					 List<MineNode> targetNodes, boolean invalidateGraph) {
		// Rebuild the graph when requested or when any of the given nodes is missing from it
		if (invalidateGraph || graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)) == null
				|| targetNodes.stream()
						.anyMatch(tn -> graph.getNode(mineNodesToGraphNodesMap.get(tn)) == null))
			invalidateGraph();
		// Searches outward from the source with unlimited range and a zero heuristic, accepting
		// any graph node whose scenario node is in targetNodes; each result pairs a node with its
		// distance.
		List<Pair<Graph.Node, Double>> closestNodes = Algorithm.getClosestNodes(graph,
				graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)), n -> graphNodesToMineNodesMap.containsKey(n.getValue())
						&& targetNodes.contains(graphNodesToMineNodesMap.get(n.getValue())), Double.POSITIVE_INFINITY, this::getArcLength, n -> 0.0);

		// Sorting ascending by distance puts the nearest target at index 0; targets at 40 and 25
		// pick the one at 25.
		if (closestNodes.size() > 1) {
			closestNodes.sort((o1, o2) -> Double.compare(o1.second, o2.second));
		}

		if (!closestNodes.isEmpty()) {
			MineNode targetNode = graphNodesToMineNodesMap.get(closestNodes.get(0).first.getValue());
			// With caching on, paths are memoised per source and chosen target, but the
			// closest-nodes search above still runs on every call.
			if (cacheActivated) {
				return shortestPathsCache
						.computeIfAbsent(sourceNode, sn -> new HashMap<>())
						.computeIfAbsent(targetNode, tn -> getShortestPathInternal(sourceNode, targetNode));
			} else {
				return getShortestPathInternal(sourceNode, targetNode);
			}
		} else {
			// A null result makes getShortestPath return a pair of empty lists.
			return null;
		}
	}

	/**
	 * Reachability test, rebuilding the graph first if asked. True when at least one target node
	 * is found.
	 */
	public boolean graphPathExists(MineNode sourceNode,
								   List<MineNode> targetNodes, boolean invalidateGraph) {
		// Unlike the shortest-path query, this rebuilds only when asked, not when a node is
		// missing from the graph.
		if (invalidateGraph) {
			invalidateGraph();
		}
		return !Algorithm.getClosestNodes(graph,
				graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)), n -> graphNodesToMineNodesMap.containsKey(n.getValue())
						&& targetNodes.contains(graphNodesToMineNodesMap.get(n.getValue())), Double.POSITIVE_INFINITY, this::getArcLength, n -> 0.0).isEmpty();
	}

	private GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl> getShortestPathInternal(MineNode sourceNode,
			MineNode targetNode) {
		return Algorithm.getShortestPath(graph, graph.getNode(mineNodesToGraphNodesMap.get(sourceNode)),
				graph.getNode(mineNodesToGraphNodesMap.get(targetNode)), this::getArcLength, n -> 0.0);
	}

	/**
	 * An arc absent from graphArcsToMineArcsMap reaches the weighter as null, which the default
	 * weighter costs at 0.
	 */
	private double getArcLength(Graph.Arc a) {
		return arcsLengthCache.computeIfAbsent(a, x -> arcWeighter.apply(graphArcsToMineArcsMap.get(a.getValue())));
	}

	/**
	 * Off by default; ValidationContext switches it on.
	 */
	private boolean cacheActivated = false;
	/**
	 * Source node to chosen target node to path; cleared by invalidateGraph and deactivateCache.
	 */
	private Map<MineNode, Map<MineNode, GraphPath<AgentGraphNodeImpl, AgentGraphArcImpl>>> shortestPathsCache = new HashMap<>();

	/**
	 * With caching on, fragments are computed once per graph build, since invalidateGraph resets
	 * fragmentsCache to null.
	 */
	public List<GraphFragment> getFragments() {
		if (cacheActivated) {
			if (fragmentsCache == null) {
				fragmentsCache = getFragmentsInternal();
			}
			return fragmentsCache;
		}
		return getFragmentsInternal();
	}

	private List<GraphFragment> fragmentsCache;

	private List<GraphFragment> getFragmentsInternal() {
		// Each fragment graph returned by the algorithm becomes a GraphFragment of scenario arcs
		// and nodes.
		return Algorithm.getFragments(graph).stream().map(this::getGraphContent).map(p -> new GraphFragment(p)).collect(Collectors.toList());
	}

	/**
	 * Meant for repeated queries on an unchanged scenario; results stay cached until
	 * deactivateCache or a rebuild.
	 */
	public void activateCache() {
		cacheActivated = true;
	}

	/**
	 * Clears cached paths and fragments so that later calls search again.
	 */
	public void deactivateCache() {
		cacheActivated = false;
		shortestPathsCache.clear();
		fragmentsCache = null;
	}

	/**
	 * Keeps one fragment as ordered lists plus hash sets built from them, so membership tests do
	 * not scan the lists.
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

		public boolean containsAllArcs(List<MineArc> mineArcs) {
			return mineArcsSet.containsAll(mineArcs);
		}

		/**
		 * Stops at the first list element found in the fragment; an empty list gives false.
		 */
		public boolean containsAnyArc(List<MineArc> mineArcs) {
			for (MineArc mineArc : mineArcs) {
				if (containsArc(mineArc))
					return true;
			}
			return false;
		}

		/**
		 * Counts list entries, not distinct arcs: [a, a, b] with only a in the fragment gives 2.
		 */
		public int containmentArcsCount(List<MineArc> mineArcs) {
			return (int) mineArcs.stream().filter(ma -> containsArc(ma)).count();
		}

		public boolean containsNode(MineNode mineNode) {
			return mineNodesSet.contains(mineNode);
		}

		public boolean containsAllNodes(List<MineNode> mineNodes) {
			// An empty list gives true.
			return mineNodesSet.containsAll(mineNodes);
		}

		public boolean containsAnyNode(List<MineNode> mineNodes) {
			for (MineNode mineNode : mineNodes) {
				if (containsNode(mineNode))
					return true;
			}
			return false;
		}

		public int containmentNodesCount(List<MineNode> mineNodes) {
			return (int) mineNodes.stream().filter(mn -> containsNode(mn)).count();
		}

	}
}
