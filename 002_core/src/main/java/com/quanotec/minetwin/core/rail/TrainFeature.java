/*
 * Gives a mine train movement on the rail graph by handing every move, cancel and position query
 * to a TrainLongAgent, which keeps the train's head and the arcs its body covers. A move that
 * comes with an arrival handler stores that handler in one shared field. Every later move, path
 * move or cancel replaces or clears it. When the agent reports arrival, the stored handler is
 * scheduled once as an engine event. The train is placed on the graph by initialize through
 * returnToGraphEnvironment, which lays the body backward from the base position over arcs no other
 * agent occupies.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.minetwin.core.TrainLongAgent;
import com.quanotec.minetwin.core.TrainsEnvironment;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.railveyor.RailVeyorsEnvironment;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class TrainFeature extends AbstractEquipmentFeature implements GraphAgentFeature<RailNode, RailGraphArc> {
    protected TrainLongAgent longAgent;
    protected TrainsEnvironment environment;
    protected GeometricGraphPosition<RailNode, RailGraphArc> basePosition;
    protected double defaultSpeed;

    protected List<Consumer<Double>> velocityChangedHandlers = new ArrayList<Consumer<Double>>();
    protected List<Consumer<GeometricGraphPosition<RailNode, RailGraphArc>>> afterMovingStartedHandlers = new ArrayList<>();
    protected List<Consumer<Graph.Arc>> afterEnteredArcHandlers = new ArrayList<>();
    protected List<Consumer<Graph.Arc>> beforeExitedArcHandlers = new ArrayList<>();

    /**
     * One-shot callback for the current move. It is set by the moveTo overloads that take a
     * Runnable and cleared by the other moves and by cancelMoving.
     */
    protected Runnable arrivalHandler;

    public TrainFeature(MineTrain train, TrainLongAgent longAgent, TrainsEnvironment environment, GeometricGraphPosition<RailNode, RailGraphArc> basePosition, double defaultSpeed) {
        super(train);
        this.longAgent = longAgent;
        this.environment = environment;
        this.basePosition = basePosition;
        this.defaultSpeed = defaultSpeed;
        // Registered once for the agent's lifetime, so each arrival passes through
        // afterArrivedToDestination.
        longAgent.addArrivedToDestinationHander(this::afterArrivedToDestination);
    }

    private void afterArrivedToDestination() {
        if (arrivalHandler != null) {
            // The lambda captures this local reference, so clearing the field on the next line
            // does not affect the scheduled call.
            Runnable arrivalHandlerLocal = arrivalHandler;
            engine().scheduleRelative(0, arrivalHandlerLocal);
            arrivalHandler = null;
        }
    }

    @Override
    public void initialize() {
        returnToGraphEnvironment();
    }

    @Override
    public void addAfterMovingStartedHandler(Runnable handler) {
        // Position callbacks are registered through addCallbackPositionReachedHandler instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addArrivedToDestinationHander(Runnable handler) {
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
        // Clears any handler from an earlier move, so it is not fired when this move arrives.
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
        // While the agent is off the graph, the base position is reported as the train's location.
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
    public LongAgent<RailNode, RailGraphArc> getGraphAgent() {
        return longAgent;
    }

    @Override
    public void removeFromGraphEnvironment() {
        longAgent.removeFromGraphEnvironment();
    }

    @Override
    public void returnToGraphEnvironment() {
        // The train length is given to the agent so that it can size the chain of arcs the body
        // covers.
        longAgent.setGraphEnvironment(environment, container().getLength());
        List<Graph<RailNode, RailGraphArc>.Arc> arcs = new ArrayList<>();
        arcs.add(basePosition.getArc());
        // The offset already covers part of the length on the head arc. For example, length 100
        // and offset 30 leave 70 to cover behind it.
        double remaningLegth = container().getLength() - basePosition.getArcAbsOffset();
        // Collect free arcs behind the base position until the train's length is covered
        while (Compare.moreEqualThan(remaningLegth, 0)) {
            // Candidates are the incoming arcs of the last chosen arc's source node. A candidate
            // must not already be chosen, must not be the reverse of a chosen arc, and must have
            // no agents on it. The smallest angle to the last arc wins, because the angle is
            // negated before max. A tie goes to the longer arc.
            Graph<RailNode, RailGraphArc>.Arc nextArc = arcs
                    .getLast()
                    .getSource()
                    .getArcsIn()
                    .stream()
                    .filter(a -> !arcs.contains(a)
                            && arcs.stream().noneMatch(arc -> (arc.getValue())
                                    .equals(a.getValue().getReverseArc()))
                            && a.getValue().getAgents().isEmpty())
                    .max(Comparator
                            .<Graph<RailNode, RailGraphArc>.Arc>comparingDouble(a -> -RailVeyorsEnvironment.getAngleBetweenArcs(arcs.getLast(), a))
                            .thenComparing(a -> a.getValue().getLength()))
                    .orElse(null);
            // The loop stops early when no free arc joins the chain, so the body can cover less
            // than the full length.
            if(nextArc==null)
                break;
            // Continuing the example, arcs of 50 and 40 leave 20 and then -20, which ends the
            // loop. Because the loop also runs when exactly 0 remains, it can add one more arc.
            remaningLegth -= nextArc.getValue().getLength();
            arcs.add(nextArc);
        }
        // The head arc is dropped from the list because basePosition already gives it. jumpTo
        // receives only the arcs behind the head.
        arcs.remove(0);
        longAgent.jumpTo(basePosition, arcs);
    }

    public TrainsEnvironment getEnvironment() {
        return environment;
    }
    @Override
    public MineTrain container() {
        return (MineTrain) super.container();
    }
}
