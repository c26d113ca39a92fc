/*
 * Moves a train over the rail graph and reserves track by booking arcs for its train.
 * startMovingAlongPath books every arc of the path at once. If any path arc reports booked, it
 * instead places the agent in the environment's waiting set. When the tail leaves an arc, it
 * unbooks that arc and schedules a retry for every waiting train. Speed is its own velocity scaled
 * by the lowest road quality among occupied arcs and capped by their lowest maximum speed. The
 * speed is recalculated in a zero-delay event whenever the head enters an arc or the tail leaves a
 * node. Registered arrival handlers run after the base class has handled the destination.
 */
package com.quanotec.minetwin.core;

import com.quanotec.engine.Engine;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.Command;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgentComparators;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.List;

public class TrainLongAgent extends LongAgent<RailNode, RailGraphArc> {

	private MineTrain train;
	/**
	 * Run in registration order each time the destination is reached; the list is never cleared
	 * here.
	 */
	private List<Runnable> arrivedToDestinationHanders = new ArrayList<>();
	private double velocity;

	public TrainLongAgent(Engine engine, MineTrain train) {
		super(engine);
		this.train = train;
	}

	@Override
	public TrainsEnvironment getGraphEnvironment() {
		return (TrainsEnvironment) super.getGraphEnvironment();
	}

	public MineTrain getTrain() {
		return train;
	}

	@Override
	protected void startMovingAlongPath(double velocity) {
		// Stored so that a later retry from beforeTailExitedArc can restart with the same
		// velocity.
		this.velocity = velocity;
		// A single arc that reports booked for this train blocks the whole start; nothing is
		// booked in that case.
		boolean isBooked = getGraphPath().getArcs().stream().anyMatch(a -> a.getValue().isBooked(train));
		if (isBooked) {
			getGraphEnvironment().addTrainWaitingForPath(this);
		} else {
			// Every arc of the path is booked before moving, and the train leaves the waiting set,
			// so it is not retried again.
			getGraphPath().getArcs().forEach(arc -> arc.getValue().book(train));
			if (getGraphEnvironment().trainsWaitingForPaths().contains(this)) {
				getGraphEnvironment().removeTrainWaitingForPath(this);
			}
			super.startMovingAlongPath(this.velocity);
		}
	}

	public void beforeTailExitedArc(Graph<RailNode, RailGraphArc>.Arc arc) {
		// Unbooking happens before any waiting train is retried, so a retry can see this arc as
		// free.
		arc.getValue().unbook(train);
		super.beforeExitedArc(arc);
		if (getGraphEnvironment() != null) {
			// Each waiting train retries in its own zero-delay event that carries
			// Model.MAX_EVENT_SEQUENCE, in the order the trains started waiting; a train that
			// still finds a booked arc simply stays in the set.
			getGraphEnvironment().trainsWaitingForPaths().forEach(t -> engine().scheduleRelative(0,
					com.quanotec.engine.Model.MAX_EVENT_SEQUENCE, () -> (t).startMovingAlongPath((t).velocity)));
		}
	}

	@Override
	public void afterEnteredArc(Graph<RailNode, RailGraphArc>.Arc arc) {
		arc.getValue().book(train);
		super.afterEnteredArc(arc);
		if (isMoving()) {
			double velocity = getVelocity();
			double newVelocity = velocity;
			if (!Compare.equalTo(velocity, newVelocity)) {
				setVelocity(newVelocity);
			}
		}
	}

	@Override
	public void afterHeadEnteredArc(Graph<RailNode, RailGraphArc>.Arc arc) {
		super.afterHeadEnteredArc(arc);
		recalculateSpeed();
	}

	@Override
	public void beforeTailExitedNode(Graph<RailNode, RailGraphArc>.Node node) {
		super.beforeTailExitedNode(node);
		recalculateSpeed();
	}

	public void recalculateSpeed() {
		// Deferred by a zero-delay event; e.g. own velocity 10, road qualities 0.8 and 0.5, max
		// speeds 6 and 8: 10 × 0.5 = 5, min(5, 6) = 5.
		engine.scheduleRelative(0, () -> {
			// limited by the slowest of the currently occupied arcs
			double maxArcsSpeed = occupiedArcs.stream().mapToDouble(a -> a.getValue().getMaxSpeedTransport()).min()
					.orElseGet(() -> Double.POSITIVE_INFINITY);
			double newVelocity = ownVelocity * getSpeedRatio();
			newVelocity = Math.min(newVelocity, maxArcsSpeed);
			// Applied only when the value differs from the current velocity and the agent is
			// moving along a path.
			if (!Compare.equalTo(getVelocity(), newVelocity) && isMoving() && hasPath()) {
				setRecalculatedVelocity(newVelocity);
			}
		});
	}

	@Override
	protected void setVelocityInternal(double newVelocity) {
		super.setVelocityInternal(newVelocity);
		// Setting the unconstrained own velocity triggers a recalculation, so road quality and arc
		// speed limits are applied again.
		if (Compare.equalTo(newVelocity, ownVelocity)) {
			recalculateSpeed();
		}
	}

	public double getSpeedRatio() {
		// With no occupied arcs the ratio is 1, so the own velocity is used unscaled.
		return occupiedArcs.stream().mapToDouble(a -> a.getValue().getRoadQuality()).min().orElseGet(() -> 1);
	}

	public void setRecalculatedVelocity(double newVelocity) {
		// When the new speed is below that of the agent ahead that is not blocking the path, the
		// two are unlinked on both sides, so this train no longer follows it.
		if (aheadAgent != null && aheadAgentNotBlockingPath
				&& GraphAgentComparators.compareVelocity().lessThan(newVelocity, aheadAgent.getVelocity())) {
			if (this.equals(aheadAgent.getBehindAgent()))
				((TrainLongAgent) aheadAgent).setBehindAgent(null);
			aheadAgent.removeAdjacentAgent(this);
			setAheadAgent(null);
		}
		if (!isAheadAgentBlockingMovement()) {
			// Calls the superclass setter directly, which skips the override above and so avoids
			// scheduling another recalculation.
			tryExecuteCommand(() -> super.setVelocityInternal(newVelocity), Command.Type.SET_VELOCITY);
		}
	}

	@Override
	public void onDestinationReached(GeometricGraphPosition<RailNode, RailGraphArc> destPosition) {
		super.onDestinationReached(destPosition);
		arrivedToDestinationHanders.forEach(Runnable::run);
	}

	public void addArrivedToDestinationHander(Runnable handler) {
		arrivedToDestinationHanders.add(handler);
	}

	@Override
	protected void turnAroundInternal() {
		// Every occupied arc is released before the base class turns the agent around.
		occupiedArcs.forEach(a -> a.getValue().unbook(train));
		super.turnAroundInternal();
	}

	@Override
	public String toString() {
		return train.getName();
	}
}
