/*
 * Models mine road traffic on a directed road graph and handles three related tasks. First, while
 * any agent simulates acceleration, a tick runs every ACCELERATION_STEP and rebuilds one
 * ObstacleRecord per such agent: the nearest agent ahead, the first crossing where another agent
 * arrives sooner, and where the path ends. Second, agents queue for single-lane arcs; when an
 * agent enters a node, each free incoming arc lets its best waiter, plus those waiting for the
 * same arc, move on, and finished waits add to per-node and per-arc totals. Third, passable
 * subgraphs are built once by buildPassableSubgraphs and then updated arc by arc by
 * onArcBecamePassable and onArcBecameImpassable. Shortest-path search only finds routes whose two
 * end nodes share one passable subgraph, so until the subgraphs are built it finds nothing except
 * same-node paths.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.engine.Engine;
import com.quanotec.engine.Event;
import com.quanotec.graph.Algorithm;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphArcRecord;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.graphagent.GraphAgentComparators;
import com.quanotec.graphagent.GraphEnvironment;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.AgentRoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.MiningFrontFeature;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The nodes are RoadNode and the arcs RoadGraphArc. The agent list comes from GraphEnvironment,
 * and recalculateObstacle casts every agent in it to MineGraphAgent.
 */
public class MineRoadsEnvironment
	extends
	GraphEnvironment<RoadNode, RoadGraphArc, MineGraphAgent>
{
	/**
	 * Weight limit for passability: buildPassableSubgraphs keeps only arcs whose getArcWeight with
	 * a null agent is below it, and addPathFindingRecord reports a covered arc part whose weight
	 * is at or above it.
	 */
	public static final double IMPROPER_ARC_WEIGHT = 100_000;
	/**
	 * Setting the speed depending on the stopping distance is not done physically.
	 * We have to split the deceleration into intervals, for each of which we set the speed.
	 * This is the model time step between speed recalculations.
	 */
	public static double ACCELERATION_STEP;

	/**
	 * Search strategy handed to each PassableSubgraph; getShortestPathFindingAlgorithm supplies
	 * one that calls Algorithm.getShortestPath.
	 */
	@FunctionalInterface
	public static interface ShortestPathFindingAlgorithm<N extends RoadNode, A extends RoadGraphArc>
	{
		/**
		 * Receives the subgraph to search, its two end nodes and the weight functions for arcs and
		 * nodes; a result of null is passed on unchanged by the implementation here.
		 */
		public GraphPath<N, A> getShortestPath(Graph<N, A> graph, Graph<N, A>.Node sourceNode, Graph<N, A>.Node destNode, Function<Graph<N, A>.Arc, Double> arcWeighter,
				Function<Graph<N, A>.Node, Double> nodeWeighter);
	}

	/**
	 * Rebuilt for each accelerating agent with a path at every tick. When nothing is ahead, the
	 * first pair holds a null agent and positive infinity; stopPositionDistance is null unless the
	 * attention path ends where the agent's full path ends.
	 */
	public static record ObstacleRecord(
			// The agent from which we should slow down smoothly.
			Pair<MineGraphAgent, Double> aheadObstacleAgentDistance,
			// Agents and intersecting nodes.
			List<IntersectingRecord> intersectingRecords,
			// The point and travel distance for which we should finish smooth stopping.
			Pair<GeometricGraphPosition<RoadNode, RoadGraphArc>, Double> stopPositionDistance)
	{
	}

	/**
	 * Distances come from getDistanceToNode, and each time is distance divided by (velocity /
	 * speed factor). A record is only made when otherAgentTimeToNode is the smaller time.
	 */
	public static record IntersectingRecord(MineGraphAgent otherAgent, Graph<RoadNode, RoadGraphArc>.Node node, double distanceToNode, double timeToNode, double otherAgentTimeToNode)
	{
	}

	/**
	 * Kinds of change returned by onArcBecamePassable and onArcBecameImpassable.
	 */
	public static enum ArcPassabilityChangeResultType
	{
		/**
		 * Returned when exactly one endpoint of the new arc was in a subgraph, or when both
		 * endpoints were in the same one.
		 */
		EXISTING_PASSABLE_SUBGRAPH_EXTENDED,
		/**
		 * Returned when neither endpoint of the new arc was in any subgraph.
		 */
		NEW_PASSABLE_SUBGRAPH_ADDED,
		/**
		 * Returned when the new arc joins two different subgraphs, which are then merged.
		 */
		TWO_EXISTING_PASSABLE_SUBGRAPHS_CONNECTED,
		/**
		 * Returned for any arc removal that neither deletes nor splits the subgraph.
		 */
		EXISTING_PASSABLE_SUBGRAPH_SHRINKED,
		/**
		 * Returned when the removal leaves nothing of the subgraph, so its nodes are unmapped.
		 */
		EXISTING_PASSABLE_SUBGRAPH_REMOVED,
		/**
		 * Returned when the removal cuts the subgraph into two fragments, each becoming a new
		 * subgraph.
		 */
		EXISTING_PASSABLE_SUBGRAPH_SPLIT_INTO_TWO
	}

	/**
	 * Result of an arc passability change: the kind of change of the passable subgraphs
	 * and the arcs whose reachability changed.
	 * 
	 * @param type
	 * @param reachabilityChangedArcs
	 */
	public static record ArcPassabilityChangeResult(ArcPassabilityChangeResultType type, Set<RoadGraphArc> reachabilityChangedArcs)
	{
	}

	/**
	 * One record per waiting agent. The same object sits both in the agentsWaitingForArcs list of
	 * its arc and in agentsToWaitRecords under its agent, so removals must touch both.
	 */
	class AgentWaitRecord implements Comparable<AgentWaitRecord>
	{
		/**
		 * The agent released through enterNextArc once the arc is free.
		 */
		MineGraphAgent agent;
		// Node where the agent started waiting.
		RoadNode waitNode;
		/**
		 * Matched by identity (==) against arcs passed to startWaitingForArc, stopWaitingForArc
		 * and afterAgentEnteredNode.
		 */
		RoadGraphArc waitedArc;
		/**
		 * Engine time when the wait began; elapsed time is measured from it when the wait ends,
		 * and while it lasts in getTotalNodeWaitingTime.
		 */
		double waitingStartedTime;

		AgentWaitRecord(MineGraphAgent agent, RoadNode waitNode, RoadGraphArc waitedArc, double waitingStartedTime)
		{
			this.agent = agent;
			this.waitNode = waitNode;
			this.waitedArc = waitedArc;
			this.waitingStartedTime = waitingStartedTime;
		}

		/**
		 * Higher passby priority compares greater, so Collections.max in afterAgentEnteredNode
		 * picks it. With priorities 3 and 1, compare(3, 1) is positive and the first record wins.
		 * With equal priorities and start times 10 and 20, compare(10, 20) is -1, negated to 1, so
		 * the record started at 10 is the greater one.
		 */
		@Override
		public int compareTo(AgentWaitRecord otherAgentWaitRecord)
		{
			if (agent.getPassbyPriority() == otherAgentWaitRecord.agent.getPassbyPriority())
			{
				// Если приоритеты равны, ранее подошедший агент имеет преимущество.
				return -Double.compare(this.waitingStartedTime, otherAgentWaitRecord.waitingStartedTime);
			}
			else
			{
				return Double.compare(this.agent.getPassbyPriority(), otherAgentWaitRecord.agent.getPassbyPriority());
			}
		}
	}

	/**
	 * ProcessOrientedModelEntity Specific
	 * Set of transport units agents
	 */
	private List<MineGraphAgent> mineTransportUnits = new ArrayList<>();

	/**
	 * ProcessOrientedModelEntity Specific
	 * Cache for list of agents who tries to enter specific arc
	 * When TransportUnit is trying to enter specific arc it is added to this cache
	 * When TransportUnit stops waiting for the arc it's removed from this cache
	 */
	private Map<RoadGraphArc, List<AgentWaitRecord>> agentsWaitingForArcs = new LinkedHashMap<>();

	// Accumulated waiting time by node and by arc.
	private Accumulator<RoadNode> totalNodeWaitingTime = new Accumulator<>();
	/**
	 * Both accumulators get the same amount once per finished wait, in stopWaitingForArc: the node
	 * total under the node where waiting began, the arc total under the waited arc.
	 */
	private Accumulator<RoadGraphArc> totalArcWaitingTime = new Accumulator<>();

	/**
	 * ProcessOrientedModelEntity Specific
	 * The same information by agent
	 */
	private LinkedHashMap<MineGraphAgent, AgentWaitRecord> agentsToWaitRecords = new LinkedHashMap<>();

	/**
	 * Appended to by addPathFindingRecord.
	 */
	private List<PathFindingRecord> pathFindingRecords = new ArrayList<>();

	/**
	 * The pending obstacle tick, or null when no tick is scheduled. addAgentInternal creates it,
	 * each tick replaces it with the next one, and removeAgentInternal cancels it and clears it.
	 */
	private Event recalculateObstacleEvent;

	/**
	 * Supplies model time and the scheduling of obstacle ticks.
	 */
	protected Engine engine;

	/**
	 * Obstacle records of agents that simulate acceleration and have a path.
	 */
	private Map<MineGraphAgent, ObstacleRecord> agentsToObstacleRecords = new HashMap<>();

	public MineRoadsEnvironment(Engine engine)
	{
		super();

		// ACCELERATION_STEP is static, so each new environment sets the shared value to one second
		// of its own engine.
		this.engine = engine;
		// Acceleration is recalculated every second of model time.
		ACCELERATION_STEP = engine.second();
	}

	/**
	 * Returns the map itself, not a copy; every recalculateObstacle tick clears and refills it.
	 */
	public Map<MineGraphAgent, ObstacleRecord> getAgentsToObstacleRecords()
	{
		return agentsToObstacleRecords;
	}

	/**
	 * Runs as a self-rescheduling tick. Only agents that require passby and have a path take part.
	 * When at least one of them simulates acceleration, each simulating one gets a fresh
	 * ObstacleRecord and its acceleration is recalculated from it.
	 */
	private void recalculateObstacle()
	{
		// Cleared first so that agents no longer taking part keep no stale record.
		agentsToObstacleRecords.clear();

		// Maps each attention node to every agent whose attention path includes it;
		// getIntersectingAgentsNodes uses it to find the agents that may meet at a node.
		Map<Graph<RoadNode, RoadGraphArc>.Node, List<MineGraphAgent>> attentionNodesToAgents = new HashMap<>();
		// Every agent is cast to MineGraphAgent here, so all agents added to this environment must
		// be of that type.
		List<MineGraphAgent> mineGraphAgents = agents.stream().map(a -> (MineGraphAgent) a).filter(a -> a.isPassbyRequired() && a.hasPath()).toList();
		if (mineGraphAgents.stream().anyMatch(a -> a.isSimulateAcceleration()))
		{
			// The index also holds agents that do not simulate acceleration, so they still count
			// as other agents at crossings.
			mineGraphAgents.forEach(a -> a.getAttentionNodes().forEach(n -> attentionNodesToAgents.computeIfAbsent(n, x -> new ArrayList<>()).add(a)));

			for (MineGraphAgent agent : mineGraphAgents)
			{
				if (agent.isSimulateAcceleration())
				{
					if (agent.hasPath())
					{
						// The record combines the nearest agent ahead, the first crossing where
						// someone arrives sooner, and the distance to the final stop, if the path
						// ends within the attention path.
						agentsToObstacleRecords.put(agent, new ObstacleRecord(getAheadObstacleAgentDistance(agent), getIntersectingAgentsNodes(agent, attentionNodesToAgents),
								getStopPositionDistance(agent)));
					}
					// Reads back the record just stored, so the agent recalculates from this
					// tick's data.
					agent.recalculateAccelaration(agentsToObstacleRecords.get(agent));
				}
			}
		}

		// Always schedules the next tick; the chain ends only when removeAgentInternal cancels the
		// stored event, which is why the field must hold the newest one.
		this.recalculateObstacleEvent = engine.scheduleRelative(ACCELERATION_STEP, () -> recalculateObstacle());
	}

	/**
	 * Looks at every agent, whether or not it has a path or requires passby.
	 */
	private boolean isAnyAccelerationAgentExist()
	{
		return this.agents.stream().anyMatch(a -> a instanceof MineGraphAgent ma && ma.isSimulateAcceleration());
	}

	@Override
	protected void addAgentInternal(GraphAgent<RoadNode, RoadGraphArc> agent)
	{
		super.addAgentInternal(agent);

		// Schedules a tick only if none is pending, so adding more agents never starts a second
		// chain of ticks.
		if (this.recalculateObstacleEvent == null && isAnyAccelerationAgentExist())
		{
			this.recalculateObstacleEvent = engine.scheduleRelative(ACCELERATION_STEP, () -> recalculateObstacle());
		}
	}

	@Override
	protected void removeAgentInternal(GraphAgent<RoadNode, RoadGraphArc> agent)
	{
		super.removeAgentInternal(agent);

		// Once the last accelerating agent is gone, the chain is cancelled; otherwise it would
		// keep rescheduling itself.
		if (this.recalculateObstacleEvent != null && !isAnyAccelerationAgentExist())
		{
			this.recalculateObstacleEvent.cancel();
			this.recalculateObstacleEvent = null;
		}
	}

	/**
	 * Get close agent ahead and distance to him.
	 * 
	 * @param agent
	 * @return (the closest ahead agent:distance to him)
	 */
	private Pair<MineGraphAgent, Double> getAheadObstacleAgentDistance(MineGraphAgent agent)
	{
		// The search only covers the agent's attention path, from its source position to its dest
		// position.
		GeometricGraphPath<RoadNode, RoadGraphArc> attentionPath = agent.getAttentionPath();

		MineGraphAgent aheadObstacleAgent = null;
		double distance = 0;

		// Arcs are walked in path order and their scaled lengths are summed until an arc holds an
		// obstacle. An arc where overtaking is allowed is skipped before the add, so its length is
		// left out of the distance.
		for (Graph<RoadNode, RoadGraphArc>.Arc arc : attentionPath.getArcs())
		{
			// We ignore arcs with allowed overtaking.
			if (arc.getValue().getRoadArc().isMovingOvertakingAllowed())
			{
				continue;
			}

			// Find first agent ahead on current arc:
			double arcBeginOffset = arc.equals(attentionPath.getSourcePosition().getArc()) ? attentionPath.getSourcePosition().getArcAbsOffset() : 0;
			// Only the first arc starts at the source offset and only the last arc ends at the
			// dest offset; other arcs span 0 to their full length.
			double arcEndOffset = arc.equals(attentionPath.getDestPosition().getArc()) ? attentionPath.getDestPosition().getArcAbsOffset() : arc.getValue().getLength();
			// Picks the candidate with the smallest offset, i.e. the nearest. An agent at exactly
			// arcBeginOffset only counts if it comes earlier in the arc's agent list, which by the
			// note above means it entered the arc first. The value is set anew on every arc, so
			// only a hit on the current arc stops the walk.
			aheadObstacleAgent = (MineGraphAgent) arc.getValue().getAgents().stream()
					.filter(a ->
					// Ignore self.
					!a.equals(agent) &&
					// Ignore if ahead agent is not moving.
							a.isMoving() &&
							// Ignore ahead agents that don't require passby.
							((MineGraphAgent) a).isPassbyRequired() &&
							// Ahead agent is beyond beginOffset, or at beginOffset but entered the arc earlier (index of a less than agent)
							(GraphAgentComparators.compareDistance().moreThan(a.getCurrentArcAbsOffset(), arcBeginOffset)
									|| GraphAgentComparators.compareDistance().equalTo(a.getCurrentArcAbsOffset(), arcBeginOffset) && arc.getValue()
											.getAgents()
											.indexOf(agent) > arc.getValue().getAgents().indexOf(a))
							// Ahead agent is not beyond arc end point.
							&& GraphAgentComparators.compareDistance().lessEqualThan(a.getCurrentArcAbsOffset(), arcEndOffset))
					.min((a1, a2) -> Double.compare(a1.getCurrentArcAbsOffset(), a2.getCurrentArcAbsOffset()))
					.orElse(null);

			// Scaled distance to the ahead agent or to the end of the attention part of the arc.
			double scaledLength = ((aheadObstacleAgent == null ? arcEndOffset : aheadObstacleAgent.getCurrentArcAbsOffset()) - arcBeginOffset) * Utils.zidz(arc.getValue().getScaledLength(),
					arc.getValue().getLength());
			// Example: begin offset 20, an agent ahead at 70, and a factor of 1.5 from
			// Utils.zidz(scaledLength, length) add (70 - 20) * 1.5 = 75.
			distance += scaledLength;
			// Stops at the first arc with an obstacle, so the distance ends at that agent.
			if (aheadObstacleAgent != null)
			{
				break;
			}
		}

		// With no obstacle the partial sum is dropped and positive infinity is returned.
		return Pair.of(aheadObstacleAgent, aheadObstacleAgent != null ? distance : Double.POSITIVE_INFINITY);
	}

	/**
	 * Find the first node of the agent attention path where other agents may intersect it.
	 * Stops at the first node with intersections.
	 * 
	 * @param agent
	 * @return
	 */
	private List<IntersectingRecord> getIntersectingAgentsNodes(MineGraphAgent agent, Map<Graph<RoadNode, RoadGraphArc>.Node, List<MineGraphAgent>> attentionNodesToAgents)
	{
		// Only the first attention node that yields any crossing is reported, and it may list
		// several other agents.
		GeometricGraphPath<RoadNode, RoadGraphArc> attentionPath = agent.getAttentionPath();
		List<IntersectingRecord> intersectingRecords = new ArrayList<>();
		// Nodes are visited in the order of the agent's attention nodes, so the earliest node with
		// a crossing wins.
		for (Graph<RoadNode, RoadGraphArc>.Node node : agent.getAttentionNodes())
		{
			// A value of -1 marks that the distance is not yet computed; it is computed once per
			// node, and only when some other agent counts there.
			double distanceToNode = -1;
			// The list is never null, because recalculateObstacle indexed this agent's own
			// attention nodes, and the list includes the agent itself, skipped below.
			for (MineGraphAgent otherAgent : attentionNodesToAgents.get(node))
			{
				if (!otherAgent.equals(agent))
				{
					// The other agent's in and out arcs at this node are compared with this
					// agent's to tell a true crossing from traffic along the same road.
					GeometricGraphPath<RoadNode, RoadGraphArc> otherAgentAttentionPath = otherAgent.getAttentionPath();

					// Incoming and outgoing arcs of both attention paths at this node.
					Graph<RoadNode, RoadGraphArc>.Arc attentionPathInArc = attentionPath.getPrevArc(node);
					Graph<RoadNode, RoadGraphArc>.Arc attentionPathOutArc = attentionPath.getNextArc(node);
					Graph<RoadNode, RoadGraphArc>.Arc otherAttentionPathInArc = otherAgentAttentionPath.getPrevArc(node);
					Graph<RoadNode, RoadGraphArc>.Arc otherAtttentionPathOutArc = otherAgentAttentionPath.getNextArc(node);

					// The other agent leaves the node by the reverse of our incoming arc.
					boolean isInReverse = attentionPathInArc != null && otherAtttentionPathOutArc != null
							&& otherAtttentionPathOutArc.getValue().equals(attentionPathInArc.getValue().getReverseArc());

					// The other agent comes to the node by the reverse of our outgoing arc.
					boolean isOutReverse = attentionPathOutArc != null && otherAttentionPathInArc != null
							&& otherAttentionPathInArc.getValue().equals(attentionPathOutArc.getValue().getReverseArc());

					// Both agents come to the node by the same arc.
					boolean isInEqual = attentionPathInArc != null && attentionPathInArc.equals(otherAttentionPathInArc);

					// Such cases are not treated as intersections at this node.
					if (isInReverse || isOutReverse || isInEqual)
					{
						// If one agent leaves by the road the other came from, enters by the road
						// the other leaves on, or both come in on the same arc, they follow or
						// face each other on one road rather than cross. Those cases are handled
						// elsewhere, e.g. by the agent-ahead search.
						continue;
					}

					if (distanceToNode < 0)
					{
						// Computed on first need only, then reused for every other agent at this
						// node.
						distanceToNode = getDistanceToNode(attentionPath, node);
					}

					double otherAgentdistanceToNode = getDistanceToNode(otherAgentAttentionPath, node);

					// Example: distance 30, velocity 10 and speed factor 2 give 30 / (10 / 2) = 6.
					// A zero velocity gives infinity, which the finiteness check below rejects.
					double timeToNode = distanceToNode / (agent.getVelocity() / agent.getSpeedFactor());
					double otherAgentTimeToNode = otherAgentdistanceToNode / (otherAgent.getVelocity() / otherAgent.getSpeedFactor());

					// Only an other agent that reaches the node first counts, and both times must be finite.
					if (timeToNode > otherAgentTimeToNode && Double.isFinite(timeToNode) && Double.isFinite(otherAgentTimeToNode))
					{
						// Only kept when the other agent reaches the node strictly sooner, so this
						// agent is the one that must yield.
						intersectingRecords.add(new IntersectingRecord(otherAgent, node, distanceToNode, timeToNode, otherAgentTimeToNode));
					}
				}
			}
			if (!intersectingRecords.isEmpty())
			{
				// Nodes beyond the first crossing are not examined.
				break;
			}
		}

		return intersectingRecords;
	}

	/**
	 * Distance to the node along the path: the rest of the first arc divided by its speed factor
	 * plus the scaled lengths of the following arcs up to the node.
	 */
	private double getDistanceToNode(GeometricGraphPath<RoadNode, RoadGraphArc> path, Graph<RoadNode, RoadGraphArc>.Node node)
	{
		// Example: first arc length 100, source offset 40, speed factor 2 gives (100 - 40) / 2 =
		// 30. For a node at index 4, the arcs at indexes 1, 2 and 3 are added. If the node is at
		// index 1 or less, or is not on the path (indexOf gives -1), only the first-arc term
		// counts.
		double distance = (path.getFirstArc().getValue().getLength() - path.getSourcePosition().getArcAbsOffset()) / path.getFirstArc().getValue().getSpeedFactor();

		// If the node is not on the path this gives -1, and only the first-arc term is returned.
		int nodeIndex = path.getNodes().indexOf(node);
		if (nodeIndex > 1)
		{
			// The end index of subList is exclusive, so the arcs from index 1 up to, but not
			// including, nodeIndex are summed.
			List<Graph<RoadNode, RoadGraphArc>.Arc> arcs = path.getArcs().subList(1, path.getNodes().indexOf(node));

			distance += arcs.stream().mapToDouble(a -> a.getValue().getScaledLength()).sum();
		}
		return distance;
	}

	/**
	 * Gives the full path's dest position and the distance to it, if the attention path ends at
	 * that position, or at the exact end of an arc whose dest node is the path's dest node;
	 * otherwise it gives null. The distance sums each attention arc record's covered length
	 * divided by that arc's speed factor: 60 covered at factor 2 plus 40 at factor 1 gives 30 + 40
	 * = 70.
	 */
	private Pair<GeometricGraphPosition<RoadNode, RoadGraphArc>, Double> getStopPositionDistance(MineGraphAgent agent)
	{
		GeometricGraphPosition<RoadNode, RoadGraphArc> dest = agent.getAttentionPath().getDestPosition();
		return agent.hasPath() && (agent.getGraphPath().getDestPosition().equals(dest)
				|| (dest.getArc().getDest().equals(agent.getGraphPath().getDestPosition().getNode())
						&& GraphAgentComparators.compareDistance().equalTo(dest.getArcAbsOffset(), dest.getArc().getValue().getLength())))
								? Pair.of(agent.getGraphPath().getDestPosition(),
										agent.getAttentionPath().getArcRecords().stream().mapToDouble(ar -> ar.arcAbsOffsets().length() / ar.arc().getValue().getSpeedFactor()).sum())
								: null;
	}

	/**
	 * ProcessOrientedModelEntity-specific and TransportUnit-specific
	 * Add TransportUnit agent to global registry
	 * 
	 * @param unit
	 */
	public void addMineTransportUnit(MineGraphAgent unit)
	{
		// Appends without checking for duplicates.
		mineTransportUnits.add(unit);
	}

	/** ProcessOrientedModelEntity-specific and TransportUnit-specific */
	boolean isArcFree(RoadGraphArc arc)
	{
		// Two-way roads are presented as two directed arcs. If opposite moving is not allowed,
		// a TransportUnit moving on the reverse arc occupies the same road.

		if (!arc.getRoadArc().isOppositeMovingAllowed())
		{
			// A road without a reverse arc is one-way, so only agents on this arc itself matter.
			if (arc.getReverseArc() == null)
			{
				return arc.getAgents().stream().noneMatch(a -> agentBlockArc(a));
			}
			else if (arc.getAgents().stream().noneMatch(a -> agentBlockArc(a)) && arc.getReverseArc().getAgents().stream().noneMatch(a -> agentBlockArc(a)))
			{
				// No blocking TransportUnit on the arc and on the reverse arc.
				return true;
			}
			// A blocking agent on either direction of a single-lane road makes it taken.
			return false;
		}
		// When opposite traffic is allowed, the arc counts as free whatever agents are on it.
		return true;
	}

	/**
	 * Only moving agents that require passby block a road; stopped agents and agents of other
	 * types never block.
	 */
	private boolean agentBlockArc(GraphAgent<?, ?> agent)
	{
		return agent.isMoving() && ((agent instanceof MineGraphAgent ma && ma.isPassbyRequired()));
	}

	/** ProcessOrientedModelEntity-specific and TransportUnit-specific */
	void startWaitingForArc(MineGraphAgent agent, RoadGraphArc arc)
	{
		// Each agent has at most one wait record. Calling again with the same arc does nothing, so
		// the start time is kept and the waiting time is not reset.
		AgentWaitRecord agentWaitRecord = agentsToWaitRecords.get(agent);
		if (agentWaitRecord == null)
		{
			// The wait node is the agent's current node at the moment of the call, and the clock
			// starts at the current engine time.
			agentWaitRecord = new AgentWaitRecord(agent, agent.getCurrentNode().getValue(), arc, engine.time());
			agentsWaitingForArcs.computeIfAbsent(arc, k -> new ArrayList<>()).add(agentWaitRecord);
			agentsToWaitRecords.put(agent, agentWaitRecord);
		}
		else if (agentWaitRecord.waitedArc != arc)
		{
			// Агент переключается на ожидание другой дуги.
			stopWaitingForArc(agent, agentWaitRecord.waitedArc);
			// The old wait is closed first, adding its elapsed time to the totals, and a new
			// record then restarts the clock for the new arc.
			agentWaitRecord = new AgentWaitRecord(agent, agent.getCurrentNode().getValue(), arc, engine.time());
			agentsWaitingForArcs.computeIfAbsent(arc, k -> new ArrayList<>()).add(agentWaitRecord);
			agentsToWaitRecords.put(agent, agentWaitRecord);
		}
	}

	/**
	 * Finds the shortest path by plain arc length between two positions, where each position may
	 * be used in either direction. Example: if both positions have a reverse, 2 x 2 = 4 searches
	 * run. Each search goes from the far end of the source-side arc to the near end of the
	 * dest-side arc. Returns null when no pair of directions is connected.
	 */
	public GeometricGraphPath<RoadNode, RoadGraphArc> findPhysicalPath(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition)
	{
		// nonNull drops a missing reverse position, and distinct drops a reverse equal to the
		// position itself, so no search is repeated.
		List<GeometricGraphPosition<RoadNode, RoadGraphArc>> sourcePositions = Stream.of(sourcePosition, sourcePosition.getReverse(getGraph()))
				.filter(Objects::nonNull)
				.distinct()
				.toList();
		List<GeometricGraphPosition<RoadNode, RoadGraphArc>> destPositions = Stream.of(destPosition, destPosition.getReverse(getGraph()))
				.filter(Objects::nonNull)
				.distinct()
				.toList();

		// Uses Algorithm.getShortestPath on the whole graph, not on passable subgraphs, with node
		// weight 0. Pairs with no path are dropped and the wrapped path with the smallest
		// getLength wins.
		return Combinatorics.cartesianProductStream(List.of(sourcePositions, destPositions))
				.map(positions -> new PositionsPath(positions.getFirst(), positions.getLast(),
						Algorithm.getShortestPath(getGraph(), destNode(positions.getFirst()), sourceNode(positions.getLast()), a -> a.getValue().getLength(), n -> 0.)))
				.filter(x -> x.path() != null)
				.map(PositionsPath::geometricGraphPath)
				.min(Comparator.comparingDouble(p -> p.getLength()))
				.orElse(null);
	}

	/**
	 * For a position at a node this is that node; for a position inside an arc it is the arc's
	 * dest, where travel from the position would leave.
	 */
	private static Graph<RoadNode, RoadGraphArc>.Node destNode(GeometricGraphPosition<RoadNode, RoadGraphArc> position)
	{
		return position.getNode() != null ? position.getNode() : position.getArc().getDest();
	}

	/**
	 * For a position at a node this is that node; for a position inside an arc it is the arc's
	 * source, where travel would enter the arc.
	 */
	private static Graph<RoadNode, RoadGraphArc>.Node sourceNode(GeometricGraphPosition<RoadNode, RoadGraphArc> position)
	{
		return position.getNode() != null ? position.getNode() : position.getArc().getSource();
	}

	/** ProcessOrientedModelEntity-specific and TransportUnit-specific */
	void stopWaitingForArc(MineGraphAgent agent, RoadGraphArc arc)
	{
		// Ends the agent's wait whatever arc is passed, and does nothing if the agent is not
		// waiting. The two branches differ only in which arc's list the record is removed from.
		AgentWaitRecord agentWaitRecord = agentsToWaitRecords.get(agent);
		if (agentWaitRecord != null)
		{
			if (agentWaitRecord.waitedArc == arc)
			{
				// Example: a wait that started at 100 and ends at 130 adds 30 to both the arc
				// total and the node total.
				double waitingTime = engine.time() - agentWaitRecord.waitingStartedTime;
				totalArcWaitingTime.add(agentWaitRecord.waitedArc, waitingTime);
				totalNodeWaitingTime.add(agentWaitRecord.waitNode, waitingTime);
				agentsWaitingForArcs.getOrDefault(arc, Collections.emptyList()).remove(agentWaitRecord);
				agentsToWaitRecords.remove(agent);
			}
			else
			{
				// The given arc differs from the waited one, so the record is removed from the
				// list of the arc it actually waited for.
				double waitingTime = engine.time() - agentWaitRecord.waitingStartedTime;
				totalArcWaitingTime.add(agentWaitRecord.waitedArc, waitingTime);
				totalNodeWaitingTime.add(agentWaitRecord.waitNode, waitingTime);
				// Remove wait record.
				agentsWaitingForArcs.getOrDefault(agentWaitRecord.waitedArc, Collections.emptyList()).remove(agentWaitRecord);
				agentsToWaitRecords.remove(agent);
			}
		}
	}

	/**
	 * ProcessOrientedModelEntity-specific and TransportUnit-specific
	 * Called after geometric agent entered node. Then for each incoming arc of the node that is free
	 * the waiting TransportUnit with the highest priority enters the arc it waits for,
	 * together with the others waiting for the same arc.
	 * 
	 * @param agent
	 * @param node
	 */
	void afterAgentEnteredNode(MineGraphAgent agent, RoadNode node)
	{
		// Each incoming arc of the entered node is checked, since the agent's arrival may have
		// freed it for queued agents.
		for (Graph<RoadNode, RoadGraphArc>.Arc graphArc : getGraph().getNode(node).getArcsIn())
		{
			RoadGraphArc arc = graphArc.getValue();
			// Waiters are released only when no moving passby agent holds this road in either
			// direction.
			if (isArcFree(arc))
			{
				// Agents waiting for this arc or for its reverse arc.
				List<AgentWaitRecord> agentWaitRecords = getAgentWaitRecords(arc);
				// agentWaitRecords is a fresh list from getAgentWaitRecords, so the loops below
				// are unaffected if enterNextArc changes the stored waiting lists.
				if (!agentWaitRecords.isEmpty())
				{
					// The winner may be waiting for the reverse arc, in which case traffic is
					// released in that direction.
					AgentWaitRecord maxAgentWaitRecord = Collections.max(agentWaitRecords);
					List<AgentWaitRecord> sameWayAgentRecords = new ArrayList<>();
					for (AgentWaitRecord agentWaitRecord : agentWaitRecords)
					{
						// Identity on waitedArc keeps only agents heading in the winner's
						// direction; those waiting for the opposite direction stay queued.
						if (agentWaitRecord != maxAgentWaitRecord && agentWaitRecord.waitedArc == maxAgentWaitRecord.waitedArc)
						{
							// Waits for the same arc as the activated agent.
							sameWayAgentRecords.add(agentWaitRecord);
						}
					}
					// Активируем самый приоритетный агент-ожидатель.
					maxAgentWaitRecord.agent.enterNextArc(maxAgentWaitRecord.waitedArc);
					// Активируем агентов, ожидавших въезда на ту же дугу, что и активированный.
					for (AgentWaitRecord agentWaitRecord : sameWayAgentRecords)
					{
						// Agents going the same way as the winner can share the road, so all of
						// them are released in this pass.
						agentWaitRecord.agent.enterNextArc(agentWaitRecord.waitedArc);
					}
				}
			}
		}
	}

	/**
	 * Returns waiters for the arc first, then waiters for its reverse, because both compete for
	 * the same single-lane road. The result is a new list each call.
	 */
	List<AgentWaitRecord> getAgentWaitRecords(RoadGraphArc arc)
	{
		List<AgentWaitRecord> result = new ArrayList<>();
		result.addAll(agentsWaitingForArcs.getOrDefault(arc, Collections.emptyList()));
		if (arc.getReverseArc() != null)
		{
			result.addAll(agentsWaitingForArcs.getOrDefault(arc.getReverseArc(), Collections.emptyList()));
		}
		return result;
	}

	/**
	 * Total waiting time at the node, including agents that are still waiting there.
	 * 
	 * @param node
	 * @return
	 */
	public double getTotalNodeWaitingTime(RoadNode node)
	{
		// Holds only finished waits; the loop below adds waits still in progress. Example: 50
		// finished plus an agent waiting since 200, read at time 230, gives 80.
		double result = totalNodeWaitingTime.get(node);
		for (AgentWaitRecord agentWaitRecord : agentsToWaitRecords.values())
		{
			if (agentWaitRecord.waitNode == node)
			{
				result += engine.time() - agentWaitRecord.waitingStartedTime;
			}
		}

		return result;
	}

	/**
	 * Null when the agent is not waiting for any arc.
	 */
	public RoadGraphArc getWaitedArc(GraphAgent<RoadNode, RoadGraphArc> agent)
	{
		AgentWaitRecord agentWaitRecord = agentsToWaitRecords.get(agent);
		if (agentWaitRecord != null)
		{
			return agentWaitRecord.waitedArc;
		}
		return null;
	}

	public boolean isCollisionsTrackingEnabled()
	{
		return collisionsTrackingEnabled;
	}

	public boolean isCallbackPositionsEnabled()
	{
		return callbackPositionsEnabled;
	}

	/**
	 * Cache for getMaxPassbyWaitingTime: the time of the last computation and its result.
	 */
	private double lastMaxPassbyWaitingTimeCalculatedTime = 0;
	private double lastMaxPassbyWaitingTime = 0;

	/**
	 * Recomputed at most once per model hour. Because the stored time starts at 0, the first
	 * computation happens only after one model hour; before that the result is 0. Only forward
	 * arcs are read, and with no arcs the result is 0.
	 */
	public double getMaxPassbyWaitingTime()
	{
		if (this.engine.time() > this.lastMaxPassbyWaitingTimeCalculatedTime + this.engine.hour())
		{
			lastMaxPassbyWaitingTime = getArcValues().stream().filter(a -> a.isForwardArc()).mapToDouble(a -> a.getRoadArc().getPassbyWaitingTime()).max().orElse(0.);
			lastMaxPassbyWaitingTimeCalculatedTime = this.engine.time();
		}

		return lastMaxPassbyWaitingTime;
	}

	/**
	 * Both getPath overloads wrap a found path with the equipment and give
	 * RoadGraphPath.nonexistentPath() instead of null when there is none.
	 */
	public RoadGraphPath getPath(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition, GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition,
			Equipment agent)
	{
		AgentGraphPath<RoadNode, RoadGraphArc> path = this.getShortestPath(sourcePosition, destPosition);
		return path != null ? new AgentRoadGraphPath(path, agent) : RoadGraphPath.nonexistentPath();
	}

	public RoadGraphPath getPath(RoadNode sourceNode, RoadNode destNode, Equipment agent)
	{
		AgentGraphPath<RoadNode, RoadGraphArc> path = this.getShortestPath(sourceNode, destNode);
		return path != null ? new AgentRoadGraphPath(path, agent) : RoadGraphPath.nonexistentPath();
	}

	/**
	 * Has no distance limit, only the node count limit; node values are returned in the order the
	 * search gives them.
	 */
	public List<RoadNode> getClosestNodesLimitedNodesCount(RoadNode sourceNode, Predicate<RoadNode> predicate, int maxNodesCount)
	{
		return super.getClosestNodes(graph.getNode(sourceNode), (n) -> predicate.test(n.getValue()), Double.POSITIVE_INFINITY, maxNodesCount).stream()
				.map(p -> p.first.getValue()).toList();
	}
	
	public List<RoadNode> getClosestNodesLimitedNodesCount(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition, Predicate<RoadNode> predicate, int maxNodesCount)
	{
		return super.getClosestNodes(sourcePosition, (n) -> predicate.test(n.getValue()), Double.POSITIVE_INFINITY, maxNodesCount).stream()
				.map(p -> p.first.getValue()).toList();
	}

	/**
	 * Arcs that currently count as passable; passableSubGraphs maps each node touched by a
	 * passable arc to its subgraph. A node with no entry is in no subgraph.
	 */
	private Set<RoadGraphArc> passableArcsSet = new HashSet<>();
	private Map<RoadNode, PassableSubgraph> passableSubGraphs = new LinkedHashMap<>();
	/**
	 * Grows by one for each subgraph created by build, split or new-arc cases, so the indices of
	 * that kind are never reused.
	 */
	private int nextPassableSubgraphIndex = 0;

	/**
	 * The map has one entry per node, so a subgraph appears in this list once for each of its
	 * nodes.
	 */
	public List<PassableSubgraph> getPassableSubGraphs()
	{
		return new ArrayList<>(this.passableSubGraphs.values());
	}

	/**
	 * Builds subgraphs from scratch. It adds to passableArcsSet and passableSubGraphs without
	 * clearing them.
	 */
	public void buildPassableSubgraphs(List<RoadNode> reachableNodes)
	{
		Graph<RoadNode, RoadGraphArc> passableGraph = new Graph<>();
		// A null agent is passed, so passability is judged apart from any particular equipment.
		List<Graph<RoadNode, RoadGraphArc>.Arc> passableArcs = graph.getArcs().stream()
				.filter(a -> this.getArcWeight(a.getValue(), null) < IMPROPER_ARC_WEIGHT)
				.toList();

		this.passableArcsSet.addAll(passableArcs.stream().map(a -> a.getValue()).toList());

		// Only nodes touching a passable arc enter the passable graph.
		List<Graph<RoadNode, RoadGraphArc>.Node> passableGraphNodes = passableArcs.stream().flatMap(a -> Stream.of(a.getSource(), a.getDest())).distinct().toList();

		passableGraphNodes.forEach(node -> passableGraph.addNode(node.getValue()));
		passableArcs.forEach(arc -> passableGraph.addArc(arc.getValue(), arc.getSource().getValue(), arc.getDest().getValue()));

		// Fragments with a single node are dropped, and the rest are sorted largest first, so the
		// biggest fragment gets the lowest index. Example: fragments of 12, 2 and 7 nodes get
		// indices in the order 12, 7, 2.
		List<Graph<RoadNode, RoadGraphArc>> passableGraphFragments = Algorithm.getFragments(passableGraph).stream()
				.filter(fragment -> fragment.getNodes().size() > 1)
				.sorted(Comparator.comparingInt((Graph<RoadNode, RoadGraphArc> fragment) -> -fragment.getNodes().size()))
				.toList();

		for (Graph<RoadNode, RoadGraphArc> passableGraphFragment : passableGraphFragments)
		{
			// Arcs leaving the fragment's nodes that are neither inside the fragment nor passable;
			// the subgraph keeps them as its adjacent outgoing arcs.
			List<RoadGraphArc> outgoingArcValues = passableGraphFragment.getNodes().stream()
					.map(fragmentNode -> fragmentNode.getValue())
					.map(fragmentNodeValue -> this.graph.getNode(fragmentNodeValue))
					.flatMap(fragmentNode -> fragmentNode.getArcsOut().stream().map(Graph<RoadNode, RoadGraphArc>.Arc::getValue))
					.filter(arcValue -> passableGraphFragment.getArc(arcValue) == null)
					.filter(arcValue -> !passableArcsSet.contains(arcValue))
					.toList();

			// The subgraph is marked reachable if it contains any of the given reachable nodes.
			// Path weights use calculatePathWeight with a null agent, as in the passability test.
			PassableSubgraph passableSubgraph = new PassableSubgraph(passableGraphFragment, this.nextPassableSubgraphIndex++, reachableNodes.stream().anyMatch(passableGraphFragment::containsNode),
					getShortestPathFindingAlgorithm(),
					path -> this.calculatePathWeight(path, null), outgoingArcValues);

			for (Graph<RoadNode, RoadGraphArc>.Node node : passableGraphFragment.getNodes())
			{
				passableSubGraphs.put(node.getValue(), passableSubgraph);
			}
		}
	}

	/**
	 * Returns a new lambda on each call, always searching the graph passed in rather than the full
	 * road graph.
	 */
	public ShortestPathFindingAlgorithm<RoadNode, RoadGraphArc> getShortestPathFindingAlgorithm()
	{
		return (Graph<RoadNode, RoadGraphArc> passableGraph, Graph<RoadNode, RoadGraphArc>.Node sourceNode, Graph<RoadNode, RoadGraphArc>.Node destNode, Function<Graph<RoadNode, RoadGraphArc>.Arc, Double> arcWeighter, Function<Graph<RoadNode, RoadGraphArc>.Node, Double> nodeWeighter) -> {
			return Algorithm.getShortestPath(passableGraph, sourceNode, destNode, arcWeighter, nodeWeighter);
		};
	}

	/**
	 * Null when no passable arc touches the node.
	 */
	public PassableSubgraph getPassableSubgraph(RoadNode node)
	{
		return this.passableSubGraphs.get(node);
	}

	public boolean isArcPassable(RoadGraphArc arcValue)
	{
		return this.passableArcsSet.contains(arcValue);
	}

	/**
	 * Both endpoints must map to the same subgraph; different subgraphs lead to
	 * IllegalStateException. What happens next depends on the action reported by
	 * PassableSubgraph.removePassableArc.
	 */
	public ArcPassabilityChangeResult onArcBecameImpassable(RoadGraphArc arcValue)
	{
		Graph<RoadNode, RoadGraphArc>.Arc graphArc = this.graph.getArc(arcValue);
		// Removed from the set first, so the outgoing-arc filters below count it as impassable.
		this.passableArcsSet.remove(arcValue);

		PassableSubgraph sourcePassableSubgraph = this.getPassableSubgraph(graphArc.getSource().getValue());
		PassableSubgraph destPassableSubgraph = this.getPassableSubgraph(graphArc.getDest().getValue());

		if ((sourcePassableSubgraph == destPassableSubgraph))
		{
			//It must be same passable subgraph, otherwise we get illegal state exception in this method
			PassableSubgraph.ArcRemovalResult removalResult = sourcePassableSubgraph.removePassableArc(graphArc);
			// Nodes left with no passable arc lose their mapping.
			removalResult.nodesToDelete().forEach(this.passableSubGraphs::remove);

			if (removalResult.action() == PassableSubgraph.ArcRemovalResultAction.DELETE_PASSABLE_SUBGRAPH)
			{
				// Checks that no node still points at the deleted subgraph; any such node throws
				// IllegalStateException.
				this.passableSubGraphs.forEach((node, subgraph) -> {
					if (subgraph == sourcePassableSubgraph)
						throw new IllegalStateException();
				});

				// If the deleted subgraph was reachable, every arc its graph still reports has
				// changed reachability; otherwise nothing has.
				return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.EXISTING_PASSABLE_SUBGRAPH_REMOVED,
						sourcePassableSubgraph.isReachable() ? sourcePassableSubgraph.getGraph().getArcs().stream().map(Graph<RoadNode, RoadGraphArc>.Arc::getValue).collect(Collectors.toSet()) : Set.of());
			}
			else if (removalResult.action() == PassableSubgraph.ArcRemovalResultAction.SPLIT_PASSABLE_SUBGRAPH)
			{
				// The first fragment inherits those adjacent outgoing arcs of the old subgraph
				// whose source lies inside it and that are still impassable.
				Set<RoadGraphArc> adjacentOutgoingArcs1 = sourcePassableSubgraph.getAdjacentOutgoingArcs().stream().filter(
						arc -> removalResult.fragments().getFirst().containsNode(this.graph.getArc(arc).getSource().getValue())).filter(arc -> !this.passableArcsSet.contains(arc))
						.collect(Collectors.toSet());

				// Cached paths are kept only when both nodes of the key lie in this fragment;
				// paths that cross into the other fragment are dropped.
				Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> fragment1Cache = sourcePassableSubgraph.getShortestPathsCache().entrySet().stream()
						.filter(cacheEntry -> removalResult.fragments().getFirst().containsNode(cacheEntry.getKey().second().first()))
						.filter(cacheEntry -> removalResult.fragments().getFirst().containsNode(cacheEntry.getKey().second().second()))
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

				// The removed arc now leaves the fragment holding its source, so it joins that
				// fragment's outgoing arcs.
				if (removalResult.fragments().getFirst().containsNode(this.graph.getArc(arcValue).getSource().getValue()))
				{
					adjacentOutgoingArcs1.add(arcValue);
				}

				RoadGraphArc reverseArc;
				// The reverse arc is added the same way when it is a RoadGraphArc whose source
				// lies in this fragment.
				if ((arcValue.getReverseArc()) instanceof RoadGraphArc && removalResult.fragments().getFirst().containsNode(this.graph.getArc(reverseArc = (RoadGraphArc) arcValue.getReverseArc()).getSource().getValue()))
				{
					adjacentOutgoingArcs1.add(reverseArc);
				}

				// Both halves inherit the old subgraph's reachability.
				PassableSubgraph subgraph1 = new PassableSubgraph(removalResult.fragments().getFirst(), this.nextPassableSubgraphIndex++, sourcePassableSubgraph.isReachable(),
						getShortestPathFindingAlgorithm(), path -> this.calculatePathWeight(path, null), adjacentOutgoingArcs1);

				subgraph1.appendShortestPathsCache(fragment1Cache);

				// The same cache filter, applied to the second fragment.
				Map<Pair<EquipmentType, Pair<RoadNode, RoadNode>>, GraphPath<RoadNode, RoadGraphArc>> fragment2Cache = sourcePassableSubgraph.getShortestPathsCache().entrySet().stream()
						.filter(cacheEntry -> removalResult.fragments().getLast().containsNode(cacheEntry.getKey().second().first()))
						.filter(cacheEntry -> removalResult.fragments().getLast().containsNode(cacheEntry.getKey().second().second()))
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

				Set<RoadGraphArc> adjacentOutgoingArcs2 = sourcePassableSubgraph.getAdjacentOutgoingArcs().stream().filter(
						arc -> removalResult.fragments().getLast().containsNode(this.graph.getArc(arc).getSource().getValue())).filter(arc -> !this.passableArcsSet.contains(arc))
						.collect(Collectors.toSet());

				if (removalResult.fragments().getLast().containsNode(this.graph.getArc(arcValue).getSource().getValue()))
				{
					adjacentOutgoingArcs2.add(arcValue);
				}

				RoadGraphArc reverseArc1;
				if ((arcValue.getReverseArc()) instanceof RoadGraphArc && removalResult.fragments().getLast().containsNode(this.graph.getArc(reverseArc1 = (RoadGraphArc) arcValue.getReverseArc()).getSource().getValue()))
				{
					adjacentOutgoingArcs2.add(reverseArc1);
				}
				// Built the same way as the first half, with its own outgoing arcs and cache.
				PassableSubgraph subgraph2 = new PassableSubgraph(removalResult.fragments().getLast(), this.nextPassableSubgraphIndex++, sourcePassableSubgraph.isReachable(),
						getShortestPathFindingAlgorithm(), path -> this.calculatePathWeight(path, null), adjacentOutgoingArcs2);

				subgraph2.appendShortestPathsCache(fragment2Cache);

				// Remapping every node of both halves leaves no node pointing at the old subgraph,
				// which the following check asserts.
				subgraph1.getGraph().getNodes().forEach(node -> this.passableSubGraphs.put(node.getValue(), subgraph1));
				subgraph2.getGraph().getNodes().forEach(node -> this.passableSubGraphs.put(node.getValue(), subgraph2));
				this.passableSubGraphs.forEach((node, subgraph) -> {
					if (subgraph == sourcePassableSubgraph)
						throw new IllegalStateException();
				});

				return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.EXISTING_PASSABLE_SUBGRAPH_SPLIT_INTO_TWO,
						sourcePassableSubgraph.isReachable() ? Set.of(arcValue) : Set.of());
			}
			else
			{
				// The subgraph stays as it is; only the removed arc is reported when it was
				// reachable.
				return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.EXISTING_PASSABLE_SUBGRAPH_SHRINKED,
						sourcePassableSubgraph.isReachable() ? Set.of(arcValue) : Set.of());
			}
		}
		else
		{
			throw new IllegalStateException();
		}
	}

	/**
	 * Handles four cases by where the arc's endpoints lie: one endpoint in a subgraph, neither,
	 * both in the same one, or in two different ones.
	 */
	public ArcPassabilityChangeResult onArcBecamePassable(RoadGraphArc arcValue)
	{
		Graph<RoadNode, RoadGraphArc>.Arc graphArc = this.graph.getArc(arcValue);
		this.passableArcsSet.add(arcValue);

		PassableSubgraph sourcePassableSubgraph = this.getPassableSubgraph(graphArc.getSource().getValue());
		PassableSubgraph destPassableSubgraph = this.getPassableSubgraph(graphArc.getDest().getValue());

		// Exactly one endpoint already belongs to a subgraph, so the arc joins it. Impassable
		// outgoing arcs are collected from the newly joined endpoint only.
		if ((sourcePassableSubgraph == null && destPassableSubgraph != null) || (sourcePassableSubgraph != null && destPassableSubgraph == null))
		{
			PassableSubgraph subgraph = sourcePassableSubgraph != null ? sourcePassableSubgraph : destPassableSubgraph;

			// Takes the outgoing arcs of the endpoint not yet in a subgraph and keeps those still
			// impassable; the new arc itself is already in passableArcsSet, so it is left out.
			Set<RoadGraphArc> outgoingArcValuesToAdd = this.graph.getNode((sourcePassableSubgraph == null ? graphArc.getSource() : graphArc.getDest()).getValue()).getArcsOut().stream()
					.map(Graph<RoadNode, RoadGraphArc>.Arc::getValue)
					.filter(a -> !this.passableArcsSet.contains(a))
					.collect(Collectors.toSet());

			subgraph.addPassableArc(graphArc, outgoingArcValuesToAdd);

			// Both endpoints are mapped; the one already in the subgraph is simply written again.
			this.passableSubGraphs.put(graphArc.getSource().getValue(), subgraph);
			this.passableSubGraphs.put(graphArc.getDest().getValue(), subgraph);

			return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.EXISTING_PASSABLE_SUBGRAPH_EXTENDED,
					subgraph.isReachable() ? Set.of(arcValue) : Set.of());
		}
		else if (sourcePassableSubgraph == null && destPassableSubgraph == null)
		{
			// Impassable outgoing arcs of both endpoints; the new arc is already in
			// passableArcsSet and is left out.
			List<RoadGraphArc> outgoingArcValues = Stream.of(graphArc.getSource().getValue(), graphArc.getDest().getValue())
					.map(nodeValue -> this.graph.getNode(nodeValue))
					.flatMap(node -> node.getArcsOut().stream().map(Graph<RoadNode, RoadGraphArc>.Arc::getValue))
					.filter(arc -> !this.passableArcsSet.contains(arc))
					.toList();

			// The new subgraph starts empty and marked not reachable; the arc is added right
			// after.
			PassableSubgraph newPassableSubgraph = new PassableSubgraph(new Graph<>(), this.nextPassableSubgraphIndex++, false,
					getShortestPathFindingAlgorithm(), path -> this.calculatePathWeight(path, null), outgoingArcValues);

			// An empty set is passed because the outgoing arcs were already given to the
			// constructor.
			newPassableSubgraph.addPassableArc(graphArc, Set.of());

			this.passableSubGraphs.put(graphArc.getSource().getValue(), newPassableSubgraph);
			this.passableSubGraphs.put(graphArc.getDest().getValue(), newPassableSubgraph);

			return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.NEW_PASSABLE_SUBGRAPH_ADDED,
					newPassableSubgraph.isReachable() ? Set.of(arcValue) : Set.of());
		}
		else if (sourcePassableSubgraph == destPassableSubgraph)
		{
			sourcePassableSubgraph.addPassableArc(graphArc, Set.of());
			// An arc added inside a subgraph may give shorter routes than those cached, so the
			// whole cache is dropped.
			sourcePassableSubgraph.clearShortestPathsCache();

			return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.EXISTING_PASSABLE_SUBGRAPH_EXTENDED,
					sourcePassableSubgraph.isReachable() ? Set.of(arcValue) : Set.of());
		}
		else
		{
			// Joining a reachable subgraph to an unreachable one makes every arc of the
			// unreachable side reachable, plus the new arc. If both sides are reachable only the
			// new arc is reported, and if neither is, nothing is. Example: reachable source,
			// unreachable dest with 5 arcs gives 6 arcs.
			Set<RoadGraphArc> reachabilityChangedArcs = new LinkedHashSet<>();

			if (sourcePassableSubgraph.isReachable() && !destPassableSubgraph.isReachable())
			{
				reachabilityChangedArcs.addAll(destPassableSubgraph.getGraph().getArcs().stream().map(Graph<RoadNode, RoadGraphArc>.Arc::getValue).toList());
				reachabilityChangedArcs.add(arcValue);
			}
			else if (!sourcePassableSubgraph.isReachable() && destPassableSubgraph.isReachable())
			{
				reachabilityChangedArcs.addAll(sourcePassableSubgraph.getGraph().getArcs().stream().map(Graph<RoadNode, RoadGraphArc>.Arc::getValue).toList());
				reachabilityChangedArcs.add(arcValue);
			}
			else if (sourcePassableSubgraph.isReachable() && destPassableSubgraph.isReachable())
			{
				reachabilityChangedArcs.add(arcValue);
			}

			// The new passable arc is added to the source subgraph before the two subgraphs are merged.
			sourcePassableSubgraph.addPassableArc(graphArc, Set.of());

			// Every node of the merged result is then remapped, so no node keeps pointing at
			// either old subgraph.
			PassableSubgraph newPassableSubgraph = PassableSubgraph.merge(sourcePassableSubgraph, destPassableSubgraph);

			newPassableSubgraph.getGraph().getNodes().forEach(node -> this.passableSubGraphs.put(node.getValue(), newPassableSubgraph));

			// Both old caches are carried over to the merged subgraph.
			newPassableSubgraph.appendShortestPathsCache(sourcePassableSubgraph.getShortestPathsCache());
			newPassableSubgraph.appendShortestPathsCache(destPassableSubgraph.getShortestPathsCache());

			return new ArcPassabilityChangeResult(ArcPassabilityChangeResultType.TWO_EXISTING_PASSABLE_SUBGRAPHS_CONNECTED,
					reachabilityChangedArcs);
		}

	}

	/**
	 * Only the passable-subgraph search below is used; null means the two nodes are not connected
	 * by passable arcs.
	 */
	protected GraphPath<RoadNode, RoadGraphArc> getShortestPathBetweenNodesInternal(Graph<RoadNode, RoadGraphArc> graph, Graph<RoadNode, RoadGraphArc>.Node sourceNode, Graph<RoadNode, RoadGraphArc>.Node destNode,
			Function<Graph<RoadNode, RoadGraphArc>.Arc, Double> arcWeighter, Function<Graph<RoadNode, RoadGraphArc>.Node, Double> nodeWeighter, Map<Graph<RoadNode, RoadGraphArc>.Node, Double> nodeWeights, Set<Graph<RoadNode, RoadGraphArc>.Arc> arcsVisited,
			GraphAgent<RoadNode, RoadGraphArc> agent)
	{
		GraphPath<RoadNode, RoadGraphArc> agentPath;

		if ((agentPath = tryGetShortestPathBetweenNodes(graph, sourceNode, destNode, arcWeighter, nodeWeighter, agent)) != null)
			return agentPath;
		return null;
	}

	private GraphPath<RoadNode, RoadGraphArc> tryGetShortestPathBetweenNodes(Graph<RoadNode, RoadGraphArc> externalGraph, Graph<RoadNode, RoadGraphArc>.Node sourceNode, Graph<RoadNode, RoadGraphArc>.Node destNode,
			Function<Graph<RoadNode, RoadGraphArc>.Arc, Double> arcWeighter, Function<Graph<RoadNode, RoadGraphArc>.Node, Double> nodeWeighter, GraphAgent<RoadNode, RoadGraphArc> agent)
	{
		// Identical end nodes give a single-node path, found even when the node is in no subgraph.
		if (sourceNode == destNode)
			return new GraphPath<>(destNode);

		PassableSubgraph sourcePassableSubgraph = this.getPassableSubgraph(sourceNode.getValue());
		PassableSubgraph destPassableSubgraph = this.getPassableSubgraph(destNode.getValue());

		// Passable subgraphs are not joined by passable arcs, so a route exists only when both end
		// nodes map to the same one. Example: nodes in subgraphs 3 and 5, or a node in none, give
		// null.
		if (sourcePassableSubgraph != null && sourcePassableSubgraph == destPassableSubgraph)
		{
			// The external graph and weights are passed on to the subgraph's own search.
			return sourcePassableSubgraph.getShortestPathBetweenNodes(externalGraph, sourceNode, destNode, arcWeighter, nodeWeighter, agent);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Stores the record, then checks each covered arc part of the found path. Where that part's
	 * weight for the record's agent is at or above IMPROPER_ARC_WEIGHT, it prints the mining
	 * fronts whose impassable stretch overlaps the part.
	 */
	public void addPathFindingRecord(PathFindingRecord pathFindingRecord)
	{
		this.pathFindingRecords.add(pathFindingRecord);

		for (GeometricGraphArcRecord<RoadNode, RoadGraphArc> x : pathFindingRecord.foundPath().getArcRecords())
		{
			// Arc records with no arc or an empty offset interval are skipped.
			if (x.arc() != null && !x.arcAbsOffsets().isEmpty())
			{
				// The fractions are the offsets divided by the arc length: offsets 25 to 75 on an
				// arc of length 100 give 0.25 to 0.75.
				double w = getPartialArcWeight(x.arc().getValue(), x.arcAbsOffsets().min(), x.arcAbsOffsets().max(), x.arcAbsOffsets().min() / x.arc().getValue().getLength(),
						x.arcAbsOffsets().max() / x.arc().getValue().getLength(), pathFindingRecord.mineGraphAgent());
				if (w >= IMPROPER_ARC_WEIGHT)
				{
					// A path over only the covered stretch of the arc, so overlaps outside it are
					// not reported.
					GeometricGraphPath<RoadNode, RoadGraphArc> path = new GeometricGraphPath<>(getGraph().getArc(x.arc().getValue()), x.arcAbsOffsets().min(),
							x.arcAbsOffsets().max());
					for (MiningFront mf : x.arc().getValue().getRoadArc().getMiningFronts())
					{
						GeometricGraphPath<RoadNode, RoadGraphArc> ip = mf.getImpassablePath();
						// Direction is ignored, so a front on the reverse arc of the same road
						// also counts.
						IntervalSet is = path.getIntersectionOffsetsIgnoreDirection(ip, getGraph());
						// Overlaps of zero length, such as a single touching point, are not
						// printed.
						if (!is.isZeroLength())
						{
							System.out.println("Impassible mining front: " + mf.getName());
							System.out.println("Impassible interval set: " + is);
							System.out.println("Unmined passage allowed: " + mf.isUnminedPassageAllowed());

							for (MiningFrontFeature f : mf.features())
							{
								// Only ActiveMiningFrontFeature entries have an impassable
								// interval to print.
								if (f instanceof ActiveMiningFrontFeature ff)
								{
									System.out.println(ff.featureClass().getSimpleName() + " " + ff.getImpassableInterval());
								}
							}
						}
					}
				}
			}
		}
	}
}
