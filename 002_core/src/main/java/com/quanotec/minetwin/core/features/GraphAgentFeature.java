/*
 * Declares what an equipment feature that moves on a graph must offer: registering handlers for
 * moving, arc and velocity events, starting moves by target position or along a path, cancelling,
 * reading position and travelled distance, and leaving or rejoining the graph environment. Two
 * default methods compare positions by asking the environment's graph whether they are equal or
 * reversed.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgent;

import java.util.function.Consumer;

public interface GraphAgentFeature<N extends AgentGraphNode, A extends AgentGraphArc> {

    /**
     * Chooses what moveTo does when no passable route exists; the choice is passed with the moveTo
     * overloads that take a policy argument.
     */
    public static enum PathFindingPolicy {
        /**
         * In case if no passable path found, just throw exception
         */
        THROW_EXCEPTION_IF_NO_PASSABLE_PATH_FOUND,
        /**
         * In case if no passable path found, ignore all the non-physical obstacles and
         * find just physical path
         */
        TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH,
    }

    public void addAfterMovingStartedHandler(Runnable handler);

    public void addArrivedToDestinationHander(Runnable handler);

    public void addAfterEnteredArcHandler(Consumer<Graph.Arc> handler);

    public void addBeforeExitedArcHandler(Consumer<Graph.Arc> handler);

    public void addCallbackPositionReachedHandler(Consumer<GeometricGraphPosition<N, A>> handler);

    public void addVelocityChangeHandler(Consumer<Double> handler);

    /**
     * The overloads differ only in whether a velocity, a policy or a completion callback is given.
     */
    public void moveTo(GeometricGraphPosition<N, A> position, PathFindingPolicy pathFindingPolicy);

    public void moveTo(GeometricGraphPosition<N, A> position, double velocity, PathFindingPolicy pathFindingPolicy);

    public void moveTo(GeometricGraphPosition<N, A> position, double velocity, Runnable callback);

    public void moveTo(GeometricGraphPosition<N, A> position, Runnable callback);

    public void moveAlongPath(AgentGraphPath<N, A> path, double velocity);

    public void cancelMoving();

    public GeometricGraphPosition<N, A> getCurrentPosition();

    public double getDistanceTraveled();

    public GeometricGraphPosition<N, A> createPosition(N node);

    public GraphAgent<N, A> getGraphAgent();

    public void removeFromGraphEnvironment();

    public void returnToGraphEnvironment();

    /**
     * Compares the agent's current position with the given one, so it inherits the rule below for
     * a detached agent.
     */
    public default boolean isAtPositionOrReverse(GeometricGraphPosition<N, A> position) {
        return positionsEqualOrReverse(getCurrentPosition(), position);
    }

    /**
     * Needs the environment's graph to decide whether one position is the reverse of the other.
     */
    public default boolean positionsEqualOrReverse(GeometricGraphPosition<N, A> position1,
                                                   GeometricGraphPosition<N, A> position2) {
        // With no graph environment, such as after removeFromGraphEnvironment, the answer is
        // always false, even for identical positions.
        if (getGraphAgent().getGraphEnvironment() != null) {
            if (position1.equalsOrReverse(position2, getGraphAgent().getGraphEnvironment().getGraph())) {
                return true;
            }
        }
        return false;
    }
}
