/*
 * Extends the generic graph agent with the traffic rules of mine vehicles on a road graph. Speed
 * requests go through setVelocity, which remembers the agent's own wanted speed in
 * lastAssignedVelocity; the speed actually applied may be lower, for example while following a
 * slower agent through the aheadAgent/behindAgent links, while stopped to overtake or while
 * blocked by a stopped agent, waiting for a busy arc (passby), or waiting out a node delay. When
 * acceleration is simulated, requests only set a target, and recalculateAccelaration, fed with an
 * obstacle record, moves the real velocity toward it step by step. Travel time, passby waiting
 * time and distance traveled are accumulated as open intervals that are closed on each state
 * change, and listener lists report each event.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.engine.Engine;
import com.quanotec.engine.Event;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.graph.Graph.Arc;
import com.quanotec.graph.Graph.Node;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.graphagent.GraphAgentComparators;
import com.quanotec.graphagent.GraphEnvironment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Velocities held here are in arc-scaled units; dividing by getSpeedFactor(), the speed factor of
 * the last entered arc (1 before any arc), gives the plain velocity passed to the velocity
 * handlers and used by the acceleration formulas.
 */
public class MineGraphAgent extends GraphAgent<RoadNode, RoadGraphArc> {
	
	/**
	 * In this class only DO_NOT_SIMULATE is told apart from the other values: any other rule,
	 * combined with passbyRequired, turns on acceleration simulation.
	 */
	public enum AccelerationRule {
		 DO_NOT_SIMULATE,
		 CONSTANT,
		 RIMPULL_BASED
	}
	
	//Listeners
	private List<Runnable> arrivedToDestinationHanders =  new ArrayList<Runnable>();
	private List<Runnable> afterMovingStartedHandlers = new ArrayList<Runnable>();
	private List<Consumer<Double>> velocityChangedHandlers = new ArrayList<Consumer<Double>>();
	private List<Consumer<Double>> preferredVelocityChangedHandlers = new ArrayList<Consumer<Double>>();
	private List<Consumer<Arc>> afterEnteredArcHandlers = new ArrayList<Consumer<Arc>>();
	private List<Consumer<Arc>> beforeExitedArcHandlers = new ArrayList<Consumer<Arc>>();
	private List<Consumer<Node>> afterEnteredNodeHandlers = new ArrayList<Consumer<Node>>();
	private List<Consumer<GeometricGraphPosition<RoadNode, RoadGraphArc>>> callbackPositionReachedHandlers = new ArrayList<Consumer<GeometricGraphPosition<RoadNode, RoadGraphArc>>>();
	/**
	 * When set, it replaces the inherited handling of a failed path search; see onPathNotFound.
	 */
	private Consumer<List<GeometricGraphPosition<RoadNode, RoadGraphArc>>> pathNotFoundHandler;
	
	
	
	private MineRoadsEnvironment mineTrasportEnvironment;
	private MobileEquipment equipment;
	
	// Infrastructure passby
	private boolean passbyRequired;
	/**
	 * Set by enterNextArc when a passby wait ends, so that the next allowEnterArc call for this
	 * arc passes once and clears it.
	 */
	private RoadGraphArc allowedArc; // as arrived from waiting passby;
	private double passbyWaitingTime;
	/**
	 * The speed the agent itself asked for, kept apart from the applied velocity so it can return
	 * to it after following, overtaking, node delays or passby waits.
	 */
	private double lastAssignedVelocity;
	private double currentPassbyWaitingStartedTime;
    private double travelingTime;
    private double currentTravelStartedTime;
    
	/**
	 * Agents found on the waited arc and its reverse arc when the wait started; handed to
	 * onPassbyFinshed and cleared afterwards.
	 */
	private List<GraphAgent<RoadNode, RoadGraphArc>> passbyWaitingForAgents;
	
	private boolean isDelayingAtNode;
    private Event nodeDelayEndEvent;
    
    private boolean isCurrentlyWaitingPassby;
    private double passbyWaitingLastResetTime;
    
    private boolean isCurrentlyTraveling;
    private double travelingLastResetTime;
    
    private double lastDistanceTraveledUpdateTime;
	private double distanceTraveled;
	
	private Arc lastArc;
	private AgentGraphPath<RoadNode, RoadGraphArc> lastPath;

	// Mobile transport passby
	private List<Runnable> passbyStartedListeners = new ArrayList<>();
	private List<Runnable> passbyFinishedListeners = new ArrayList<>();
	
	private List<Runnable> overtakingStartedListeners = new ArrayList<>();
	private List<Runnable> overtakingFinishedListeners = new ArrayList<>();
	private List<Consumer<MobileEquipment>> wayUnblockWaitingStartedListeners = new ArrayList<>();
	private List<Runnable> wayUnblockWaitingFinishedListeners = new ArrayList<>();
	
	/**
	 * Agents that stopped behind this one on an arc where stopped overtaking is not allowed; they
	 * are released when this agent starts moving again.
	 */
	private List<MineGraphAgent> behindBlockedAgents = new ArrayList<>();
	/**
	 * Set while this agent is held in the other agent's behindBlockedAgents list; while it is set,
	 * tryOvertake refuses to start another overtake.
	 */
	private MineGraphAgent aheadBlockingAgent;
	
	/**
	 * aheadAgent and behindAgent form a doubly linked convoy: when A.aheadAgent is B,
	 * B.behindAgent must be A, and releaseAheadAgent checks this.
	 */
	private MineGraphAgent aheadAgent;
	private MineGraphAgent behindAgent;
	
	/**
	 * Simulation time at which the last timed overtake ended; tryOvertake refuses a new one at the
	 * same instant. The start value -1 lets the first overtake through.
	 */
	private double lastOvertakenTime = -1;
	private boolean isOvertaking = false;
	
	// -------------- Acceleration / Deceleration ----------------- //

	private GeometricGraphPath<RoadNode, RoadGraphArc> attentionPath;
	/**
	 * The attention path is cached and rebuilt at most once per simulation time unless the path
	 * changes; -1 forces the first build.
	 */
	private double lastTimeAttentionPathCalculated = -1;
	private double preferredVelocity;
	/**
	 * Maps a velocity difference, as a fraction of maxVelocity, to a fraction of the maximum
	 * acceleration or deceleration; filled by initAccelerationFunction.
	 */
	private PiecewiseFunction accelerationFunction = new PiecewiseFunction();
	/**
	 * Raised on each path set or erase so that getAttentionPath rebuilds from scratch instead of
	 * shifting the previous attention path.
	 */
	private boolean isPathChangedAfterAccelerationCalculation = true;
	
	private AccelerationRule accelerationRule = AccelerationRule.DO_NOT_SIMULATE;
	private Supplier<Double> maxVelocity;
	/**
	 * Gap kept to an agent ahead even when stopped; used by the ahead-obstacle difference and the
	 * intersection crossing time.
	 */
	private double safeDistanceArZeroSpeed = 50;
	/**
	 * Length, in scaled arc length, of the path stretch ahead that getAttentionPath covers.
	 */
	private double attentionDistance = 100; 
	private Supplier<Double> maxDeceleration = () -> 0D;
	private Supplier<Double> maxAcceleration = () -> 0D;
	private double lastAcceleration;
	private double lastAccelerationSpeedFactor;
	/**
	 * Lower bound on a simulated velocity as a fraction of the preferred velocity: with a
	 * preferred velocity of 20 the agent never brakes below 0.2 through setAcceleration.
	 */
	private final double MIN_VELOCITY_RATIO = 0.01D;
	/**
	 * A new velocity whose ratio to the preferred velocity lies above 1 minus this value (0.999)
	 * snaps to the preferred velocity.
	 */
	private final double VELOCITY_ROUNDING_COEFF = 0.001;
	
	/**
	 * When set, it overrides the engine position for the animation getters.
	 */
	private GeometricGraphPosition<RoadNode, RoadGraphArc> visualizationPosition;
	
	/**
	 * Distance traveled when the attention path was last built; the difference to the current
	 * distance drives the cheap shift of the attention path.
	 */
	private double lastTimeAttentionDistanceTraveled;
	
	/**
	 * The table is symmetric around zero: a difference of 0.04 of maxVelocity maps to 0.15, 0.08
	 * to 0.6, 0.2 to 0.97, and 0.3 or more to 1, with matching negative values down to -1 for
	 * braking.
	 */
	private void initAccelerationFunction() {
		accelerationFunction = new PiecewiseFunction(List.of(
				Pair.of(Double.NEGATIVE_INFINITY, -1D),
                Pair.of(-0.3, -1D),
                Pair.of(-0.2, -0.97D),
                Pair.of(-0.14, -0.9D),
                Pair.of(-0.08, -0.6D),
                Pair.of(-0.06, -0.3D),
                Pair.of(-0.04, -0.15D),
                Pair.of(0D, 0D),
                Pair.of(0.04, 0.15D),
                Pair.of(0.06, 0.3D),
                Pair.of(0.08, 0.6D),
                Pair.of(0.14, 0.9D),
                Pair.of(0.2, 0.97D),
                Pair.of(0.3, 1D)));
	}
	
	public MineGraphAgent(Engine engine) {
		super(engine);
	}
	
	
	public void setEquipment(MobileEquipment equipment) {
		this.equipment = equipment;
	}
	
	public void setPassbyRequired(boolean passbyRequired) {
		this.passbyRequired = passbyRequired;
	}
	
	/**
	 * Also rebuilds the acceleration table. maxVelocity has no default, so it must be set before
	 * recalculateAccelaration or setAcceleration run.
	 */
	public void setAccelerationParameters(AccelerationRule accelerationRule,
			final Supplier<Double> maxVelocity, 
			final double safeDistanceArZeroSpeed, 
			final double attentionDistance, 
			final Supplier<Double> maxAcceleration, 
			Supplier<Double> maxDeceleration) {
		this.accelerationRule = accelerationRule;
		this.maxVelocity = maxVelocity;
		this.safeDistanceArZeroSpeed = safeDistanceArZeroSpeed;
		this.attentionDistance = attentionDistance;
		this.maxAcceleration = maxAcceleration;
		this.maxDeceleration = maxDeceleration;
		initAccelerationFunction();
	}
	
	/**
	 * Acceleration is simulated only for agents that take part in passby and have a rule other
	 * than DO_NOT_SIMULATE; everyone else changes velocity at once.
	 */
	public boolean isSimulateAcceleration() {
		if(isPassbyRequired() && accelerationRule != AccelerationRule.DO_NOT_SIMULATE) {
			return true;
		}
		return false;
	}
	
	public MobileEquipment getEquipment() {
		return equipment;
	}
	
	/**
	 * Closes the travel interval before the inherited handling runs, then stops the simulated
	 * velocity, breaks the link to any agent ahead, and, when the stop is at a node, frees the
	 * follower so it resumes its own assigned speed before the arrival handlers run.
	 */
	@Override
	public void onDestinationReached(GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition) {
		onTravelFinishedInternal();
		super.onDestinationReached(destPosition);
		if(isSimulateAcceleration()) {
			setMineAgentVelocityInternal(0);
        }
		releaseAheadAgent();
		if (isAtNode() && behindAgent != null) {
			MineGraphAgent behindBuf = behindAgent;
			behindBuf.releaseAheadAgent();
			behindBuf.setVelocity(behindBuf.lastAssignedVelocity);
		}
		arrivedToDestinationHanders.forEach(Runnable::run);
	}

	/**
	 * Any new path makes the cached attention path stale. The distance update runs so the interval
	 * so far is counted at the old velocity and arc.
	 */
	@Override
	protected void setCurrentPathInternal(AgentGraphPath<RoadNode, RoadGraphArc> path) {
		isPathChangedAfterAccelerationCalculation = true;
		super.setCurrentPathInternal(path);
		this.lastPath = path;
		tryUpdateDistanceTraveled();
	}
	
	@Override
	protected void eraseCurrentPathInternal() {
		isPathChangedAfterAccelerationCalculation = true;
		super.eraseCurrentPathInternal();
	}
	/**
	 * Returns the speed the agent asked for, not the possibly limited applied velocity.
	 */
	public double getOwnVelocity() {
		return lastAssignedVelocity;
	}

	public double getPassbyPriority() {
		return 0.0d;
	}
	
	public boolean isPassbyRequired() {
		return passbyRequired;
	}
	
	@Override
	protected void startMovingAlongPath(double velocity) {
		super.startMovingAlongPath(velocity);
		afterMovingStartedHandlers.forEach(Runnable::run);
	}
	
	/**
	 * The inherited movement code applies speeds through this method; with simulation it only
	 * records the target for setAcceleration, and without it the velocity is applied at once
	 * through setMineAgentVelocityInternal.
	 */
	@Override
	protected void setVelocityInternal(double newVelocity) {
		preferredVelocityChangedHandlers.forEach(h->h.accept(newVelocity/getSpeedFactor()));
		if(isSimulateAcceleration()) {
			preferredVelocity = newVelocity;
		} else {
			setMineAgentVelocityInternal(newVelocity);
		}
	}
	/**
	 * Applies a velocity and keeps the convoy and blocked agents in step. Example: asked for 12
	 * while the agent ahead moves at 8, it drives at 8 and stays linked; asked for 5, it drives at
	 * 5 and leaves the convoy.
	 */
	protected void setMineAgentVelocityInternal(double newVelocity) {
		boolean wasMoving = isMoving();
		// Never drive faster than the agent being followed.
		if(aheadAgent != null && GraphAgentComparators.compareVelocity().lessThan(aheadAgent.getVelocity(), newVelocity)) {
			newVelocity = Math.min(newVelocity, aheadAgent.getVelocity());
		}
		// After the cap, the speed can only be below the ahead agent's when the request itself was
		// lower, so the link is dropped and the agent falls back.
		if ((aheadAgent != null) && GraphAgentComparators.compareVelocity().lessThan(newVelocity, aheadAgent.getVelocity())) {
			releaseAheadAgent();
		}
		boolean velocityChanged = !GraphAgentComparators.compareVelocity().equalTo(getVelocity(), newVelocity);
		// Must run before the velocity changes so the elapsed interval is counted at the old
		// velocity.
		tryUpdateDistanceTraveled();
		super.setVelocityInternal(newVelocity);
		if (behindAgent != null && velocityChanged) {
			behindAgent.onAheadAgentVelocityChanged();
		}
		for(Consumer<Double> handler : velocityChangedHandlers) {
			handler.accept(newVelocity/getSpeedFactor());
		}
		// Starting from a stop frees every agent that was waiting behind this one; each resumes
		// its own speed if it still has a path, and its wait-finished listeners run.
		if (!wasMoving && newVelocity > 0 && !behindBlockedAgents.isEmpty()) {
			for (MineGraphAgent behindBlockedAgent : behindBlockedAgents) {
				if (behindBlockedAgent.hasPath()) {
					behindBlockedAgent.isOvertaking = false;
					behindBlockedAgent.setVelocity(behindBlockedAgent.getOwnVelocity());
				}
				behindBlockedAgent.wayUnblockWaitingFinishedListeners.forEach(l -> l.run());
				behindBlockedAgent.aheadBlockingAgent = null;
			}
			behindBlockedAgents.clear();
		}
	}
	
	// Mine transport units movement
	protected void onAheadAgentVelocityChanged() {
		// Without a path there is nothing to follow, so the convoy link is just dropped.
		if (hasPath()) {
			if (aheadAgent != null) {
				// A stopped leader is not followed into a stop: the link is broken and an overtake
				// is tried instead.
				if (GraphAgentComparators.compareVelocity().moreThan(lastAssignedVelocity, 0D)
						&& Compare.equalTo(aheadAgent.getVelocity(), 0D)) {
					MineGraphAgent otherAgent = aheadAgent;
					releaseAheadAgent();
					tryOvertake(otherAgent);
				} else if (GraphAgentComparators.compareVelocity().moreEqualThan(lastAssignedVelocity, aheadAgent.getVelocity())) { 
					double newVelocity = Math.min(lastAssignedVelocity, aheadAgent.getVelocity());
					// super.setVelocity skips this class's setVelocity, so lastAssignedVelocity
					// keeps the agent's own speed for later.
					super.setVelocity(newVelocity);
				} else if (GraphAgentComparators.compareVelocity().lessThan(lastAssignedVelocity, aheadAgent.getVelocity())) {
					releaseAheadAgent();
					super.setVelocity(lastAssignedVelocity);
				}
			} else {
				super.setVelocity(lastAssignedVelocity);
			}
		} else {
			releaseAheadAgent();
		}
	}
	
	/**
	 * Routes the single-argument call through the two-argument form; the afterEnterArc flag is not
	 * read there.
	 */
	@Override
	public void setVelocity(double newVelocity) {
		setVelocity(newVelocity, false);
	}
	
	public void setVelocity(double newVelocity, boolean afterEnterArc) {
		// While the leader sits at the same arc position, only a slowdown is accepted; a speedup
		// is dropped entirely, not even stored.
		if (!isAheadAgentMovingAtSameArc() || newVelocity < getVelocity()) {
			this.lastAssignedVelocity = newVelocity;
			preferredVelocityChangedHandlers.forEach(h->h.accept(newVelocity/getSpeedFactor()));
			if(isSimulateAcceleration()) {
				// When the agent moved onto an arc with another speed factor, the current
				// simulated velocity and acceleration are rescaled: with old factor 1, new factor
				// 0.5 and velocity 10, the velocity becomes 5. A stored factor of 0 means no
				// acceleration step has run yet, so nothing is rescaled.
				if(!GraphAgentComparators.compareDistance().equalTo(lastAccelerationSpeedFactor, getSpeedFactor())) {
					if(lastAccelerationSpeedFactor != 0) {
						lastAcceleration = lastAcceleration / lastAccelerationSpeedFactor * getSpeedFactor();
						setMineAgentVelocityInternal(Math.max(0,getVelocity() / lastAccelerationSpeedFactor * getSpeedFactor()));
						lastAccelerationSpeedFactor = getSpeedFactor();
					}
				}
				preferredVelocity = newVelocity;
			} else {
				super.setVelocity(newVelocity);
			}
		}
	}
	
	/**
	 * Takes one acceleration step. Example: current 5, preferred 8 and acceleration times
	 * ACCELERATION_STEP of 4 give 9, which is capped to 8; a result of 7.995 against a preferred 8
	 * has ratio 0.999375 and snaps to 8.
	 */
	private void setAcceleration(double newAcceleration) {
		double newVelocity = Math.min(
				maxVelocity.get(),
				Math.max(MIN_VELOCITY_RATIO * preferredVelocity,
						Math.max(0, getVelocity()
								+ newAcceleration * MineRoadsEnvironment.ACCELERATION_STEP)));
		// Only acceleration is capped at the preferred velocity, so braking from above it is not
		// cut short.
		if(newAcceleration > 0) {
			newVelocity = Math.min(newVelocity,preferredVelocity);
		}
		// Utils.zidz is given the smaller of the two speeds over the larger, so the ratio is
		// compared from below 1 whichever side the new speed lies on.
		if(Utils.zidz(
				preferredVelocity > newVelocity ? newVelocity:preferredVelocity,
				preferredVelocity > newVelocity ? preferredVelocity : newVelocity
				) > 1 - VELOCITY_ROUNDING_COEFF) {
			newVelocity = preferredVelocity;
		}
		// Recorded so that setVelocity can rescale after an arc change.
		lastAccelerationSpeedFactor = getSpeedFactor();
		if(!GraphAgentComparators.compareVelocity().equalTo(newVelocity, getVelocity())) {
			this.lastAcceleration = newAcceleration;
			// Without a path the step is still counted as an acceleration, but the velocity is not
			// applied.
			if(hasPath()) {
				setMineAgentVelocityInternal(newVelocity);
			}
		} else {
			lastAcceleration = 0D;
		}
	}

	
	/**
	 * Registration with the mine roads environment only happens for that environment type; other
	 * environments leave mineTrasportEnvironment null.
	 */
	@Override
	public void setGraphEnvironment(GraphEnvironment<RoadNode, RoadGraphArc, ?> graphEnvironment) {
		super.setGraphEnvironment(graphEnvironment);
		if (graphEnvironment instanceof MineRoadsEnvironment) {
			MineRoadsEnvironment mineTransportEnvironment = (MineRoadsEnvironment) graphEnvironment;
			this.mineTrasportEnvironment = mineTransportEnvironment;
			mineTrasportEnvironment.addMineTransportUnit(this);
		}
	}
	
	public void onCallbackPositionReached(GeometricGraphPosition<RoadNode, RoadGraphArc> postition, boolean isAgentCallback) {
		callbackPositionReachedHandlers.forEach(h -> h.accept(postition));
	}
	
	/**
	 * Called when this agent reaches another one; an overtake is tried first, and if the other is
	 * moving the same way, slower, on an arc that forbids overtaking while moving, and both ends
	 * of the link are free, this agent joins as its follower.
	 */
	public void onOtherAgentReached(GraphAgent<RoadNode, RoadGraphArc> otherAgent, boolean isMovingInSameDirection) {	
		if (passbyRequired) {
			tryOvertake(otherAgent);
		}
		if (isMovingInSameDirection && passbyRequired) {
			if (otherAgent.getVelocity() > 0
				&& getCurrentArc() != null
				&& hasPath() 
				&& getVelocity() > otherAgent.getVelocity()
				&& getCurrentArc() != null
				&& !getCurrentArc().getValue().getRoadArc().isMovingOvertakingAllowed()
				&& ((MineGraphAgent) otherAgent).behindAgent == null
				&& this.aheadAgent == null
				&& !isAlreadyAtAgentSequence((MineGraphAgent) otherAgent)) {
				// Linking both sides keeps the convoy invariant checked by releaseAheadAgent.
				aheadAgent = (MineGraphAgent) otherAgent;
				((MineGraphAgent) otherAgent).behindAgent = this;
				if(isSimulateAcceleration()) {
					setMineAgentVelocityInternal(otherAgent.getVelocity());
				} else {
					super.setVelocity(otherAgent.getVelocity());
				}
			}
		}		
	}
	
	/**
	 * Collects every agent ahead of and behind the other one along the convoy links and reports
	 * whether this agent is among them, so joining cannot close a loop.
	 */
	private boolean isAlreadyAtAgentSequence(MineGraphAgent otherAgent) {
		List<MineGraphAgent> agentSequence = new ArrayList<>();
		MineGraphAgent currentAhead = otherAgent.aheadAgent;
		while (currentAhead != null) {
			agentSequence.add(0, currentAhead);
			currentAhead = currentAhead.aheadAgent;
		}
		MineGraphAgent currentBehind = otherAgent.behindAgent;
		while (currentBehind != null) {
			agentSequence.add(currentBehind);
			currentBehind = currentBehind.behindAgent;
		}
		return agentSequence.contains(this);
	}
	
	/**
	 * Overtakes a stopped agent that passby rules allow to be passed, when it is directly ahead on
	 * the same arc, one index before this agent in the arc's agent list, or is the front one at
	 * its position on the reverse arc. Returns true whenever an overtake or a block wait was
	 * started or the agent resumed at once.
	 */
	private boolean tryOvertake(GraphAgent<RoadNode, RoadGraphArc> otherAgent) {
		if(getCurrentArc() != null) {
			if (passbyRequired 
					&& !otherAgent.isMoving()
					&& !((MineGraphAgent) otherAgent).isOvertaking
					&& ((MineGraphAgent) otherAgent).passbyRequired
					&& ((MineGraphAgent) otherAgent).equipment.mayBeOvertaken()
					&& hasPath()
					&& !getGraphPath().getDestPosition()
							.equalsOrAdjacent(getCurrentPosition(), getGraphEnvironment().getGraph())
					&& !(Compare.equalTo(time(), lastOvertakenTime))
					&& aheadBlockingAgent == null
					&& ((getCurrentArc().getValue().getAgents().indexOf(otherAgent) + 1 == getCurrentArc().getValue()
							.getAgents().indexOf(this))
							|| ((otherAgent.getCurrentArc() != null)
									&& otherAgent.getCurrentArc().getValue()
											.equals(getCurrentArc().getValue().getReverseArc())
									&& otherAgent.getCurrentArc().getValue().getAgents().stream()
											.filter(a -> a.getCurrentPosition().equals(otherAgent.getCurrentPosition()))
											.toList().getFirst().equals(otherAgent)))) {
				// The delay is sampled before the arc's stopped-overtaking rule is checked.
				double delay = getCurrentArc().getValue().getRoadArc().getStoppedOverTakingDelay().sample();
				// Where stopped overtaking is forbidden, the agent stops and joins the other's
				// blocked list; setMineAgentVelocityInternal on the other agent releases it when
				// that agent moves again.
				if (!getCurrentArc().getValue().getRoadArc().isStoppedOverTakingAllowed()) {
					((MineGraphAgent) otherAgent).behindBlockedAgents.add(this);
					aheadBlockingAgent = (MineGraphAgent) otherAgent;
					isOvertaking = true;
					super.setVelocity(0);
					wayUnblockWaitingStartedListeners.forEach(l -> l.accept(aheadBlockingAgent.equipment));
				} else if (delay > 0) {
					// A timed overtake: stop for the sampled delay, then resume the assigned speed
					// and stamp lastOvertakenTime so the same instant cannot start a second one.
					super.setVelocity(0);
					overtakingStartedListeners.forEach(l -> l.run());
					isOvertaking = true;
					engine.scheduleRelative(delay, () -> {
							isOvertaking = false;
							lastOvertakenTime = time();
							if (hasPath()) {
								setVelocity(lastAssignedVelocity);
							}
							overtakingFinishedListeners.forEach(l -> l.run());
						});
				} else if(hasPath()){
					// A zero delay means the overtake costs no time and the agent simply keeps its
					// assigned speed.
					setVelocity(lastAssignedVelocity);
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * True when the ahead agent is at or next to this agent's position and is on, or about to
	 * take, the same next arc of this agent's path after the given node.
	 */
	private boolean isAheadAgentMovingInSameDirection(Node node) {
		if (aheadAgent != null
				&& hasPath() 
				&& aheadAgent.getCurrentPosition().equalsOrAdjacent(getCurrentPosition(), getGraphEnvironment().getGraph())
				&& ((aheadAgent.getCurrentArc() != null && aheadAgent.getCurrentArc().equals(getGraphPath().getNextArc(node)))
						|| (aheadAgent.getCurrentNode() != null && aheadAgent.hasPath() && aheadAgent.getGraphPath().getNextArc(node).equals(getGraphPath().getNextArc(node))))) {
			return true;
		}
		return false;
	}

	/**
	 * True when the ahead agent is on an arc at exactly this agent's position.
	 */
	private boolean isAheadAgentMovingAtSameArc() {
		if (aheadAgent != null
				&& hasPath() 
				&& aheadAgent.getCurrentPosition().equals(getCurrentPosition())
				&& aheadAgent.getCurrentArc() != null) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * On each node the environment is told first; then, unless the destination is here or next to
	 * it, the node delay is applied or the agent resumes its assigned speed, except when the agent
	 * ahead continues along the same arc.
	 */
	public void afterEnteredNode(Graph<RoadNode, RoadGraphArc>.Node node) {
		mineTrasportEnvironment.afterAgentEnteredNode(this, node.getValue());
		if(hasPath() &&
				!getGraphPath().getDestPosition().equalsOrAdjacent(getCurrentPosition(), getGraphEnvironment().getGraph())) {
			// Always 0 in this class, so the delay branch runs only where an override returns
			// more.
			double nodeDelayTime = getNodeDelayTime(node);
			if (nodeDelayTime > 0) {
				super.setVelocity(0);
				isDelayingAtNode = true;
				// The delay is given in seconds and converted with engine.second(). At its end the
				// agent resumes only if it is not waiting for a passby, is below its assigned
				// speed, and is not behind an agent taking the same way.
				nodeDelayEndEvent = engine.scheduleRelative(nodeDelayTime * engine.second(), () -> {
					isDelayingAtNode = false;
					if (!isCurrentlyWaitingPassby
							&& GraphAgentComparators.compareVelocity().moreThan(lastAssignedVelocity, getVelocity())
							&& !isAheadAgentMovingInSameDirection(node)) {
						releaseAheadAgent();
						setVelocity(lastAssignedVelocity);
					}
				});
			} else if (GraphAgentComparators.compareVelocity().moreThan(lastAssignedVelocity, getVelocity())
					&& !isAheadAgentMovingInSameDirection(node)) {
				releaseAheadAgent();
				setVelocity(lastAssignedVelocity);
			}
		}
		afterEnteredNodeHandlers.forEach(h -> h.accept(node));
		
	}
	
	/**
	 * Breaks the link on both sides; throws when the agent ahead does not point back at this one,
	 * since the convoy links would then be broken.
	 */
	private void releaseAheadAgent() {
		if (aheadAgent != null) {
			if (this.equals(aheadAgent.behindAgent)) {
				aheadAgent.behindAgent = null;
				aheadAgent = null;
			} else {
				throw new RuntimeException("releaseAheadAgent aheadAgent: " + aheadAgent
					+ " behindAgent: " + this.aheadAgent.behindAgent + " but should be " + this);
			}
		}
	}
	
	/**
	 * Ends a passby wait for the given arc: closes the wait interval, deregisters from the
	 * environment, and grants one entry to that arc through allowedArc.
	 */
	void enterNextArc(RoadGraphArc arc) {
		if (isCurrentlyWaitingPassby) {
			passbyWaitingTime += time() - currentPassbyWaitingStartedTime;
			isCurrentlyWaitingPassby = false;
			mineTrasportEnvironment.stopWaitingForArc(this, arc);
			allowedArc = arc;
			// Resumes only when no node delay is running and the agent ahead is not at the same
			// arc position.
			if (!isDelayingAtNode && !isAheadAgentMovingAtSameArc()) {
				releaseAheadAgent();
				setVelocity(lastAssignedVelocity);
			}
			onPassbyFinshed(getGraphEnvironment().getGraph().getArc(arc),
					currentPassbyWaitingStartedTime, time(), passbyWaitingForAgents);
			passbyWaitingForAgents.clear();
		}
	}
	
	/**
	 * Entering an arc that allows overtaking while moving frees the follower so it can return to
	 * its own speed. lastArc is updated here, which changes getSpeedFactor for later calls.
	 */
	public void afterEnteredArc(Graph<RoadNode, RoadGraphArc>.Arc arc) {		
		if(isMoving() && arc.getValue().getRoadArc().isMovingOvertakingAllowed()
				&& behindAgent != null) {
			MineGraphAgent behindBuf = behindAgent;
			behindAgent.releaseAheadAgent();
			behindBuf.setVelocity(behindBuf.lastAssignedVelocity);
		}
		this.lastArc = arc;
		afterEnteredArcHandlers.forEach(h -> h.accept(arc));
		// Closes a passby wait that was still open when the arc was entered.
		if (isCurrentlyWaitingPassby) {
			passbyWaitingTime += time() - currentPassbyWaitingStartedTime;
			isCurrentlyWaitingPassby = false;
			mineTrasportEnvironment.stopWaitingForArc(this, arc.getValue());
			onPassbyFinshed(arc, currentPassbyWaitingStartedTime, time(), passbyWaitingForAgents);
			passbyWaitingForAgents.clear();
		}
	}
	
	public void beforeExitedArc(Arc arc) {
		beforeExitedArcHandlers.forEach(h->h.accept(arc));
	}
	
	/**
	 * Decides whether the agent may enter an arc: never during a node delay, once after a granted
	 * passby, always when other agents are already on that arc, and otherwise only if no passby is
	 * needed or the environment reports the arc free. A refusal for a busy arc starts a passby
	 * wait and returns false.
	 */
	public boolean allowEnterArc(Graph<RoadNode, RoadGraphArc>.Arc arc) {
		if(isDelayingAtNode) {
			return false;
		}
		if (arc.getValue() == allowedArc) {
			allowedArc = null;
			return true;
		}
		if (!arc.getValue().getAgents().isEmpty()) {
			return true;
		}
		if (passbyRequired 
				&& !mineTrasportEnvironment.isArcFree(arc.getValue())) {
			isCurrentlyWaitingPassby = true;
			currentPassbyWaitingStartedTime = time();
			// Snapshot of the agents on the arc and its reverse arc that this agent now waits for.
			passbyWaitingForAgents = new ArrayList<>();
			passbyWaitingForAgents.addAll(arc.getValue().getAgents().stream().map(a -> (MineGraphAgent)a ).toList());
			if (arc.getValue().getReverseArc() != null) {
				passbyWaitingForAgents.addAll(arc.getValue().getReverseArc().getAgents().stream().map(a -> (MineGraphAgent) a).toList());
			}
			onPassbyStarted(arc);
			mineTrasportEnvironment.startWaitingForArc(this, arc.getValue());
			return false;
		}	
		return true;
	}
	
	/**
	 * Each move request starts the travel interval, closes any passby wait and stores the
	 * requested speed before the inherited move runs.
	 */
	@Override
	public CompletionStage<Void> moveTo(GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition, double velocity) {
		onTravelStartedInternal(velocity);
	    return super.moveTo(destPosition,velocity);
	}
	
	@Override
	public CompletionStage<Void> moveAlongPath(AgentGraphPath<RoadNode, RoadGraphArc> path, double velocity) {
		onTravelStartedInternal(velocity);
	    return super.moveAlongPath(path, velocity);
	}
	
	@Override
	public CompletionStage<Void> moveToClosest(
			List<GeometricGraphPosition<RoadNode, RoadGraphArc>> destPositions, 
			double velocity) {
		onTravelStartedInternal(velocity);
	    return super.moveToClosest(destPositions,velocity);
	}
	
	@Override
	public CompletionStage<Void> moveTo(RoadNode nodeValue, double velocity) {
		onTravelStartedInternal(velocity);
		return super.moveTo(nodeValue, velocity);
	}

	public AgentGraphPath<RoadNode, RoadGraphArc> getLastPath() {
		return lastPath;
	}
	
	@Override
	public CompletionStage<Void> moveTo(Predicate<Node> indicator, double velocity) {
		onTravelStartedInternal(velocity);
		return super.moveTo(indicator, velocity);
	}
	
	public boolean isWaitingForPassby() {
		return isCurrentlyWaitingPassby;
	}
	
	/**
	 * Includes the still-open wait interval, so it can be read at any time without closing the
	 * wait.
	 */
	public double getPassbyWaitingTime() {
		return passbyWaitingTime + (isCurrentlyWaitingPassby ? time() - currentPassbyWaitingStartedTime : 0);
	}
	
	/**
	 * Restarts an open wait at the current time so the time before the reset is not counted again.
	 */
	public void resetPassbyWaitingTime() {
		this.passbyWaitingTime = 0;
		if (isCurrentlyWaitingPassby) {
			currentPassbyWaitingStartedTime = time();
		}
		passbyWaitingLastResetTime = time();
	}
	
	public double getPassbyWaitingLastResetTime() {
		return passbyWaitingLastResetTime;
	}
	
	/**
	 * Closes an open passby wait and cancels a pending node delay before the inherited cancel; a
	 * delay flag without a scheduled event is an inconsistent state and throws.
	 */
	@Override
	public void cancelMoving() {
		if (isCurrentlyWaitingPassby) {
			passbyWaitingTime += time() - currentPassbyWaitingStartedTime;
			isCurrentlyWaitingPassby = false;
			RoadGraphArc arc = mineTrasportEnvironment.getWaitedArc(this);
			mineTrasportEnvironment.stopWaitingForArc(this, arc);
			onPassbyFinshed(getGraphEnvironment().getGraph().getArc(arc),
					currentPassbyWaitingStartedTime, time(), passbyWaitingForAgents);
			passbyWaitingForAgents.clear();
		}
		if (isDelayingAtNode) {
			isDelayingAtNode = false;
			if (nodeDelayEndEvent == null) {
				throw new IllegalStateException("Inconsistant state: unable to cancel event.");
			}
			nodeDelayEndEvent.cancel();
			nodeDelayEndEvent = null;
		}
		onTravelFinishedInternal();
		super.cancelMoving();
	}
	
	/**
	 * Like the passby total, counts the open travel interval up to now.
	 */
	public double getTravelingTime() {
		return travelingTime + (isCurrentlyTraveling ? time() - currentTravelStartedTime : 0);
	}
	
	public void resetTravelingTime() {
		this.travelingTime = 0;
		if (isCurrentlyTraveling) {
			currentTravelStartedTime = time();
		}
		travelingLastResetTime = time();
	}
	
	public double getTravelingLastResetTime() {
		return travelingLastResetTime;
	}
	
	/**
	 * Only the first start of a trip opens the travel interval; repeated move calls during a trip
	 * keep the original start time.
	 */
	private void onTravelStartedInternal(double velocity) {
		if (isCurrentlyWaitingPassby) {
			passbyWaitingTime += time() - currentPassbyWaitingStartedTime;
			isCurrentlyWaitingPassby = false;
			RoadGraphArc arc = mineTrasportEnvironment.getWaitedArc(this);
			mineTrasportEnvironment.stopWaitingForArc(this, arc);
			onPassbyFinshed(getGraphEnvironment().getGraph().getArc(arc),
					currentPassbyWaitingStartedTime, time(), passbyWaitingForAgents);
			passbyWaitingForAgents.clear();
		}
		lastAssignedVelocity = velocity;
		if (!isCurrentlyTraveling) {
			isCurrentlyTraveling = true;
			currentTravelStartedTime = time();
		}
	}
	
	/**
	 * Safe to call more than once: the interval is added only while one is open.
	 */
	private void onTravelFinishedInternal() {
		if (isCurrentlyTraveling) {
			isCurrentlyTraveling = false;
			travelingTime += time() - currentTravelStartedTime;
		}
	}
	
	public void onPassbyStarted(Arc arc) {
		passbyStartedListeners.forEach(l -> l.run());
	}

	/**
	 * Adds the wait duration to the road arc's passby statistics; the list of waited-for agents is
	 * not read here.
	 */
	public void onPassbyFinshed(Arc arc, double passbyStartedTime, double passbyFinishedTime,
			List<? extends GraphAgent<RoadNode, RoadGraphArc>> mineTransportUnits) {
		((RoadGraphArc) arc.getValue()).getRoadArc().addPassbyWaitingTime(passbyFinishedTime - passbyStartedTime);
		passbyFinishedListeners.forEach(l -> l.run());
	}

	public void addPassbyStartedListener(Runnable passbyStartedListener) {
		passbyStartedListeners.add(passbyStartedListener);
	}

	public void removePassbyStartedListener(Runnable passbyStartedListener) {
		passbyStartedListeners.remove(passbyStartedListener);
	}

	public void addPassbyFinishedListener(Runnable passbyFinishedListener) {
		passbyFinishedListeners.add(passbyFinishedListener);
	}

	public void removePassbyFinishedListener(Runnable passbyFinishedListener) {
		passbyFinishedListeners.remove(passbyFinishedListener);
	}
	
	public void addOvertakingStartedListener(Runnable listener) {
		this.overtakingStartedListeners.add(listener);
	}
	
	public void addOvertakingFinishedListener(Runnable listener) {
		this.overtakingFinishedListeners.add(listener);
	}
	
	public void addWayUnblockWaitingStartedListener(Consumer<MobileEquipment> listener) {
		wayUnblockWaitingStartedListeners.add(listener);
	}
	
	public void addWayUnblockWaitingFinishedListeners(Runnable listener) {
		wayUnblockWaitingFinishedListeners.add(listener);
	}
	
	/**
	 * Returns 0 in this class; see afterEnteredNode.
	 */
	public double getNodeDelayTime(Node node) {
		return 0D;
	}
	
	/**
	 * Height comes from the visualization position when set, else from the current node, else from
	 * the current arc at the animation offset, else 0.
	 */
	public double getCurrentAnimationZ() {
		if (visualizationPosition != null) {
			return visualizationPosition.getNode() != null ? visualizationPosition.getNode().getValue().getZ()
					: visualizationPosition.getArc().getValue()
							.getZAtOffset(visualizationPosition.getArcAbsOffset());
		}
		Graph.Node currentNode = getCurrentNode();
		Graph.Arc currentArc = getCurrentArc();
		return currentNode != null 
				? ((RoadNode) currentNode.getValue()).getZ()
				: (currentArc != null 
					? ((RoadGraphArc) currentArc.getValue()).getZAtOffset(getCurrentAnimationArcAbsOffset())
					: 0D);
	}
	
	public void setVisualizationPosition(GeometricGraphPosition<RoadNode, RoadGraphArc> visualizationPosition) {
		this.visualizationPosition = visualizationPosition;
	}
	
	/**
	 * The field is read once into a local so the null check and the use see the same object if
	 * another thread sets it meanwhile.
	 */
	@Override
	public synchronized Point getCurrentAnimationPoint() {
		GeometricGraphPosition<RoadNode, RoadGraphArc> visualizationPositionLocal = visualizationPosition;
		return (visualizationPositionLocal != null) 
				? visualizationPositionLocal.getPoint()
				: super.getCurrentAnimationPoint();
	}
	
	/**
	 * Heading of the polyline segment that holds the visualization offset, 0 at a node, or the
	 * inherited heading without a visualization position.
	 */
	@Override
	public double getCurrentAnimationHeading() {
		try {
			return (visualizationPosition != null 
			? (visualizationPosition.getArc() != null
					? visualizationPosition.getArc().getValue().getPolyline().getSegments()
							.get(visualizationPosition
									.getArc().getValue().getPolyline()
									.getPointAndSegmentIndexByAbsoluteOffset(
											visualizationPosition.getArcAbsOffset()).second)
							.getHeading()
					: 0D)
			: super.getCurrentAnimationHeading());
		} catch(Exception e) {
			// Any failure while looking up the segment yields a heading of 0.
			return 0D;
		}
	}
	
	public void setPathNotFoundHandler(Consumer<List<GeometricGraphPosition<RoadNode, RoadGraphArc>>> pathNotFoundHandler) {
		this.pathNotFoundHandler = pathNotFoundHandler;
	}
	
	public void addArrivedToDestinationHander(Runnable handler) {
		arrivedToDestinationHanders.add(handler);
	}
	public void addVelocityChangedHandler(Consumer<Double> handler) {
		velocityChangedHandlers.add(handler);
	}
	public void addPreferredVelocityChangedHandler(Consumer<Double> handler) {
		preferredVelocityChangedHandlers.add(handler);
	}
	public void addAfterEnteredArcHandler(Consumer<Arc> handler) {
		afterEnteredArcHandlers.add(handler);
	}
	public void addAfterEnteredNodeHandler(Consumer<Node> handler) {
		afterEnteredNodeHandlers.add(handler);
	}
	public void addBeforeExitedArcHandler(Consumer<Arc> handler) {
		beforeExitedArcHandlers.add(handler);
	}
	public void addCallbackPositionReachedHandler(Consumer<GeometricGraphPosition<RoadNode, RoadGraphArc>> handler) {
		callbackPositionReachedHandlers.add(handler);
	}

	public void addAfterMovingStartedHandler(Runnable handler) {
		afterMovingStartedHandlers.add(handler);
	}
	
	@Override
	public String toString() {
		return equipment.getName();
	}
	
	public void resetDistanceTraveled() {
		tryUpdateDistanceTraveled();
		this.distanceTraveled = 0;
	}
	
	public double getDistanceTraveled() {
		tryUpdateDistanceTraveled();
		return distanceTraveled;
	}
	
	/**
	 * Integrates the velocity over the time since the last update, divided by the speed factor of
	 * the last entered arc: velocity 20, factor 2 and 3 time units add 30. Nothing is added when
	 * time has not advanced.
	 */
	protected void tryUpdateDistanceTraveled() {
		if(GraphAgentComparators.compareTime().moreThan(engine.time(), lastDistanceTraveledUpdateTime)) {
			double dTime = engine.time() - lastDistanceTraveledUpdateTime;
			double velocity = getVelocity() / (lastArc == null ? 1 : ((RoadGraphArc) lastArc.getValue()).getSpeedFactor());
			double dDistance = velocity * dTime;
			this.distanceTraveled += dDistance;
			this.lastDistanceTraveledUpdateTime = engine.time();
		}
	}
	
	/**
	 * Each candidate destination is logged as a path finding record with the current position
	 * before the failure is handled.
	 */
	@Override
	public void onPathNotFound(List<GeometricGraphPosition<RoadNode, RoadGraphArc>> possibleDestinationPositions) {
		possibleDestinationPositions.forEach(possibleDestinationPosition->
			mineTrasportEnvironment.addPathFindingRecord(new PathFindingRecord(mineTrasportEnvironment, 
					this, getCurrentPosition(), possibleDestinationPosition)));
		// A custom handler takes the place of the inherited handling instead of adding to it.
		if (pathNotFoundHandler != null) {
			pathNotFoundHandler.accept(possibleDestinationPositions);
		}
		else {
			super.onPathNotFound(possibleDestinationPositions);
		}
	}
	
	//---------------- Acceleration --------------------//

	public double getAttentionDistance() {
		return attentionDistance;
	}
	
	/**
	 * Returns the stretch of the current path that lies within attentionDistance ahead of the
	 * agent. It is rebuilt when time and distance both moved since the last build, or when the
	 * path changed; otherwise the cached path is returned.
	 */
	public GeometricGraphPath<RoadNode, RoadGraphArc> getAttentionPath() {
		AgentGraphPath<RoadNode, RoadGraphArc> currentPath = getGraphPath();		
		if((!GraphAgentComparators.compareTime().equalTo(time(), lastTimeAttentionPathCalculated)
				&& !GraphAgentComparators.compareDistance().equalTo(getDistanceTraveled(), lastTimeAttentionDistanceTraveled))
				|| isPathChangedAfterAccelerationCalculation) {
			if(hasPath()) {
				// Traveled distance is plain distance, so it is multiplied by each arc's speed
				// factor before being compared with arc offsets.
				double traveledDelta = getDistanceTraveled() - lastTimeAttentionDistanceTraveled;
				// The cheap shift is allowed only when the path is unchanged, the agent is still
				// on the first attention arc, and both ends, moved forward, stay inside their
				// arcs.
				if(!isPathChangedAfterAccelerationCalculation &&
						attentionPath != null && attentionPath.getFirstArc().equals(getCurrentArc())
						&& GraphAgentComparators.compareDistance().lessEqualThan(traveledDelta * attentionPath.getFirstArc().getValue().getSpeedFactor(),
										attentionPath.getFirstArc().getValue().getLength() - attentionPath.getSourcePosition().getArcAbsOffset())
						&& GraphAgentComparators.compareDistance().lessEqualThan(traveledDelta * attentionPath.getLastArc().getValue().getSpeedFactor(),
								attentionPath.getLastArc().getValue().getLength() - attentionPath.getDestPosition().getArcAbsOffset())
						) {
					double sourceOffset = 
							attentionPath.getSourcePosition().getArcAbsOffset() + traveledDelta * attentionPath.getSourcePosition().getArc().getValue().getSpeedFactor();
					double destOffset = 
							attentionPath.getDestPosition().getArcAbsOffset() + traveledDelta * attentionPath.getDestPosition().getArc().getValue().getSpeedFactor();
					// On the destination arc the end must not move past the path's own
					// destination.
					if(attentionPath.getDestPosition().getArc().equals(currentPath.getDestPosition().getArc())) {
						destOffset = Math.min(destOffset, currentPath.getDestPosition().getArcAbsOffset());
					}
					attentionPath = new GeometricGraphPath<>(attentionPath, 
							GeometricGraphPosition.of(attentionPath.getSourcePosition().getArc(), sourceOffset),
							GeometricGraphPosition.of(attentionPath.getDestPosition().getArc(), destOffset)
							);
				} else {
					// Full rebuild: walk the path arcs, starting at the arc under the agent or the
					// arc leaving its node, summing scaled lengths until the attention distance is
					// used up. Example: attention 100, first arc length 80 with scaled length 40
					// leaves 60 to cover; a next arc of length 200 and scaled length 100 then ends
					// at offset 120.
					GeometricGraphPosition<RoadNode, RoadGraphArc> sourceAttentionPosition = getCurrentPosition();
					double endOffset = 0;
					double remaningAttentionDistance = attentionDistance;
					boolean isSourceFound = false;
					List<Arc> attentionArcs = new ArrayList<>();
					for (int arcIndex = 0; arcIndex < currentPath.getArcsCount(); arcIndex++) {
						Arc arc = currentPath.getArcs().get(arcIndex);
						// The last path arc ends at the destination offset when the destination
						// lies on an arc, else at the arc's full length.
						double arcEndOffset = arcIndex == currentPath.getArcsCount() - 1 && currentPath.getDestPosition().getArc() != null
								? currentPath.getDestPosition().getArcAbsOffset() 
								: ((RoadGraphArc) arc.getValue()).getLength();
						double beginOffset = 0;
						if (arc.equals(sourceAttentionPosition.getArc())) {
							isSourceFound = true;
							beginOffset = sourceAttentionPosition.getArcAbsOffset();
						}
						if (arc.getSource().equals(sourceAttentionPosition.getNode())) {
							isSourceFound = true;
						}
						if (isSourceFound) {
							double length = arcEndOffset - beginOffset;
							attentionArcs.add(arc);
							// Converts the real length still ahead on this arc to scaled length by
							// the arc's scaled-to-real ratio.
							double scaledLength = length * Utils.zidz(((RoadGraphArc) arc.getValue()).getScaledLength(), ((RoadGraphArc) arc.getValue()).getLength()); 
							if (GraphAgentComparators.compareDistance().moreEqualThan(scaledLength, remaningAttentionDistance)) {
								// The inverse ratio turns the scaled remainder back into a real
								// offset on the arc.
								double realRemaningLength = remaningAttentionDistance * Utils.zidz(((RoadGraphArc) arc.getValue()).getLength(), ((RoadGraphArc) arc.getValue()).getScaledLength());
								endOffset = beginOffset + realRemaningLength;					
								break;
							} else if (arcIndex == currentPath.getArcsCount() - 1) {
								endOffset = arcEndOffset;
								break;
							} else {
								// This end offset only holds if a later arc does not break the
								// loop first.
								endOffset = ((RoadGraphArc) arc.getValue()).getLength();
								remaningAttentionDistance -= scaledLength;
							}																	
						}		
					}
					GraphPath<RoadNode, RoadGraphArc> graphPath = new GraphPath<>(new ArrayList<>(attentionArcs));
					attentionPath = new GeometricGraphPath<>(graphPath, sourceAttentionPosition, GeometricGraphPosition.of(attentionArcs.getLast(), endOffset));
				}
			} else {
				attentionPath = new GeometricGraphPath<>();
			}
			lastTimeAttentionDistanceTraveled = getDistanceTraveled();
			isPathChangedAfterAccelerationCalculation = false;
			lastTimeAttentionPathCalculated = time();
		}
		return attentionPath;
	}
	public GeometricGraphPath<RoadNode, RoadGraphArc> getAnimationAttentionPath() {
		return attentionPath == null ? new GeometricGraphPath<>() : attentionPath;
	}

	/**
	 * Returns the nodes strictly inside the attention path, dropping its first and last node; with
	 * one node or none the list is empty.
	 */
	public List<Node> getAttentionNodes() {
		ArrayList<Node> attentionNodes = new ArrayList<>(getAttentionPath().getNodes());
		if(attentionNodes.size() > 1) {
			attentionNodes.removeFirst();
			attentionNodes.removeLast();
		} else {
			attentionNodes.clear();
		}
		return attentionNodes;
	}
	
	/**
	 * Takes the most restrictive of three velocity differences, from a stop position, an agent
	 * ahead and crossing agents, divides it by maxVelocity and looks it up in the acceleration
	 * table. A positive ratio scales maxAcceleration; a negative one scales maxDeceleration. The
	 * result is multiplied by the speed factor before being applied as one acceleration step.
	 */
	public void recalculateAccelaration(MineRoadsEnvironment.ObstacleRecord obstacleRecord) {
		double minVelocityDifference = getStopVelocityDifference(obstacleRecord);
		minVelocityDifference = Math.min(minVelocityDifference, getAheadObstacleVelocityDifference(obstacleRecord));
		minVelocityDifference = Math.min(minVelocityDifference, getIntersectingVelocityDifference(obstacleRecord));
		double accelerationRatio = accelerationFunction.valueAt(
				Utils.zidz(minVelocityDifference, maxVelocity.get())
				);
		
		double acceleration = accelerationRatio > 0 
				? accelerationRatio * maxAcceleration.get()
				: accelerationRatio * -maxDeceleration.get();
		
		// Braking derived straight from the velocity difference, scaled by 60*60 and divided by
		// the speed factor.
		double newAcceleration = minVelocityDifference * 60*60 / getSpeedFactor();

		// For braking, the table value is replaced by the larger of maxDeceleration and the
		// braking derived from the difference.
		if(acceleration < 0) {
			acceleration = Math.max(maxDeceleration.get(), newAcceleration);
		}
		
		setAcceleration(acceleration * getSpeedFactor());
	}

	/**
	 * Factor of the last entered arc, or 1 before any arc was entered.
	 */
	public double getSpeedFactor() {
		return lastArc == null ? 1 : ((RoadGraphArc) lastArc.getValue()).getSpeedFactor();
	}
	
	/**
	 * Without crossing agents, this returns the gap to the preferred velocity. Otherwise each
	 * crossing gives the speed that brings this agent to the node only when the other agent has
	 * crossed it: at velocity 10, 5 time units to the node and the other leaving at 10, the speed
	 * is 5. The lowest of these wins.
	 */
	private double getIntersectingVelocityDifference(MineRoadsEnvironment.ObstacleRecord obstacleRecord) {
		if(obstacleRecord == null || obstacleRecord.intersectingRecords().isEmpty()) {
			return (getPreferredVelocity() - getVelocity())/ getSpeedFactor();
		}
		double preferredIntersectingVelocity = obstacleRecord.intersectingRecords().stream().mapToDouble(r -> {
			double otherAgentnodeExitTime = r.otherAgentTimeToNode() + getIntersectionCrossingTime();
			return getVelocity()/getSpeedFactor() * r.timeToNode() / otherAgentnodeExitTime;
		}).min().getAsDouble();
		
		return preferredIntersectingVelocity - getVelocity()/getSpeedFactor(); 
	}
	/**
	 * Reaction time, plus the time to cover the safe gap at the current plain velocity, minus
	 * velocity over twice maxDeceleration; at zero velocity the gap term divides by zero.
	 */
	public double getIntersectionCrossingTime() {
		return MineRoadsEnvironment.ACCELERATION_STEP// reaction time
				+ safeDistanceArZeroSpeed / (getVelocity()/getSpeedFactor()) // gap time
				- getVelocity()/getSpeedFactor()/2 / maxDeceleration.get();
	}
	
	/**
	 * Difference to the fastest speed at which the agent can still stop at the stop position, or
	 * the gap to the preferred velocity when there is none.
	 */
	private double getStopVelocityDifference(MineRoadsEnvironment.ObstacleRecord obstacleRecord) {
		if(obstacleRecord == null || obstacleRecord.stopPositionDistance() == null) {
			return (getPreferredVelocity() - getVelocity()) / getSpeedFactor();
		}	
		return getVelocityDiffernce(obstacleRecord.stopPositionDistance().second, 0D);
	}	
	/**
	 * Like the stop difference, but the agent must stop safeDistanceArZeroSpeed short of the agent
	 * ahead.
	 */
	private double getAheadObstacleVelocityDifference(MineRoadsEnvironment.ObstacleRecord obstacleRecord) {
		if(obstacleRecord == null || obstacleRecord.aheadObstacleAgentDistance() == null) {
			return (getPreferredVelocity() - getVelocity()) / getSpeedFactor();
		}
		return getVelocityDiffernce(obstacleRecord.aheadObstacleAgentDistance().second, safeDistanceArZeroSpeed);
	}	
	/**
	 * Solves v times reaction time plus v squared over twice the deceleration equals distance
	 * minus safe gap. Example with reaction time 1, deceleration 2, distance 60 and safe gap 50: d
	 * is 11 and v is about 4.63, since 4.63 plus 4.63 squared over 4 is about 10.
	 */
	private double getVelocityDiffernce(double distanceToObstacle, double safeDistance) {
		final double currentVelocity = getVelocity() / getSpeedFactor();
		final double reactionTime = MineRoadsEnvironment.ACCELERATION_STEP;
		final double preferredMinAcceleration = Math.abs(maxDeceleration.get());
		final double d = reactionTime * reactionTime - 2 * (safeDistance - distanceToObstacle) / preferredMinAcceleration;
		// A negative d means even an immediate stop is too late; negative infinity maps to the
		// table's full braking.
		if (d < 0) {
			return Double.NEGATIVE_INFINITY;
		} else {
			// v2 is never larger than v1; both are kept only for the max below.
			final double v1 = (-reactionTime + Math.sqrt(d)) * preferredMinAcceleration;
			final double v2 = (-reactionTime - Math.sqrt(d)) * preferredMinAcceleration;
			// The higher root of d gives acceptable velocity.
			// Note: due to numerical errors acceptable velocity can be negative
			final double safeVelocity = Math.max(Math.max(v1, v2), 0);
			return Math.min(safeVelocity, getPreferredVelocity() / getSpeedFactor()) - currentVelocity;
		}
	}
	public double getSafeDistanceArZeroSpeed() {
		return safeDistanceArZeroSpeed;
	}
	
	/**
	 * Brings a moving agent to zero through this class's velocity path, so distance, follower and
	 * velocity handlers see the stop before the inherited cancel runs.
	 */
	@Override
	protected void cancelMovingInternal() {
		if(isMoving()) {
			setMineAgentVelocityInternal(0);
		}
		super.cancelMovingInternal();
	}
	/**
	 * The target speed is capped by the velocity of the agent being followed, if any.
	 */
	public double getPreferredVelocity() {
		return Math.min(preferredVelocity, aheadAgent != null ? aheadAgent.getVelocity(): Double.POSITIVE_INFINITY);
	}
	public double getLastAcceleration() {
		return lastAcceleration;
	}
	public Arc getLastArc() {
		return lastArc;
	}
}
