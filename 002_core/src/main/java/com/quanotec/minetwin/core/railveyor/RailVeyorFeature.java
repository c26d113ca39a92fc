/*
 * Moves a rail-veyor's long agent through the rail-veyor graph environment and tracks which
 * one-shot arrival handler belongs to the current move. Each moveTo or moveAlongPath either sets a
 * new arrival handler or clears it, so a handler never fires for a later move. On arrival the
 * handler is scheduled as a zero-delay event and then cleared. Placing the vehicle in the graph
 * puts its head at the base position. Its body is laid back over free incoming arcs chosen by
 * smallest turning angle, until the vehicle's length is covered or no free arc is left.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.engine.Model;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class RailVeyorFeature extends AbstractEquipmentFeature implements GraphAgentFeature<RailNode, RailGraphArc> {
    private RailVeyor railVeyor;
    /**
     * Created by RailVeyor.addGraphAgentFeature; every movement call here is forwarded to it.
     */
    private RailVeyorLongAgent longAgent;
    private RailVeyorsEnvironment environment;

    private GeometricGraphPosition<RailNode, RailGraphArc> basePosition;
    private double defaultSpeed;

    private List<Consumer<Double>> velocityChangedHandlers = new ArrayList<>();
    private List<Consumer<GeometricGraphPosition<RailNode, RailGraphArc>>> afterMovingStartedHandlers =
            new ArrayList<>();
    private List<Consumer<Graph.Arc>> afterEnteredArcHandlers = new ArrayList<>();
    private List<Consumer<Graph.Arc>> beforeExitedArcHandlers = new ArrayList<>();

    /**
     * The handler for the current move only; it is cleared on arrival, on cancel and by the moveTo
     * overloads that take no handler.
     */
    private Runnable arrivalHandler;

    public RailVeyorFeature(RailVeyor railVeyor,
                            RailVeyorLongAgent longAgent,
                            RailVeyorsEnvironment environment,
                            GeometricGraphPosition<RailNode, RailGraphArc> basePosition,
                            double defaultSpeed) {
        super(railVeyor);
        this.longAgent = longAgent;
        this.environment = environment;
        this.basePosition = basePosition;
        this.defaultSpeed = defaultSpeed;
        this.railVeyor = railVeyor;

        // Registered once, for the feature's whole life; every arrival passes through
        // afterArrivedToDestination.
        longAgent.addArrivedToDestinationHander(this::afterArrivedToDestination);
    }

    private void afterArrivedToDestination() {
        if (arrivalHandler != null) {
            // The local copy is what gets scheduled, so clearing the field just below does not
            // drop the pending call. A new handler that the callback sets for a next move is also
            // not wiped, since the callback runs only after this method returns.
            var arrivalHandlerLocal = this.arrivalHandler;
            engine().scheduleRelative(0, Model.MAX_EVENT_SEQUENCE, arrivalHandlerLocal);
            arrivalHandler = null;
        }
    }

    @Override
    public void initialize() {
        // The vehicle is placed at its base position in the graph as soon as the feature
        // initializes.
        returnToGraphEnvironment();
    }

    @Override
    public void addAfterMovingStartedHandler(Runnable handler) {
        // This kind of handler is refused for this vehicle.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addArrivedToDestinationHander(Runnable handler) {
        // Unlike arrivalHandler, handlers added here go straight to the long agent and fire on
        // every arrival.
        longAgent.addArrivedToDestinationHander(handler);
    }

    @Override
    public void addAfterEnteredArcHandler(Consumer<Graph.Arc> handler) {
        afterEnteredArcHandlers.add(handler);
    }

    @Override
    public void addBeforeExitedArcHandler(Consumer<Graph.Arc> handler) {
        beforeExitedArcHandlers.add(handler);
    }

    @Override
    public void addCallbackPositionReachedHandler(Consumer<GeometricGraphPosition<RailNode, RailGraphArc>> handler) {
        // Handlers are stored in the afterMovingStartedHandlers list.
        afterMovingStartedHandlers.add(handler);
    }

    @Override
    public void addVelocityChangeHandler(Consumer<Double> handler) {
        velocityChangedHandlers.add(handler);
    }

    @Override
    public void moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, PathFindingPolicy policy) {
        moveTo(position, defaultSpeed, policy);
    }

    @Override
    public void moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, double speed, PathFindingPolicy policy) {
        // A move without a handler clears the earlier one, so an earlier move's callback cannot
        // fire at this move's arrival.
        arrivalHandler = null;
        longAgent.moveTo(position, speed);
    }

    @Override
    public void moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, Runnable arrivalHandler) {
        this.arrivalHandler = arrivalHandler;
        longAgent.moveTo(position, defaultSpeed);
    }

    @Override
    public void moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, double speed, Runnable arrivalHandler) {
        this.arrivalHandler = arrivalHandler;
        longAgent.moveTo(position, speed);
    }

    public void moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position, double speed,
                       boolean isMovingToNode, Runnable arrivalHandler) {
        this.arrivalHandler = arrivalHandler;
        longAgent.moveTo(position, isMovingToNode, speed);
    }

    public void moveTo(GeometricGraphPosition<RailNode, RailGraphArc> position,
                       List<AgentGraphPath<RailNode, RailGraphArc>> pullingPaths,
                       double speed, boolean isMovingToNode, Runnable arrivalHandler) {
        this.arrivalHandler = arrivalHandler;
        longAgent.moveTo(position, speed, isMovingToNode, pullingPaths);
    }

    public void moveAlongPath(AgentGraphPath<RailNode, RailGraphArc> path, double speed, Runnable arrivalHandler) {
        this.arrivalHandler = arrivalHandler;
        longAgent.moveAlongPath(path, speed);
    }

    @Override
    public void moveAlongPath(AgentGraphPath<RailNode, RailGraphArc> path, double speed) {
        arrivalHandler = null;
        longAgent.moveAlongPath(path, speed);
    }

    @Override
    public void cancelMoving() {
        arrivalHandler = null;
        longAgent.cancelMoving();
    }

    @Override
    public GeometricGraphPosition<RailNode, RailGraphArc> getCurrentPosition() {
        // While out of the graph, the base position is reported instead of a head position.
        return longAgent.isInGraph() ? longAgent.getCurrentHeadPosition() : basePosition;
    }

    @Override
    public double getDistanceTraveled() {
        return longAgent.getDistanceTraveled();
    }

    @Override
    public GeometricGraphPosition<RailNode, RailGraphArc> createPosition(RailNode nodeValue) {
        return GeometricGraphPosition.of(environment.getGraph().getNode(nodeValue));
    }

    @Override
    public RailVeyorLongAgent getGraphAgent() {
        return longAgent;
    }

    @Override
    public void removeFromGraphEnvironment() {
        longAgent.removeFromGraphEnvironment();
    }

    @Override
    public void returnToGraphEnvironment() {
        // The environment is set with the full vehicle length before the body's arcs are laid out
        // and the agent jumps there.
        longAgent.setGraphEnvironment(environment, railVeyor.getLength());
        List<Graph<RailNode, RailGraphArc>.Arc> arcs = new ArrayList<>();
        arcs.add(basePosition.getArc());
        // Length still to place behind the head; the part of the base arc before the base offset
        // already holds basePosition.getArcAbsOffset() of it.
        double remaningLegth = railVeyor.getLength() - basePosition.getArcAbsOffset();
        // Extend backwards from the base arc with free incoming arcs until the whole length is placed
        while (Compare.moreEqualThan(remaningLegth, 0)) {
            // The next arc enters the source node of the last chosen arc. It must not be chosen
            // already, must not be the reverse of a chosen arc, and must hold no agents. The
            // maximum of the negated angle picks the smallest angle, and ties go to the longer
            // arc.
            Graph<RailNode, RailGraphArc>.Arc nextArc = arcs.getLast().getSource().getArcsIn().stream()
                    .filter(a ->
                            !arcs.contains(a) &&
                                    !arcs.stream().anyMatch(arc -> (arc.getValue())
                                            .equals(a.getValue().getReverseArc())) &&
                                    a.getValue().getAgents().isEmpty())
                    .max(Comparator.comparingDouble((Graph<RailNode, RailGraphArc>.Arc a) -> -RailVeyorsEnvironment.getAngleBetweenArcs(arcs.getLast(), a))
                            .thenComparing(a -> a.getValue().getLength()))
                    .orElse(null);
            // With no free incoming arc the loop stops, even if part of the length is still
            // unplaced.
            if (nextArc == null) break;
            remaningLegth -= nextArc.getValue().getLength();
            arcs.add(nextArc);
        }
        // The base arc is dropped from the list, because jumpTo gets it through basePosition. The
        // list keeps only the arcs behind it, nearest first.
        arcs.remove(0);
        longAgent.jumpTo(basePosition, arcs);
    }

    public RailVeyorsEnvironment getEnvironment() {
        return environment;
    }
}
