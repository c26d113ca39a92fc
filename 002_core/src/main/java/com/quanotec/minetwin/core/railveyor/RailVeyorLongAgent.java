/*
 * Moves a rail veyor along the rail graph, booking every arc it plans to use and releasing each
 * arc as its tail leaves it. Before a leg starts, the path is checked for reverse-only bookings,
 * improper weight or nodes already booked from both sides by another veyor. A blocked agent joins
 * the environment's waiting list and is retried through continueMovement whenever any agent's tail
 * leaves an arc. Planned paths are cut short at passing nodes or at the first booked point, and
 * onDestinationReached keeps issuing moves until finalDestPosition is reached. Speed is limited by
 * the occupied arcs, and a waiting veyor hit head-on can be pulled clear by this one.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.engine.Engine;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.Command;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.graphagent.GraphAgentComparators;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.graphagent.LongAgentGraphArc;
import com.quanotec.graphagent.LongAgentWeightKey;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.RailTrackWaitingFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

public class RailVeyorLongAgent extends LongAgent<RailNode, RailGraphArc> {

	private RailVeyor railVeyor;
	private List<Runnable> arrivedToDestinationHanders = new ArrayList<Runnable>();

	/**
	 * Last velocity given to startMovingAlongPath; continueMovement and the follow-up moves in
	 * onDestinationReached reuse it.
	 */
	private double velocity;
	/**
	 * The target of the whole move, as opposed to the current, possibly shortened leg. Null means
	 * that reaching the end of the current path counts as arrival.
	 */
	private GeometricGraphPosition<RailNode, RailGraphArc> finalDestPosition;
	/**
	 * Extra paths booked together with the last leg. They build up over calls and are cleared only
	 * on final arrival.
	 */
	private List<AgentGraphPath<RailNode, RailGraphArc>> pullingPaths = new ArrayList<AgentGraphPath<RailNode, RailGraphArc>>();
	/**
	 * Distance before a node at which a cut path stops, so the veyor halts just short of the node.
	 */
	private double SUB_PATH_OFFSET = 1;
	private boolean isMovingToNode = false;
	/**
	 * Set by getPassingSubPath when the current leg ends at a passing node. While it is true,
	 * pulling paths are not checked for bookings.
	 */
	private boolean isPathToCrossRoad = false;

	public RailVeyorLongAgent(Engine engine, RailVeyor railVeyor) {
		super(engine);
		this.railVeyor = railVeyor;
	}
	
	@Override
	public RailVeyorsEnvironment getGraphEnvironment() {
		return (RailVeyorsEnvironment) super.getGraphEnvironment();
	}
	
	public RailVeyor getRailVeyor() {
		return railVeyor;
	}

	@Override
	protected void startMovingAlongPath(double velocity) {
		this.velocity = velocity;
		// The leg counts as blocked if it, or while not heading to a crossroad any pulling path,
		// is booked against this veyor. The loop stops at the first blocked path.
		boolean isBooked = isPathBookedOnlyReverse(getGraphPath());
		if (!isPathToCrossRoad) {
			for (AgentGraphPath<RailNode, RailGraphArc> pullingPath : pullingPaths) {
				isBooked = isBooked || isPathBookedOnlyReverse(pullingPath);
				if (isBooked) break;
			}
		}
		
		// Unloading, pushing or moving to a stoppage skips the booking check altogether.
		if (isInCorrectState() || !isBooked) {

			if (getGraphEnvironment().agentsWaitingForPaths().contains(this)) {
				getGraphEnvironment().removeAgentWaitingForPath(this);
			}

			AgentGraphPath<RailNode, RailGraphArc> path = getGraphPath();
			// A leg ending exactly at the far end of an arc, while a move to a node was requested,
			// is rebuilt to end on that arc's destination node. Its weight is kept, and no
			// turn-around is done first.
			if (path != null && path.getDestPosition().getArc() != null
					&& Compare.equalTo(path.getDestPosition().getArcAbsOffset(),
							path.getDestPosition().getArc().getValue().getLength())
					&& isMovingToNode) {
				double weight = path.getWeight();
				path = new AgentGraphPath<RailNode, RailGraphArc>(
						new GeometricGraphPath<RailNode, RailGraphArc>(path, path.getSourcePosition(),
								GeometricGraphPosition.of(path.getDestPosition().getArc().getDest())),
						!getCurrentHeadPosition().equals(path.getSourcePosition()),
						!path.getFinalDestPosition().equals(path.getDestPosition()),
						longAgentsEnvironment.getGraph());
				path.setWeight(weight);
				shouldTurnAroundBeforeMovement = false;
				setCurrentPathInternal(path);
			}

			// Book the whole leg before moving, so other agents' checks see it as taken.
			path.getArcs().forEach(arc -> arc.getValue().book(railVeyor));
			for (AgentGraphPath<RailNode, RailGraphArc> pullingPath : pullingPaths) {
				// Pulling paths are booked only on the last leg, when the final destination equals
				// or adjoins this leg's end.
				if (finalDestPosition != null && finalDestPosition.equalsOrAdjacent(path.getDestPosition(), getGraphEnvironment().getGraph())) {
					pullingPath.getArcs().forEach(arc -> arc.getValue().book(railVeyor));
				}
			}

			trackWaitingFinishded();
			
			super.startMovingAlongPath(velocity);
		}
		else {
			
			// Blocked: mark track waiting and wait until an arc is released elsewhere.
			trackWaitingStarted();
			
			getGraphEnvironment().addAgentWaitingForPath(this);
		}
	}

	private void trackWaitingStarted() {
		railVeyor.doIfFeaturePresent(RailTrackWaitingFeature.class, f -> {
			if (f.currentState() == RailTrackWaitingFeature.State.NONE)
				f.trackWaitingStarted();
		});
	}
	
	private void trackWaitingFinishded() {
		railVeyor.doIfFeaturePresent(RailTrackWaitingFeature.class, f -> {
			if (f.currentState() == RailTrackWaitingFeature.State.TRACK_WAITING)
				f.trackWaitingFinishded();
		});
	}

	/**
	 * Blocked when the weight is at least Model.IMPROPER_ARC_WEIGHT, when any arc is booked only
	 * in reverse for this veyor, or when a node is booked per isNodeBooked. The last node is never
	 * checked. The first node is checked only when the source position lies on a node and not
	 * inside an arc.
	 */
	private boolean isPathBookedOnlyReverse(AgentGraphPath<RailNode, RailGraphArc> path) {
		if (Compare.moreEqualThan(path.getWeight(), Model.IMPROPER_ARC_WEIGHT)
				|| path.getArcs().stream().anyMatch(a -> a.getValue().isBookedOnlyReverse(railVeyor))
				|| path.getNodes().stream()
						.anyMatch(n -> (!n.equals(path.getFirstNode()) || (path.getSourcePosition().getNode() != null))
								&& ((!n.equals(path.getLastNode())) && isNodeBooked(path, n)))) {
			return true;
		}
		return false;
	}

	/**
	 * True when some other booker holds more than one arc at this node, and at least two of those
	 * arcs are off this path but on that booker's current path. For example, another veyor that
	 * booked the arc into the node and the arc out of it, both on its own route, blocks the node.
	 */
	private boolean isNodeBooked(AgentGraphPath<RailNode, RailGraphArc> path, Graph<RailNode, RailGraphArc>.Node node) {
		// node is booked if the same rail veyor (or other veyor that has same
		// booking path) is booked other side
		return getBookersToArcs(node).entrySet()
				.stream().filter(e -> !railVeyor.equals(e.getKey()) && e.getValue().size() > 1)
				.anyMatch(e -> e.getValue().stream().filter(a -> {
					{
						if (!path.getArcs().contains(a) && e.getKey() instanceof RailVeyor) {
							RailVeyor rvBooker = (RailVeyor) e.getKey();
							return rvBooker.getLongAgent().hasPath()
									&& rvBooker.getLongAgent().getGraphPath().getArcs().contains(a);
						}
						return false;
					}
				}).toList().size() > 1);
	}

	/**
	 * Groups the booked incoming and outgoing arcs of the node by each of their bookers. An arc
	 * with several bookers is listed under each one.
	 */
	private Map<Object, List<Graph<RailNode, RailGraphArc>.Arc>> getBookersToArcs(Graph<RailNode, RailGraphArc>.Node node) {
		Map<Object, List<Graph<RailNode, RailGraphArc>.Arc>> result = new HashMap<Object, List<Graph<RailNode, RailGraphArc>.Arc>>();		
		node.getArcsIn().stream()
				.filter(a -> a.getValue().isBooked())
				.forEach(a -> a.getValue().getBookers().forEach(b ->	result.computeIfAbsent(b, x -> new ArrayList<Graph<RailNode, RailGraphArc>.Arc>()).add(a)));
		node.getArcsOut().stream()
				.filter(a -> a.getValue().isBooked())
				.forEach(a -> a.getValue().getBookers().forEach(b ->	result.computeIfAbsent(b, x -> new ArrayList<Graph<RailNode, RailGraphArc>.Arc>()).add(a)));
		return result;
	}
	
	/**
	 * Trims a planned path for the next leg. It stops before the first interior passing node, or
	 * before the first booked point if that comes first. It returns null for a null path and the
	 * whole path when nothing applies.
	 */
	private AgentGraphPath<RailNode, RailGraphArc> getPassingSubPath(AgentGraphPath<RailNode, RailGraphArc> path) {
		isPathToCrossRoad = false;
		if (path == null) {
			return null;
		}		
		// If the head is already within SUB_PATH_OFFSET of the end of its arc, the path's second
		// node is not treated as a stop. Otherwise the veyor would stop where it already stands.
		boolean isAlreadyAtEndOfFirstArc = getCurrentHeadPosition().getArc() != null
				&& Compare.moreEqualThan(getCurrentHeadPosition().getArcAbsOffset(),
						getCurrentHeadPosition().getArc().getValue().getLength() - SUB_PATH_OFFSET);
		Graph<RailNode, RailGraphArc>.Node firstPassingNode = path.getNodes().stream()
				.filter(n -> !n.equals(path.getNodes().getFirst()) && !n.equals(path.getNodes().getLast())
						&& getGraphEnvironment().getPassingRailVeyorsNodes().contains(n.getValue())
						&& !(isAlreadyAtEndOfFirstArc && path.getNodes().size() >= 2
								&& n.equals(path.getNodes().get(1))))
				.findFirst().orElse(null);

		if (firstPassingNode != null) {
			GraphPath<RailNode, RailGraphArc> subGeometricPath = path.getSubPath(0,
					path.getNodes().indexOf(firstPassingNode));
			// Stop SUB_PATH_OFFSET short of the node unless the arc is no longer than that. For
			// example, an arc of length 10 gives an end offset of 9, and an arc of length 0.8
			// gives 0.8.
			double offSet = subGeometricPath.getLastArc().getValue().getLength() > SUB_PATH_OFFSET
					? subGeometricPath.getLastArc().getValue().getLength() - SUB_PATH_OFFSET
					: subGeometricPath.getLastArc().getValue().getLength();
			// If the source is already at or beyond that stopping point on the same arc, run to
			// the arc's end instead. For example, with the source at 9.5 on the length-10 arc, the
			// end becomes 10 and not 9.
			if (subGeometricPath.getLastArc().equals(path.getSourcePosition().getArc())
					&& Compare.moreEqualThan(path.getSourcePosition().getArcAbsOffset(), offSet)) {
				offSet = subGeometricPath.getLastArc().getValue().getLength();
			}
			AgentGraphPath<RailNode, RailGraphArc> subPath = new AgentGraphPath<>(
					new GeometricGraphPath<RailNode, RailGraphArc>(subGeometricPath, path.getSourcePosition(),
							GeometricGraphPosition.of(subGeometricPath.getLastArc(), offSet)),
					false, false, longAgentsEnvironment.getGraph());
			subPath.setWeight(getSubPathWeight(subPath));
			// A crossroad leg that is itself blocked is shortened further. In that case
			// isPathToCrossRoad stays false.
			if (isPathBookedOnlyReverse(subPath)) {
				return getFreePathPart(subPath);
			} else {
				isPathToCrossRoad = true;
				return subPath;
			}
		} else if (isPathBookedOnlyReverse(path)) {
			return getFreePathPart(path);
		} else
			return path;
	}

	/**
	 * Cuts the path before the first node that is booked or whose next arc is booked only in
	 * reverse, ending SUB_PATH_OFFSET before it. The path is returned unchanged when no such node
	 * exists and the last node is free, when the cut falls on the first node, or when the cut end
	 * equals the source.
	 */
	private AgentGraphPath<RailNode, RailGraphArc> getFreePathPart(AgentGraphPath<RailNode, RailGraphArc> path) {
		if (path == null) {
			return null;
		}
		Graph<RailNode, RailGraphArc>.Node lastFreeNode = path.getLastNode();
		for (Graph<RailNode, RailGraphArc>.Node node : path.getNodes()) {
			if (isNodeBooked(path, node) || (path.getNextArc(node) != null
					&& path.getNextArc(node).getValue().isBookedOnlyReverse(railVeyor))) {
				lastFreeNode = node;
				break;
			}
		}
		if ((lastFreeNode.equals(path.getLastNode()) && !isNodeBooked(path, lastFreeNode))
				|| lastFreeNode.equals(path.getFirstNode()))
			return path;
		GraphPath<RailNode, RailGraphArc> subGeometricPath = path.getSubPath(0,
				path.getNodes().indexOf(lastFreeNode));
		double offSet = subGeometricPath.getLastArc().getValue().getLength() > SUB_PATH_OFFSET
				? subGeometricPath.getLastArc().getValue().getLength() - SUB_PATH_OFFSET
				: subGeometricPath.getLastArc().getValue().getLength();
		GeometricGraphPosition<RailNode, RailGraphArc> destPosition = GeometricGraphPosition
				.of(subGeometricPath.getLastArc(), offSet);
		if (path.getSourcePosition().equals(destPosition))
			return path;
		AgentGraphPath<RailNode, RailGraphArc> subPath = new AgentGraphPath<>(
				new GeometricGraphPath<RailNode, RailGraphArc>(subGeometricPath, path.getSourcePosition(),
						destPosition),
				false, false, longAgentsEnvironment.getGraph());
		subPath.setWeight(getSubPathWeight(subPath));
		return subPath;
	}

	/**
	 * Sums node and arc weights with the key set to measure from the head, and also from the tail
	 * when a tail start is allowed. It returns the smaller sum. For example, head 12 and tail 8
	 * give 8, and with tail start disallowed the result is 12. The shared longAgentWeightKey is
	 * left set to whichever end was computed last.
	 */
	private double getSubPathWeight(AgentGraphPath<RailNode, RailGraphArc> path) {
		double weightFromHead = 0;
		longAgentWeightKey.setCalculatedFromHead(true);
		weightFromHead += path.getNodes().stream().mapToDouble(n -> getGraphEnvironment().getNodeWeight(n.getValue(), longAgentWeightKey)).sum();
		weightFromHead += path.getArcs().stream().mapToDouble(a -> getGraphEnvironment().getArcWeight(a.getValue(), longAgentWeightKey)).sum();
		
		double weightFromTail = 0;
		if (isPossibleStartMoveFromTail) {
			longAgentWeightKey.setCalculatedFromHead(false);
			weightFromTail += path.getNodes().stream().mapToDouble(n -> getGraphEnvironment().getNodeWeight(n.getValue(), longAgentWeightKey)).sum();
			weightFromTail += path.getArcs().stream().mapToDouble(a -> getGraphEnvironment().getArcWeight(a.getValue(), longAgentWeightKey)).sum();
		}
		else {
			weightFromTail = Double.POSITIVE_INFINITY;
		}
		
		return Math.min(weightFromHead, weightFromTail);
	}

	/**
	 * Frees the arc before the base handling. Then every waiting agent is scheduled to retry at
	 * zero delay with Model.MAX_EVENT_SEQUENCE.
	 */
	public void beforeTailExitedArc(Graph<RailNode, RailGraphArc>.Arc arc) {
		arc.getValue().unbook(railVeyor);
		super.beforeExitedArc(arc);
		if (getGraphEnvironment() != null) {
			getGraphEnvironment().agentsWaitingForPaths().forEach(t -> engine()
					.scheduleRelative(0, Model.MAX_EVENT_SEQUENCE, () -> t.continueMovement()));
		}
	}

	@Override
	public void afterEnteredArc(Graph<RailNode, RailGraphArc>.Arc arc) {
		arc.getValue().book(railVeyor);
		super.afterEnteredArc(arc);
	}

	@Override
	public void onDestinationReached(GeometricGraphPosition<RailNode, RailGraphArc> destPosition) {
		// Not yet at or next to the final target: log the climbed height for this leg and start
		// the next leg toward the same target, with tail start disallowed. super.moveTo is used so
		// that finalDestPosition stays set.
		super.onDestinationReached(destPosition);
		if (finalDestPosition != null
				&& !destPosition.equalsOrAdjacent(finalDestPosition, getGraphEnvironment().getGraph())) {

			railVeyor.doIfFeaturePresent(GraphAgentStatsFeature.class, f -> f.addTraveledHeight(getGraphPath()));
			setPossibleStartMoveFromTail(false);
			super.moveTo(finalDestPosition, velocity);
		} else {
			// Final arrival resets all per-move state before the handlers run.
			isMovingToNode = false;
			finalDestPosition = null;
			pullingPaths.clear();
			setPossibleStartMoveFromTail(true);
			arrivedToDestinationHanders.forEach(h -> h.run());
		}
	}

	@Override
	public CompletionStage<Void> moveAlongPath(AgentGraphPath<RailNode, RailGraphArc> path, double velocity) {
		// A direct path move has no separate final target, so the end of this path counts as
		// arrival.
		finalDestPosition = null;
		return super.moveAlongPath(path, velocity);
	}

	public void addArrivedToDestinationHander(Runnable handler) {
		this.arrivedToDestinationHanders.add(handler);
	}

	/**
	 * Retries the current leg's destination, which calls startMovingAlongPath again and so repeats
	 * the booking check.
	 */
	protected void continueMovement() {
		setPossibleStartMoveFromTail(false);
		super.moveTo(getGraphPath().getDestPosition(), velocity);
	}

	@Override
	public CompletionStage<Void> moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, double speed) {
		finalDestPosition = position;
		return super.moveTo(position, speed);

	}

	public CompletionStage<Void> moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position,
			boolean isMovingToNode, double speed) {
		this.isMovingToNode = isMovingToNode;
		return moveTo(position, speed);
	}

	/**
	 * finalDestPosition is assigned again by the moveTo overload this delegates to.
	 */
	public CompletionStage<Void> moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, double speed,
			boolean isMovingToNode, List<AgentGraphPath<RailNode, RailGraphArc>> pullingPaths) {
		finalDestPosition = position;
		this.pullingPaths.addAll(pullingPaths);
		return moveTo(position, isMovingToNode, speed);
	}

	@Override
	protected AgentGraphPath<RailNode, RailGraphArc> getShortestHeadTailPath(
			Function<GeometricGraphPosition<RailNode, RailGraphArc>, AgentGraphPath<RailNode, RailGraphArc>> pathFunction) {
		// Every path the base class picks is trimmed to a passing or free leg before it is used.
		AgentGraphPath<RailNode, RailGraphArc> path = super.getShortestHeadTailPath(pathFunction);
		return getPassingSubPath(path);
	}

	@Override
	protected void turnAroundInternal() {
		// Booking moves to the reverse arcs when the veyor turns, so the track it sits on stays
		// reserved in the new direction. Reverse arcs that do not exist are skipped.
		occupiedArcs.stream().map(a -> getGraphEnvironment().getReverseArc(a)).filter(a -> a != null)
				.forEach(a -> a.getValue().book(railVeyor));
		occupiedArcs.forEach(a -> a.getValue().unbook(railVeyor));
		super.turnAroundInternal();
	}

	@Override
	public String toString() {
		return railVeyor.getName();
	}

	public String getName() {
		return railVeyor.getName();
	}
	@Override
	public void cancelMoving() {
		// Release only arcs the body has not reached. Occupied arcs stay booked until the tail
		// leaves them.
		if (hasPath()) {
			getGraphPath().getArcs().stream().filter(a -> !occupiedArcs.contains(a))
					.forEach(arc -> arc.getValue().unbook(railVeyor));
		}
		super.cancelMoving();
	}

	@Override
	protected void setVelocityInternal(double newVelocity) {
		super.setVelocityInternal(newVelocity);
		// The waiting-state check runs after a short delay, once the new velocity has taken
		// effect. A stop behind another agent while holding a path starts track waiting, and
		// moving again ends it.
		engine.scheduleRelative(0.0001, () -> {						
			if (Compare.equalTo(getVelocity(), 0) && hasPath() 
				&& !railVeyor.getFeature(RailTrackWaitingFeature.class).isInWaiting()
				&& getAheadAgent() != null) {			
				trackWaitingStarted();
			}
			if (!Compare.equalTo(getVelocity(), 0) 
				&& railVeyor.getFeature(RailTrackWaitingFeature.class).isInWaiting()) {
				trackWaitingFinishded();
			}
		});
		// Returning to full own velocity is capped again by the occupied arcs' limits.
		if (Compare.equalTo(newVelocity, ownVelocity)) {
			recalculateSpeed();		
		}
	}

	@Override
	public void onCollidedWithOtherAgent(GraphAgent<RailNode, RailGraphArc> otherAgent,
			boolean isMovingInSameDirection) {
		super.onCollidedWithOtherAgent(otherAgent, isMovingInSameDirection);
		// Only head-on collisions may lead to pushing.
		if (!isMovingInSameDirection) {
			tryPushOtherRailVeyor(otherAgent);
		}
	}

	private void tryPushOtherRailVeyor(GraphAgent<RailNode, RailGraphArc> otherAgent) {
		if (otherAgent instanceof RailVeyorLongAgent otherRVLongAgent) {

			// Push only when the other veyor is not already adjacent to this one, this veyor is in
			// one of the isInCorrectState states, and the other is track waiting while heading to
			// its loading position. One of the other's path arcs must also be the reverse of an
			// arc this veyor occupies, meaning they face each other on one track.
			if (!otherRVLongAgent.adjacentAgents.entrySet().stream().anyMatch(e -> e.getValue().contains(this))
					&& isInCorrectState() && otherRVLongAgent.getRailVeyor()
							.getFeature(RailVeyorTransportationFeature.class)
							.currentState() == RailVeyorTransportationFeature.State.MOVING_TO_LOADING_POSITION
					&& otherRVLongAgent.getRailVeyor().getFeature(RailTrackWaitingFeature.class)
							.currentState() == RailTrackWaitingFeature.State.TRACK_WAITING
					&& otherRVLongAgent.getGraphPath().getArcs().stream()
							.anyMatch(a -> occupiedArcs.contains(getGraphEnvironment().getReverseArc(a)))) {
				otherRVLongAgent.pullByOtherRailVeyors(this);
			}
		}
	}

	/**
	 * Moves this veyor backward along a pulling path longer than the pusher by 0.01, so the pusher
	 * can pass. Nothing happens when the tail position or the last occupied arc has no reverse.
	 */
	protected void pullByOtherRailVeyors(RailVeyorLongAgent otherRailveyor) {
		GeometricGraphPosition<RailNode, RailGraphArc> reverseTailPos = getCurrentTailPosition()
				.getReverse(getGraphEnvironment().getGraph());
		Graph<RailNode, RailGraphArc>.Arc reverseTailArc = getGraphEnvironment().getReverseArc(getOccupiedArcs().getLast());

		if (reverseTailPos != null && reverseTailArc != null) {

			// get suitable path for pushing rail veyor
			AgentGraphPath<RailNode, RailGraphArc> path = getGraphEnvironment()
					.getPullingPath(otherRailveyor.length + 0.01, reverseTailPos, reverseTailArc);

			// The pulling path starts behind the tail, so the veyor turns unless its head already
			// sits there.
			if (!getCurrentHeadPosition().equals(path.getSourcePosition())) {
				turnAround();
			}

			// PUSHING state makes isInCorrectState true, so this move ignores bookings. After
			// arrival the veyor goes back to moving to loading.
			railVeyor.getFeature(RailVeyorPushingFeature.class).pushingStarted();

			railVeyor.getFeature(RailVeyorFeature.class).moveTo(path.getDestPosition(), ownVelocity, () -> {
				railVeyor.getFeature(RailVeyorPushingFeature.class).pushingFinishded();
				railVeyor.getFeature(RailVeyorTransportationFeature.class).moveToLoadingPosition();
			});
		}
	}

	/**
	 * True while unloading, pushing, or when any stoppage feature is moving to its stoppage.
	 */
	private boolean isInCorrectState() {
		if (railVeyor.getFeature(RailVeyorTransportationFeature.class)
				.currentState() == RailVeyorTransportationFeature.State.UNLOADING
				|| railVeyor.getFeature(RailVeyorPushingFeature.class)
						.currentState() == RailVeyorPushingFeature.State.PUSHING
				|| railVeyor.getFeatures(StoppageFeature.class).stream()
						.anyMatch(f -> f.currentState() == StoppageFeature.State.MOVING_TO_STOPPAGE)) {
			return true;
		}
		return false;
	}

	@Override
	public void afterHeadEnteredArc(Graph<RailNode, RailGraphArc>.Arc arc) {
		super.afterHeadEnteredArc(arc);

		// The occupied arcs just changed, so speed limits and road quality may differ.
		recalculateSpeed();
	}

	@Override
	public void beforeTailExitedNode(Graph<RailNode, RailGraphArc>.Node node) {

		super.beforeTailExitedNode(node);
		recalculateSpeed();
	}

	/**
	 * Runs at zero delay, after the current event. The new velocity is own velocity times the
	 * speed ratio, capped by the lowest max speed of the occupied arcs, with no cap when none are
	 * occupied. For example, own 5, ratio 0.8 and a cap of 3 give 3. It is applied only if it
	 * differs and the agent is moving with a path.
	 */
	public void recalculateSpeed() {
		engine.scheduleRelative(0, () -> {
			double maxArcsSpeed = occupiedArcs.stream().mapToDouble(a -> a.getValue().getMaxSpeedTransport()).min()
					.orElseGet(() -> Double.POSITIVE_INFINITY);
			double newVelocity = ownVelocity * getSpeedRatio();
			newVelocity = Math.min(newVelocity, maxArcsSpeed);
			if (!Compare.equalTo(getVelocity(), newVelocity) && isMoving() && hasPath()) {
				setRecalculatedVelocity(newVelocity);
			}
		});
	}

	public void setRecalculatedVelocity(double newVelocity) {
		// detach the ahead agent if it is faster than the new velocity,
		// because it will no longer slow this agent down
		if (aheadAgent != null && aheadAgentNotBlockingPath
				&& GraphAgentComparators.compareVelocity().lessThan(newVelocity, aheadAgent.getVelocity())) {
			if (this.equals(aheadAgent.getBehindAgent())) {
				((RailVeyorLongAgent)aheadAgent).setBehindAgent(null);
			}
			aheadAgent.removeAdjacentAgent(this);
			setAheadAgent(null);
		}
		// super.setVelocityInternal is called directly, so this class's delayed waiting check and
		// recalculation are not triggered again.
		if (!isAheadAgentBlockingMovement()) {
			tryExecuteCommand(() -> super.setVelocityInternal(newVelocity), Command.Type.SET_VELOCITY);
		}
	}
	
	/**
	 * Lowest road quality among the occupied arcs, or 1 when no arc is occupied.
	 */
	public double getSpeedRatio() {
		return occupiedArcs.stream()
				.mapToDouble(a -> a.getValue().getRoadQuality())
				.min()
				.orElseGet(() -> 1);
	}
}
