// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

/**
 * An agent with a length (a train): its head moves like any agent and its body occupies the arcs
 * behind the head up to its length. When the tail passes the end of an arc, the agent leaves that
 * arc ({@link #beforeTailExitedArc}) and the node behind it ({@link #beforeTailExitedNode}).
 */
public class LongAgent<N extends AgentGraphNode, A extends AgentGraphArc> extends GraphAgent<N, A> {

	private static final double EPS = 1e-7;

	protected double length;
	protected LongAgentsEnvironment<N, A, LongAgentWeightKey> longAgentsEnvironment;
	protected final LongAgentWeightKey longAgentWeightKey = new LongAgentWeightKey(this);
	/** Arcs under the agent, from the head's arc back to the tail's. */
	protected List<Graph<N, A>.Arc> occupiedArcs = new ArrayList<>();
	/** Traveled distance of the head when it left each occupied arc (the head's arc is not in it). */
	private final Map<Graph<N, A>.Arc, Double> headExits = new HashMap<>();
	protected LongAgent<?, ?> aheadAgent;
	protected LongAgent<?, ?> behindAgent;
	/** The agent ahead moves on and only sets the pace; it does not stop this one. */
	protected boolean aheadAgentNotBlockingPath;
	protected Map<Object, List<LongAgent<?, ?>>> adjacentAgents = new LinkedHashMap<>();
	/** The velocity the agent was last asked to move at. */
	protected double ownVelocity;
	protected boolean isPossibleStartMoveFromTail = true;
	protected boolean shouldTurnAroundBeforeMovement;

	public LongAgent(Engine engine) {
		super(engine);
	}

	@SuppressWarnings("unchecked")
	public void setGraphEnvironment(GraphEnvironment<N, A, ?> environment, double length) {
		this.length = length;
		this.longAgentsEnvironment = (LongAgentsEnvironment<N, A, LongAgentWeightKey>) environment;
		setGraphEnvironment(environment);
	}

	@Override
	public void setGraphEnvironment(GraphEnvironment<N, A, ?> environment) {
		if (environment instanceof LongAgentsEnvironment<N, A, ?> e)
			longAgentsEnvironment = castEnvironment(e);
		super.setGraphEnvironment(environment);
	}

	@SuppressWarnings("unchecked")
	private LongAgentsEnvironment<N, A, LongAgentWeightKey> castEnvironment(LongAgentsEnvironment<N, A, ?> e) {
		return (LongAgentsEnvironment<N, A, LongAgentWeightKey>) e;
	}

	@Override
	public void removeFromGraphEnvironment() {
		clearOccupied();
		super.removeFromGraphEnvironment();
	}

	@Override
	protected Object getWeightKey() {
		return longAgentWeightKey;
	}

	public double getLength() {
		return length;
	}

	public double getDistanceTraveled() {
		return traveledDistance();
	}

	public List<Graph<N, A>.Arc> getOccupiedArcs() {
		return Collections.unmodifiableList(occupiedArcs);
	}

	// ---- placing

	/** Puts the head at the position and the body on the arcs behind it (from the head backwards). */
	public void jumpTo(GeometricGraphPosition<N, A> headPosition, List<Graph<N, A>.Arc> arcsBehind) {
		clearOccupied();
		jumpTo(headPosition);
		double traveled = traveledDistance();
		if (headPosition.getArc() != null) {
			occupy(headPosition.getArc());
			traveled -= headPosition.getArcAbsOffset();
		}
		for (Graph<N, A>.Arc arc : arcsBehind) {
			occupy(arc);
			headExits.put(arc, traveled);
			traveled -= GeometricGraphPosition.length(arc.getValue());
		}
	}

	private void occupy(Graph<N, A>.Arc arc) {
		occupiedArcs.add(arc);
		if (arc.getValue() instanceof LongAgentGraphArc a)
			a.addOccupyingAgent(this);
		if (arc.getSource().getValue() instanceof LongAgentGraphNode n)
			n.addOccupyingAgent(this);
	}

	private void clearOccupied() {
		for (Graph<N, A>.Arc arc : occupiedArcs) {
			if (arc.getValue() instanceof LongAgentGraphArc a)
				a.removeOccupyingAgent(this);
			if (arc.getSource().getValue() instanceof LongAgentGraphNode n)
				n.removeOccupyingAgent(this);
		}
		occupiedArcs.clear();
		headExits.clear();
	}

	// ---- head and tail

	public GeometricGraphPosition<N, A> getCurrentHeadPosition() {
		return getCurrentPosition();
	}

	/** The position the agent's length behind the head (the start of the rearmost arc, if the body is shorter). */
	public GeometricGraphPosition<N, A> getCurrentTailPosition() {
		double left = length;
		GeometricGraphPosition<N, A> head = getCurrentPosition();
		for (int i = 0; i < occupiedArcs.size(); i++) {
			Graph<N, A>.Arc arc = occupiedArcs.get(i);
			double end = i == 0 && head != null && head.getArc() != null ? head.getArcAbsOffset()
					: GeometricGraphPosition.length(arc.getValue());
			if (left <= end || i == occupiedArcs.size() - 1)
				return GeometricGraphPosition.of(arc, Math.max(0, end - left));
			left -= end;
		}
		return head;
	}

	/** The path under the agent, from its tail to its head. */
	public GeometricGraphPath<N, A> getSelfPath() {
		List<Graph<N, A>.Arc> arcs = new ArrayList<>(occupiedArcs);
		Collections.reverse(arcs);
		return new GeometricGraphPath<>(new GraphPath<>(arcs), getCurrentTailPosition(), getCurrentHeadPosition());
	}

	/** The path under the agent now, for drawing it. */
	public GeometricGraphPath<N, A> getAnimationSelfPath() {
		return getSelfPath();
	}

	public Polyline getCurrentAnimationPolyline() {
		return occupiedArcs.isEmpty() ? null : getSelfPath().getPolyline();
	}

	public Point getCurrentHeadAnimationPoint() {
		return getCurrentAnimationPoint();
	}

	public Point getCurrentTailAnimationPoint() {
		GeometricGraphPosition<N, A> tail = getCurrentTailPosition();
		return tail == null ? null : tail.getPoint();
	}

	@Override
	void headEnteredArc(Graph<N, A>.Arc arc) {
		occupiedArcs.addFirst(arc);
		if (arc.getValue() instanceof LongAgentGraphArc a)
			a.addOccupyingAgent(this);
		if (arc.getSource().getValue() instanceof LongAgentGraphNode n)
			n.addOccupyingAgent(this);
		afterEnteredArc(arc);
		afterHeadEnteredArc(arc);
	}

	@Override
	void headExitingArc(Graph<N, A>.Arc arc) {
		headExits.put(arc, traveledDistance());
	}

	@Override
	double distanceToNextInternalEvent() {
		double now = traveledDistance();
		return headExits.values().stream().mapToDouble(exit -> exit + length - now).map(d -> Math.max(0, d)).min()
				.orElse(Double.POSITIVE_INFINITY);
	}

	@Override
	void onInternalEvent() {
		double now = traveledDistance();
		for (Graph<N, A>.Arc arc : List.copyOf(occupiedArcs).reversed()) {
			Double exit = headExits.get(arc);
			if (exit == null || exit + length > now + EPS)
				break;
			headExits.remove(arc);
			occupiedArcs.remove(arc);
			if (arc.getValue() instanceof LongAgentGraphArc a)
				a.removeOccupyingAgent(this);
			beforeTailExitedArc(arc);
			if (arc.getSource().getValue() instanceof LongAgentGraphNode n)
				n.removeOccupyingAgent(this);
			beforeTailExitedNode(arc.getDest());
		}
	}

	public void afterHeadEnteredArc(Graph<N, A>.Arc arc) {
	}

	public void beforeTailExitedArc(Graph<N, A>.Arc arc) {
		beforeExitedArc(arc);
	}

	public void beforeTailExitedNode(Graph<N, A>.Node node) {
	}

	// ---- moving

	@Override
	public CompletionStage<Void> moveTo(GeometricGraphPosition<N, A> destPosition, double velocity) {
		AgentGraphPath<N, A> path = getShortestHeadTailPath(
				p -> longAgentsEnvironment.getShortestPath(p, destPosition, longAgentWeightKey));
		if (path == null) {
			onPathNotFound(List.of(destPosition));
			return java.util.concurrent.CompletableFuture.completedFuture(null);
		}
		if (shouldTurnAroundBeforeMovement)
			turnAround();
		return moveAlongPath(path, velocity);
	}

	@Override
	protected void setVelocityInternal(double newVelocity) {
		if (hasPath() && newVelocity > 0)
			ownVelocity = newVelocity;
		super.setVelocityInternal(newVelocity);
	}

	/**
	 * The better of the paths from the head and (if the agent may start from its tail) from the
	 * tail; taking the tail's path means turning around first.
	 */
	protected AgentGraphPath<N, A> getShortestHeadTailPath(
			Function<GeometricGraphPosition<N, A>, AgentGraphPath<N, A>> pathFunction) {
		shouldTurnAroundBeforeMovement = false;
		AgentGraphPath<N, A> fromHead = pathFunction.apply(getCurrentHeadPosition());
		if (!isPossibleStartMoveFromTail || occupiedArcs.isEmpty())
			return fromHead;
		GeometricGraphPosition<N, A> tail = getCurrentTailPosition().getReverse(longAgentsEnvironment.getGraph());
		AgentGraphPath<N, A> fromTail = tail == null ? null : pathFunction.apply(tail);
		if (fromTail != null && (fromHead == null || fromTail.getWeight() < fromHead.getWeight())) {
			shouldTurnAroundBeforeMovement = true;
			return fromTail;
		}
		return fromHead;
	}

	public void setPossibleStartMoveFromTail(boolean possible) {
		isPossibleStartMoveFromTail = possible;
	}

	public void turnAround() {
		tryExecuteCommand(this::turnAroundInternal, Command.Type.TURN_AROUND);
	}

	/** The tail becomes the head: the body lies on the reverse arcs, in the other order. */
	protected void turnAroundInternal() {
		GeometricGraphPosition<N, A> newHead = getCurrentTailPosition().getReverse(longAgentsEnvironment.getGraph());
		List<Graph<N, A>.Arc> reversed = new ArrayList<>();
		for (Graph<N, A>.Arc arc : occupiedArcs.reversed()) {
			Graph<N, A>.Arc reverse = longAgentsEnvironment.getReverseArc(arc);
			if (reverse == null)
				throw new IllegalStateException(this + " cannot turn around on the one-way arc " + arc.getValue());
			reversed.add(reverse);
		}
		if (newHead == null)
			throw new IllegalStateException(this + " cannot turn around here");
		shouldTurnAroundBeforeMovement = false;
		List<Graph<N, A>.Arc> behind = reversed.isEmpty() ? reversed : new ArrayList<>(reversed.subList(1, reversed.size()));
		if (newHead.getArc() == null && !reversed.isEmpty())
			behind = reversed;
		jumpTo(newHead, behind);
	}

	/** Runs the change of movement now. */
	protected void tryExecuteCommand(Runnable command, Command.Type type) {
		command.run();
	}

	// ---- other agents

	public LongAgent<?, ?> getAheadAgent() {
		return aheadAgent;
	}

	public void setAheadAgent(LongAgent<?, ?> aheadAgent) {
		this.aheadAgent = aheadAgent;
	}

	public LongAgent<?, ?> getBehindAgent() {
		return behindAgent;
	}

	public void setBehindAgent(LongAgent<?, ?> behindAgent) {
		this.behindAgent = behindAgent;
	}

	public void removeAdjacentAgent(LongAgent<?, ?> agent) {
		adjacentAgents.values().forEach(list -> list.remove(agent));
	}

	/** An agent ahead holds this one back. */
	public boolean isAheadAgentBlockingMovement() {
		return aheadAgent != null && !aheadAgentNotBlockingPath;
	}

	@Override
	public void onOtherAgentReached(GraphAgent<N, A> otherAgent, boolean isMovingInSameDirection) {
		onCollidedWithOtherAgent(otherAgent, isMovingInSameDirection);
	}

	public void onCollidedWithOtherAgent(GraphAgent<N, A> otherAgent, boolean isMovingInSameDirection) {
	}
}
