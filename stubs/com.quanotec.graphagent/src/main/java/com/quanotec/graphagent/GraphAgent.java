// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.engine.Engine;
import com.quanotec.engine.Event;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Predicate;

/**
 * An agent that moves along paths of a graph at its velocity (arc length per unit of model time).
 * It is at a node or at an offset along an arc; between events the offset grows with the
 * velocity. Events come when it reaches the end of an arc, a callback position, or its
 * destination. Before it enters an arc it asks {@link #allowEnterArc}; refused, it waits at the
 * node until its velocity is set again.
 */
public class GraphAgent<N extends AgentGraphNode, A extends AgentGraphArc> {

	private static final double EPS = 1e-9;

	protected final Engine engine;
	private GraphEnvironment<N, A, ?> graphEnvironment;
	private AgentGraphPath<N, A> graphPath;
	/** Index in the path of the arc the agent is on, or of the next arc while at a node. */
	private int arcIndex;
	private Graph<N, A>.Node currentNode;
	private Graph<N, A>.Arc currentArc;
	private double offset;
	private double offsetTime;
	private double velocity;
	private double traveled;
	private Event nextEvent;
	/** The agent this one will meet at the next event (when collisions are tracked), and whether it moves the same way. */
	private GraphAgent<?, ?> meeting;
	private boolean meetingSameDirection;
	private CompletableFuture<Void> movement = CompletableFuture.completedFuture(null);

	public GraphAgent(Engine engine) {
		this.engine = engine;
	}

	public Engine engine() {
		return engine;
	}

	public double time() {
		return engine.time();
	}

	public GraphEnvironment<N, A, ?> getGraphEnvironment() {
		return graphEnvironment;
	}

	public void setGraphEnvironment(GraphEnvironment<N, A, ?> graphEnvironment) {
		if (this.graphEnvironment != null)
			this.graphEnvironment.removeAgentInternal(this);
		this.graphEnvironment = graphEnvironment;
		if (graphEnvironment != null)
			graphEnvironment.addAgentInternal(this);
	}

	/** Takes the agent off the graph and out of its environment. */
	public void removeFromGraphEnvironment() {
		cancelMovingInternal();
		leave();
		setGraphEnvironment(null);
	}

	/** What the environment weighs paths for: the agent itself. */
	protected Object getWeightKey() {
		return this;
	}

	// ---- where it is

	public boolean isInGraph() {
		return currentNode != null || currentArc != null;
	}

	public boolean isAtNode() {
		return currentNode != null;
	}

	public Graph<N, A>.Node getCurrentNode() {
		return currentNode;
	}

	public Graph<N, A>.Arc getCurrentArc() {
		return currentArc;
	}

	/** Offset along the current arc now. */
	public double getCurrentArcAbsOffset() {
		if (currentArc == null)
			return 0;
		return Math.min(GeometricGraphPosition.length(currentArc.getValue()), offset + velocity * (time() - offsetTime));
	}

	public double getCurrentAnimationArcAbsOffset() {
		return getCurrentArcAbsOffset();
	}

	public GeometricGraphPosition<N, A> getCurrentPosition() {
		return currentNode != null ? GeometricGraphPosition.of(currentNode)
				: currentArc != null ? GeometricGraphPosition.of(currentArc, getCurrentArcAbsOffset()) : null;
	}

	public Point getCurrentAnimationPoint() {
		GeometricGraphPosition<N, A> position = getCurrentPosition();
		return position == null ? null : position.getPoint();
	}

	public double getCurrentAnimationHeading() {
		if (currentArc == null)
			return 0;
		var polyline = ((GeometricGraphArc) currentArc.getValue()).getPolyline();
		return polyline.getSegments().get(polyline.getPointAndSegmentIndexByAbsoluteOffset(getCurrentArcAbsOffset()).second)
				.getHeading();
	}

	public double getVelocity() {
		return velocity;
	}

	public boolean hasPath() {
		return graphPath != null;
	}

	public AgentGraphPath<N, A> getGraphPath() {
		return graphPath;
	}

	public boolean isMoving() {
		return graphPath != null && velocity > EPS;
	}

	/** Puts the agent at the position, without a path and without moving. */
	public void jumpTo(GeometricGraphPosition<N, A> position) {
		cancelMovingInternal();
		leave();
		if (position.getNode() != null) {
			currentNode = position.getNode();
		} else {
			currentArc = position.getArc();
			arcValue(currentArc).addAgent(this);
			offset = position.getArcAbsOffset();
			offsetTime = time();
		}
	}

	public void jumpTo(N node) {
		jumpTo(GeometricGraphPosition.of(graphEnvironment.getGraph().getNode(node)));
	}

	private void leave() {
		if (currentArc != null)
			arcValue(currentArc).removeAgent(this);
		currentArc = null;
		currentNode = null;
	}

	private AgentGraphArc arcValue(Graph<N, A>.Arc arc) {
		return (AgentGraphArc) arc.getValue();
	}

	// ---- moving

	public CompletionStage<Void> moveTo(GeometricGraphPosition<N, A> destPosition, double velocity) {
		return moveAlongFoundPath(List.of(destPosition), velocity);
	}

	public CompletionStage<Void> moveTo(N node, double velocity) {
		return moveTo(GeometricGraphPosition.of(graphEnvironment.getGraph().getNode(node)), velocity);
	}

	/** Moves to the nearest node (by path weight) that matches. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CompletionStage<Void> moveTo(Predicate<Graph.Node> indicator, double velocity) {
		return moveAlongFoundPath(graphEnvironment.getGraph().getNodes().stream().filter(n -> indicator.test(n))
				.map(n -> GeometricGraphPosition.<N, A>of(n)).toList(), velocity);
	}

	/** Moves to the nearest of the positions (by path weight). */
	public CompletionStage<Void> moveToClosest(List<GeometricGraphPosition<N, A>> destPositions, double velocity) {
		return moveAlongFoundPath(destPositions, velocity);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CompletionStage<Void> moveAlongFoundPath(List<GeometricGraphPosition<N, A>> destPositions, double velocity) {
		GeometricGraphPosition<N, A> source = getCurrentPosition();
		AgentGraphPath<N, A> path = destPositions.stream()
				.map(d -> ((GraphEnvironment) graphEnvironment).getShortestPath(source, d, getWeightKey()))
				.filter(p -> p != null).map(p -> (AgentGraphPath<N, A>) p)
				.min(Comparator.comparingDouble(AgentGraphPath::getWeight)).orElse(null);
		if (path == null) {
			cancelMovingInternal();
			onPathNotFound(destPositions);
			return movement;
		}
		return moveAlongPath(path, velocity);
	}

	public CompletionStage<Void> moveAlongPath(AgentGraphPath<N, A> path, double velocity) {
		cancelMovingInternal();
		movement = new CompletableFuture<>();
		GeometricGraphPosition<N, A> source = path.getSourcePosition();
		List<Graph<N, A>.Arc> arcs = path.getArcs();
		// the agent starts where the path begins: off any other arc, at the node its first arc
		// leaves, entering that arc (at the source's offset, if the path begins inside it) as it
		// enters every arc
		if (!arcs.isEmpty() && !arcs.getFirst().equals(currentArc)) {
			if (currentArc != null)
				headExitingArc(currentArc);
			leave();
			currentNode = arcs.getFirst().getSource();
			if (source != null && arcs.getFirst().equals(source.getArc()) && !source.isArcBeginPosition())
				enterArc(arcs.getFirst(), source.getArcAbsOffset());
		} else if (arcs.isEmpty() && source != null && source.getNode() != null && !source.getNode().equals(currentNode)) {
			leave();
			currentNode = source.getNode();
		}
		setCurrentPathInternal(path);
		startMovingAlongPath(velocity);
		return movement;
	}

	protected void setCurrentPathInternal(AgentGraphPath<N, A> path) {
		graphPath = path;
		arcIndex = 0;
	}

	protected void eraseCurrentPathInternal() {
		graphPath = null;
	}

	protected void startMovingAlongPath(double velocity) {
		setVelocityInternal(velocity);
	}

	public void setVelocity(double velocity) {
		setVelocityInternal(velocity);
	}

	protected void setVelocityInternal(double newVelocity) {
		updateOffset();
		velocity = Math.max(0, newVelocity);
		step();
		replanOthers(currentArc);
	}

	public void cancelMoving() {
		cancelMovingInternal();
	}

	protected void cancelMovingInternal() {
		updateOffset();
		cancelEvent();
		eraseCurrentPathInternal();
		velocity = 0;
		movement.complete(null);
	}

	public void onDestinationReached(GeometricGraphPosition<N, A> destPosition) {
		cancelEvent();
		eraseCurrentPathInternal();
		setVelocityInternal(0);
		movement.complete(null);
	}

	public void onPathNotFound(List<GeometricGraphPosition<N, A>> possibleDestinationPositions) {
		throw new IllegalStateException("No path from " + getCurrentPosition() + " to " + possibleDestinationPositions);
	}

	// ---- hooks

	/** Asked before the agent enters an arc; false keeps it waiting at the node. */
	public boolean allowEnterArc(Graph<N, A>.Arc arc) {
		return true;
	}

	public void afterEnteredArc(Graph<N, A>.Arc arc) {
	}

	public void beforeExitedArc(Graph<N, A>.Arc arc) {
	}

	public void afterEnteredNode(Graph<N, A>.Node node) {
	}

	public void onCallbackPositionReached(GeometricGraphPosition<N, A> position, boolean isAgentCallback) {
	}

	/** The agent caught up with (or, the other way, met) another agent on its arc. */
	public void onOtherAgentReached(GraphAgent<N, A> otherAgent, boolean isMovingInSameDirection) {
	}

	/** The agent (its head, for a long agent) is leaving the arc. */
	void headExitingArc(Graph<N, A>.Arc arc) {
		beforeExitedArc(arc);
	}

	/** The agent (its head, for a long agent) entered the arc. */
	void headEnteredArc(Graph<N, A>.Arc arc) {
		afterEnteredArc(arc);
	}

	/** Distance along the path (from where the agent is now) to a point where a subclass has work; infinite if none. */
	double distanceToNextInternalEvent() {
		return Double.POSITIVE_INFINITY;
	}

	/** Called when the agent has moved the distance that {@link #distanceToNextInternalEvent()} gave. */
	void onInternalEvent() {
	}

	/** Distance the agent has moved along arcs. */
	double traveledDistance() {
		return traveled + (currentArc != null ? getCurrentArcAbsOffset() - offset : 0);
	}

	// ---- stepping

	private void updateOffset() {
		if (currentArc != null) {
			double now = getCurrentArcAbsOffset();
			traveled += now - offset;
			offset = now;
		}
		offsetTime = time();
	}

	private void cancelEvent() {
		if (nextEvent != null) {
			nextEvent.cancel();
			nextEvent = null;
		}
	}

	/** Plans the next event of the movement along the path. */
	private void step() {
		cancelEvent();
		if (graphPath == null)
			return;
		List<Graph<N, A>.Arc> arcs = graphPath.getArcs();
		if (currentNode != null) {
			if (arcIndex >= arcs.size()) {
				onDestinationReached(graphPath.getDestPosition());
				return;
			}
			if (velocity <= EPS)
				return;
			Graph<N, A>.Arc next = arcs.get(arcIndex);
			if (!allowEnterArc(next))
				return;
			enterArc(next, 0);
			if (currentArc != next || graphPath == null)
				return;
		}
		if (currentArc == null)
			return;
		double target = targetOffset();
		if (offset >= target - EPS && onDestinationArc()) {
			onDestinationReached(graphPath.getDestPosition());
			return;
		}
		if (velocity <= EPS)
			return;
		double distance = target - offset;
		double callback = nextCallbackOffset();
		distance = Math.min(distance, Math.min(callback - offset, distanceToNextInternalEvent()));
		distance = Math.min(distance, distanceToMeeting());
		nextEvent = engine.scheduleRelative(Math.max(0, distance) / velocity, this::onStepReached);
	}

	private void enterArc(Graph<N, A>.Arc arc, double at) {
		currentNode = null;
		currentArc = arc;
		offset = at;
		offsetTime = time();
		arcValue(arc).addAgent(this);
		replanOthers(arc);
		headEnteredArc(arc);
	}

	/** Distance to the nearest agent ahead on the arc that is slower, or coming the other way on its reverse. */
	private double distanceToMeeting() {
		meeting = null;
		if (graphEnvironment == null || !graphEnvironment.collisionsTrackingEnabled)
			return Double.POSITIVE_INFINITY;
		double best = Double.POSITIVE_INFINITY;
		AgentGraphArc reverse = arcValue(currentArc).getReverseArc();
		for (boolean same : new boolean[] { true, false }) {
			List<GraphAgent<?, ?>> others = same ? arcValue(currentArc).getAgents() : reverse == null ? List.of() : reverse.getAgents();
			for (GraphAgent<?, ?> other : others) {
				double closing = same ? velocity - other.velocity : velocity + other.velocity;
				double gap = gapTo(other, same);
				if (other != this && gap > 1e-6 && closing > EPS && gap * velocity / closing < best) {
					best = gap * velocity / closing;
					meeting = other;
					meetingSameDirection = same;
				}
			}
		}
		return best;
	}

	/** How far ahead of this agent the other is along the current arc (on the reverse arc, seen from this one). */
	private double gapTo(GraphAgent<?, ?> other, boolean sameArc) {
		double at = other.getCurrentArcAbsOffset();
		return (sameArc ? at : GeometricGraphPosition.length(currentArc.getValue()) - at) - offset;
	}

	/** The other agents on the arc and on its reverse plan their movement again. */
	private void replanOthers(Graph<N, A>.Arc arc) {
		if (arc == null || graphEnvironment == null || !graphEnvironment.collisionsTrackingEnabled)
			return;
		AgentGraphArc reverse = arcValue(arc).getReverseArc();
		List<GraphAgent<?, ?>> others = new ArrayList<>(arcValue(arc).getAgents());
		if (reverse != null)
			others.addAll(reverse.getAgents());
		for (GraphAgent<?, ?> other : others)
			if (other != this && other.currentArc != null && other.graphPath != null && other.nextEvent != null) {
				other.updateOffset();
				other.step();
			}
	}

	@SuppressWarnings("unchecked")
	private GraphAgent<N, A> cast(GraphAgent<?, ?> other) {
		return (GraphAgent<N, A>) other;
	}

	/** Where the agent leaves the current arc: the destination offset on the last arc, else its end. */
	private double targetOffset() {
		if (onDestinationArc())
			return graphPath.getDestPosition().getArcAbsOffset();
		return GeometricGraphPosition.length(currentArc.getValue());
	}

	/** On the last arc of the path, where the destination lies (one given on the arc after lies at its end). */
	private boolean onDestinationArc() {
		List<Graph<N, A>.Arc> arcs = graphPath.getArcs();
		return arcIndex == arcs.size() - 1 && graphPath.getDestPosition() != null
				&& arcs.get(arcIndex).equals(graphPath.getDestPosition().getArc());
	}

	private double nextCallbackOffset() {
		if (graphEnvironment == null || !graphEnvironment.callbackPositionsEnabled)
			return Double.POSITIVE_INFINITY;
		return arcValue(currentArc).getCallbackPositions().stream().mapToDouble(GeometricGraphPosition::getArcAbsOffset)
				.filter(o -> o > offset + EPS).min().orElse(Double.POSITIVE_INFINITY);
	}

	@SuppressWarnings("unchecked")
	private void onStepReached() {
		nextEvent = null;
		double before = offset;
		updateOffset();
		if (distanceToNextInternalEvent() <= EPS)
			onInternalEvent();
		GraphAgent<?, ?> other = meeting;
		if (other != null && currentArc != null && Math.abs(gapTo(other, meetingSameDirection)) <= 1e-6) {
			meeting = null;
			onOtherAgentReached(cast(other), meetingSameDirection);
		}
		if (graphPath == null || currentArc == null)
			return;
		if (graphEnvironment != null && graphEnvironment.callbackPositionsEnabled)
			for (GeometricGraphPosition<?, ?> position : List.copyOf(arcValue(currentArc).getCallbackPositions()))
				if (position.getArcAbsOffset() > before + EPS && position.getArcAbsOffset() <= offset + EPS) {
					onCallbackPositionReached((GeometricGraphPosition<N, A>) position, false);
					arcValue(currentArc).onAgentReachedPosition(this, position);
				}
		if (graphPath == null || currentArc == null)
			return;
		List<Graph<N, A>.Arc> arcs = graphPath.getArcs();
		double target = targetOffset();
		if (offset >= target - 1e-7) {
			offset = target;
			if (onDestinationArc()) {
				onDestinationReached(graphPath.getDestPosition());
				return;
			}
			Graph<N, A>.Arc arc = currentArc;
			headExitingArc(arc);
			arcValue(arc).removeAgent(this);
			currentArc = null;
			currentNode = arc.getDest();
			replanOthers(arc);
			arcIndex++;
			afterEnteredNode(currentNode);
			if (graphPath == null || currentNode == null)
				return;
		}
		step();
	}
}
