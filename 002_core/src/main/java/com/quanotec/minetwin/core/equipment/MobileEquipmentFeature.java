/*
 * Wraps a MineGraphAgent and turns its movement events into speed control and optional hooks for
 * the owning equipment. The current velocity is the lower of two values: the arc speed and the
 * smallest active speed limit. The arc speed is the arc's maximum transport speed capped by the
 * default speed scaled by the arc's speed factor. Speed limits are added and removed at callback
 * positions and are all cleared before each arc is exited. A moveTo call with a Runnable stores a
 * single arrival handler. On arrival it is scheduled on the engine with zero delay and then
 * dropped; the other moveTo variants, moveAlongPath and cancelMoving clear it. Passby, overtaking
 * and waiting events are forwarded to the statistics features only if the equipment has them.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.Engine;
import com.quanotec.features.IFeature;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.graph.ArcSpeedLimit;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Compare;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class MobileEquipmentFeature extends AbstractEquipmentFeature implements GraphAgentFeature<RoadNode, RoadGraphArc> {

    protected MineGraphAgent mineGraphAgent;
    protected double defaultSpeed;

    protected GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition;
    /**
     * Active limits on the current arc, keyed by limit object. A value is computed once on ENTER,
     * and only the minimum value is ever read.
     */
    protected Map<ArcSpeedLimit, Double> currentSpeedLimits = new LinkedHashMap<>();

    protected MineRoadsEnvironment environment;

    /**
     * At most one pending arrival callback. Each moveTo that takes a Runnable overwrites it, and
     * the other movement calls null it.
     */
    protected Runnable arrivalHandler;
    /**
     * Single optional hooks set through the setters below. They differ from the add...Handler
     * methods, which register extra handlers directly on the agent.
     */
    protected Consumer<Graph.Arc> afterEnteredArcHandler;
    protected Consumer<Graph.Arc> beforeExitedArcHandler;
    protected Consumer<Graph.Node> afterEnteredNodeHandler;
    protected Consumer<Double> velocityChangedHandler;
    protected Consumer<Double> preferredVelocityChangedHandler;

    public MobileEquipmentFeature(MobileEquipment equipment,
                                  MineGraphAgent mineTransportUnit,
                                  MineRoadsEnvironment environment,
                                  GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                                  double defaultSpeed,
                                  boolean passbyRequired) {
        super(equipment);
        this.mineGraphAgent = mineTransportUnit;
        this.defaultSpeed = defaultSpeed;
        this.basePosition = basePosition;
        this.environment = environment;

        // The agent is linked to the equipment, its passby mode and the road environment before
        // this feature's own handlers are registered.
        mineGraphAgent.setEquipment(equipment);
        mineGraphAgent.setPassbyRequired(passbyRequired);
        mineGraphAgent.setGraphEnvironment(environment);
        mineGraphAgent.addAfterEnteredArcHandler(this::afterEnteredArc);
        mineGraphAgent.addBeforeExitedArcHandler(this::beforeExitedArc);
        mineGraphAgent.addCallbackPositionReachedHandler(this::onCallbackPositionReached);
        mineGraphAgent.addAfterEnteredNodeHandler(this::afterEnteredNode);
        // Listeners go through doIfFeaturePresent, so each event is dropped quietly if the
        // matching statistics feature was not added.
        if (passbyRequired) {
            mineGraphAgent.addPassbyStartedListener(() -> equipment.doIfFeaturePresent(
                    PassbyStatsFeature.class,
                    f -> f.onPassbyStarted()
            ));
            mineGraphAgent.addPassbyFinishedListener(() -> equipment.doIfFeaturePresent(
                    PassbyStatsFeature.class,
                    f -> f.onPassbyFinished()
            ));
            mineGraphAgent.addOvertakingStartedListener(() -> equipment.doIfFeaturePresent(
                    StoppedOvertakingStatsFeature.class,
                    f -> f.onOvertakingStarted()
            ));
            mineGraphAgent.addOvertakingFinishedListener(() -> equipment.doIfFeaturePresent(
                    StoppedOvertakingStatsFeature.class,
                    f -> f.onOvertakingFinished()
            ));
            mineGraphAgent.addWayUnblockWaitingStartedListener((aheadBlockingEquipment) -> equipment.doIfFeaturePresent(
                    StoppedOvertakingStatsFeature.class,
                    f -> f.onWaitingStarted(aheadBlockingEquipment)
            ));
            mineGraphAgent.addWayUnblockWaitingFinishedListeners(() -> equipment.doIfFeaturePresent(
                    StoppedOvertakingStatsFeature.class,
                    f -> f.onWaitingFinished()
            ));
        }
        mineGraphAgent.addArrivedToDestinationHander(this::afterArrivedToDestination);
        // The wrapper reads the handler field when each event fires, so a handler set later with
        // setVelocityChangeHandler still takes effect, and a null field means the event is
        // ignored.
        mineGraphAgent.addVelocityChangedHandler(newVelocity ->
        {
            if (velocityChangedHandler != null) {
                velocityChangedHandler.accept(newVelocity);
            }
        });
        mineGraphAgent.addPreferredVelocityChangedHandler(
                newPreferredVelocity ->
                {
                    if (preferredVelocityChangedHandler != null) {
                        preferredVelocityChangedHandler.accept(newPreferredVelocity);
                    }
                }
        );
    }

    public void setAfterEnteredNodeHandler(Consumer<Graph.Node> afterEnteredNodeHandler) {
        this.afterEnteredNodeHandler = afterEnteredNodeHandler;
    }

    public void setAfterEnteredArcHandler(Consumer<Graph.Arc> afterEnteredArcHandler) {
        this.afterEnteredArcHandler = afterEnteredArcHandler;
    }

    public void setBeforeExitedArcHandler(Consumer<Graph.Arc> beforeExitedArcHandler) {
        this.beforeExitedArcHandler = beforeExitedArcHandler;
    }

    /**
     * The handler is scheduled from a local copy and the field is cleared at once, so the field is
     * already empty by the time the scheduled handler runs and a new moveTo can store a fresh one.
     */
    protected void afterArrivedToDestination() {
        if (arrivalHandler != null) {
            var arrivalHandlerLocal = arrivalHandler;
            engine().scheduleRelative(0, arrivalHandlerLocal);
            arrivalHandler = null;
        }
    }

    public void afterEnteredNode(Graph.Node node) {
        if (afterEnteredNodeHandler != null) {
            afterEnteredNodeHandler.accept(node);
        }
    }

    /**
     * The external hook runs first. Speed is then recomputed only while the agent is moving, or is
     * accelerating toward a positive preferred velocity. Example: max transport speed 30, default
     * speed 25 and factor 0.8 give min(30, 20) = 20; with an active limit of 15 the new velocity
     * is 15, and setVelocity is called only if it differs from the current velocity.
     */
    public void afterEnteredArc(Graph.Arc arc) {

        if (afterEnteredArcHandler != null) {
            afterEnteredArcHandler.accept(arc);
        }
        if (mineGraphAgent.isMoving() || (mineGraphAgent.isSimulateAcceleration() && Compare.moreThan(mineGraphAgent.getPreferredVelocity(), 0))) {
            double velocity = mineGraphAgent.getVelocity();
            double newVelocity = Math.min(
                    getSpeed(arc),
                    currentSpeedLimits
                            .values()
                            .stream()
                            .mapToDouble(x -> x)
                            .min()
                            .orElse(Double.POSITIVE_INFINITY)
            );
            if (!Compare.equalTo(velocity, newVelocity)) {
                mineGraphAgent.setVelocity(
                        newVelocity,
                        true
                );
            }
        }
    }

    /**
     * Limits are tied to the arc being left, so they are cleared here to stop them capping speed
     * on the next arc.
     */
    public void beforeExitedArc(Graph.Arc arc){
        if (beforeExitedArcHandler != null) {
            beforeExitedArcHandler.accept(arc);
        }
        if (!this.currentSpeedLimits.isEmpty()){
            this.currentSpeedLimits.clear();
        }
    }

    /**
     * Any callback position other than an ArcSpeedLimit one is ignored. On ENTER, computeIfAbsent
     * keeps the first computed value if the same limit is entered again; any other type removes
     * the limit. Example: with limits {A: 10, B: 15} at 10, leaving A leaves B, and the velocity
     * rises to min(arc speed, 15). Off any arc, the default speed replaces the arc speed.
     */
    public void onCallbackPositionReached(GeometricGraphPosition<RoadNode, RoadGraphArc> callbackPosition) {
        if (callbackPosition instanceof ArcSpeedLimit.ArcSpeedLimitCallbackPosition) {
            ArcSpeedLimit.ArcSpeedLimitCallbackPosition arcSpeedLimitCallbackPosition = (ArcSpeedLimit.ArcSpeedLimitCallbackPosition) callbackPosition;
            ArcSpeedLimit arcSpeedLimit = arcSpeedLimitCallbackPosition.getArcSpeedLimit();
            if (arcSpeedLimitCallbackPosition.getType() == ArcSpeedLimit.CallBackPositionType.ENTER) {
                currentSpeedLimits.computeIfAbsent(
                        arcSpeedLimit,
                        x -> arcSpeedLimit.getSpeedLimit(container())
                );
            } else {
                currentSpeedLimits.remove(arcSpeedLimit);
            }
            double velocity = mineGraphAgent.getVelocity();
            double newVelocity = Math.min(
                    (mineGraphAgent.getCurrentArc() != null ? getSpeed(mineGraphAgent.getCurrentArc()) : getDefaultSpeed()),
                    currentSpeedLimits
                            .values()
                            .stream()
                            .mapToDouble(x -> x)
                            .min()
                            .orElse(Double.POSITIVE_INFINITY)
            );
            if (!Compare.equalTo(velocity, newVelocity)) {
                mineGraphAgent.setVelocity(newVelocity);
            }
        }
    }

    /**
     * @return position of base of the machine.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBasePosition() {
        return basePosition;
    }

    /**
     * The arc must not be null, because its value is read here before getSpeedFactor's null branch
     * could apply. Example: max transport speed 40, default speed 20 and factor 1.5 give min(40,
     * 30) = 30.
     */
    public double getSpeed(Graph.Arc arc) {
        return Math.min(((RoadGraphArc) arc.getValue()).getMaxSpeedTransport(), defaultSpeed * getSpeedFactor(arc));
    }

    public double getDefaultSpeed() {
        return defaultSpeed;
    }

    public double getSpeedFactor(Graph.Arc arc) {
        if (arc != null) {
            return ((RoadGraphArc) arc.getValue()).getSpeedFactor();
        } else {
            return 1;
        }
    }

    /**
     * Places the agent at the base position without travelling there.
     */
    @Override
    public void initialize() {
        mineGraphAgent.jumpTo(basePosition);
    }

    // This feature is not copied.
    public IFeature copy() {
        return null;
    }


    /**
     * The add... methods below register handlers on the agent next to the ones this feature
     * installed, and they do not replace them.
     */
    @Override
    public void addArrivedToDestinationHander(Runnable handler) {
        mineGraphAgent.addArrivedToDestinationHander(handler);
    }

    @Override
    public void addAfterEnteredArcHandler(Consumer<Graph.Arc> handler) {
        mineGraphAgent.addAfterEnteredArcHandler(handler);
    }

    @Override
    public void addBeforeExitedArcHandler(Consumer<Graph.Arc> handler) {
        mineGraphAgent.addBeforeExitedArcHandler(handler);
    }

    @Override
    public void addCallbackPositionReachedHandler(Consumer<GeometricGraphPosition<RoadNode, RoadGraphArc>> handler) {
        mineGraphAgent.addCallbackPositionReachedHandler(handler);
    }

    @Override
    public void addVelocityChangeHandler(Consumer<Double> handler) {
        mineGraphAgent.addVelocityChangedHandler(handler);
    }

    /**
     * Starts at the current arc's speed, or at the default speed when the agent is on a node.
     */
    @Override
    public void moveTo(GeometricGraphPosition<RoadNode, RoadGraphArc> position, PathFindingPolicy policy) {
        moveTo(
                position,
                mineGraphAgent.getCurrentPosition().getArc() != null ? getSpeed(mineGraphAgent.getCurrentPosition().getArc()) : getDefaultSpeed(),
                policy

        );
    }

    /**
     * With the fallback policy, a one-time path-not-found handler removes itself, asks the
     * environment for a physical path, and either follows that path at the same speed or reports
     * the target as unreachable. The handler is reset to null right after the agent's moveTo
     * returns, so the fallback can only fire during that call.
     */
    @Override
    public void moveTo(GeometricGraphPosition<RoadNode, RoadGraphArc> position, double speed, PathFindingPolicy policy) {
        arrivalHandler = null;
        if (policy == PathFindingPolicy.TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH) {
            mineGraphAgent.setPathNotFoundHandler(x -> {
                mineGraphAgent.setPathNotFoundHandler(null);
                GeometricGraphPath<RoadNode, RoadGraphArc> physicalPath = environment.findPhysicalPath(mineGraphAgent.getCurrentPosition(), position);
                if (physicalPath != null) {
                    mineGraphAgent.moveAlongPath(new AgentGraphPath<>(physicalPath), speed);
                } else {
                    mineGraphAgent.onPathNotFound(List.of(position));
                }
            });
        }
        mineGraphAgent.moveTo(position, speed);
        mineGraphAgent.setPathNotFoundHandler(null);
    }

    @Override
    public void moveTo(GeometricGraphPosition<RoadNode, RoadGraphArc> position, Runnable arrivalHandler) {
        // Uses the same rule as the policy-based overload: current arc speed, or the default speed
        // on a node.
        double velocity = this.mineGraphAgent.getCurrentPosition().getArc() != null ? getSpeed(this.mineGraphAgent.getCurrentPosition().getArc()) : getDefaultSpeed();
        this.arrivalHandler = arrivalHandler;
        mineGraphAgent.moveTo(position, velocity);
    }

    @Override
    public void moveTo(GeometricGraphPosition<RoadNode, RoadGraphArc> position, double speed, Runnable arrivalHandler) {
        this.arrivalHandler = arrivalHandler;
        mineGraphAgent.moveTo(position, speed);
    }

    /**
     * Following an explicit path never triggers an arrival callback set by an earlier moveTo.
     */
    @Override
    public void moveAlongPath(AgentGraphPath<RoadNode, RoadGraphArc> path, double speed) {
        arrivalHandler = null;
        mineGraphAgent.moveAlongPath(path, speed);
    }

    @Override
    public void cancelMoving() {
        this.arrivalHandler = null;
        mineGraphAgent.cancelMoving();
    }

    /**
     * Reports the base position while the agent is outside the graph, for example after
     * removeFromGraphEnvironment.
     */
    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getCurrentPosition() {
        return mineGraphAgent.isInGraph() ? mineGraphAgent.getCurrentPosition() : basePosition;
    }

    @Override
    public double getDistanceTraveled() {
        return mineGraphAgent.getDistanceTraveled();
    }

    @Override
    public MineGraphAgent getGraphAgent() {
        return mineGraphAgent;
    }

    @Override
    public void addAfterMovingStartedHandler(Runnable handler) {
        mineGraphAgent.addAfterMovingStartedHandler(handler);
    }

    @Override
    public Engine engine() {
        return mineGraphAgent.engine();
    }

    public double getCurrentAnimationZ() {
        return mineGraphAgent.getCurrentAnimationZ();
    }

    /**
     * Looks up the graph node that holds the given value in the agent's current environment and
     * wraps it as a position.
     */
    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> createPosition(RoadNode nodeValue) {
        return new GeometricGraphPosition<>(mineGraphAgent.getGraphEnvironment().getGraph().getNode(nodeValue));
    }

    public void removeFromGraphEnvironment() {
        this.mineGraphAgent.removeFromGraphEnvironment();
    }

    /**
     * The environment is set again before the jump, and the agent always reappears at the base,
     * not where it was when removed.
     */
    public void returnToGraphEnvironment() {
        this.mineGraphAgent.setGraphEnvironment(this.environment);
        this.mineGraphAgent.jumpTo(this.basePosition);
    }

    public void setVelocityChangeHandler(Consumer<Double> velocityChangedHandler) {
        this.velocityChangedHandler = velocityChangedHandler;
    }

    public void setPreferredVelocityChangeHandler(Consumer<Double> preferredVelocityChangedHandler) {
        this.preferredVelocityChangedHandler = preferredVelocityChangedHandler;
    }
}
