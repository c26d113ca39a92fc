/*
 * Runs a train's TrainTask as repeated load-haul-unload cycles driven by a state machine. A cycle
 * starts in NONE. It picks the first destination that accepts the task's dominating ore type, then
 * orders the suitable sources by estimated travel. The train loads at each source in turn until
 * the list runs out or its bunker is full, then travels to the destination and unloads. Finishing
 * a cycle counts one unit of work and reports to EquipmentControlFeature. Rate-change handlers on
 * source and destination bunkers request a new dispatch between cycles.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphEnvironment;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class RailTransportationFeature extends StatefulFeature<Object> implements TaskExecutionFeature {
    /**
     * Null when no task is running; only one task is accepted at a time.
     */
    protected TrainTask currentTask;
    /**
     * Ordered sources for the running cycle, consumed from the front as each load completes; null
     * until the first cycle starts.
     */
    protected List<RailSource> currentCycleSources;

    public enum State {
        NONE,
        MOVING_TO_LOADING_POSITION,
        LOADING,
        MOVING_TO_UNLOADING_POSITION,
        UNLOADING
    }

    /**
     * Held in a field so the very same handler object is both added in startTask and removed in
     * finishCurrentTask; a fresh method reference would not match on removal.
     */
    protected Consumer<Bunker<Material>> sourceOrDestChangedHandler = this::sourceOrDestChanged;

    public RailTransportationFeature(MineTrain train) {
        super(train);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // NONE may go straight to LOADING when the train already covers the first source. LOADING
        // loops back to MOVING_TO_LOADING_POSITION when the next source is elsewhere.
        return new StateMachine<>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.NONE, State.LOADING)
                .addTransition(State.MOVING_TO_LOADING_POSITION, State.LOADING)
                .addTransition(State.LOADING, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.LOADING, State.MOVING_TO_UNLOADING_POSITION)
                .addTransition(State.MOVING_TO_UNLOADING_POSITION, State.UNLOADING)
                .addTransition(State.UNLOADING, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.UNLOADING, State.NONE);
    }

    @Override
    public boolean canStartTask(Task task) {
        return currentTask() == null && task instanceof TrainTask;
    }

    @Override
    public void startTask(Task task) {
        currentTask = (TrainTask) task;
        // Any change in a source's inflow rate or a destination's outflow rate can make a waiting
        // cycle startable, so both trigger a dispatch attempt.
        currentTask.getSources().forEach(source -> source.getBunker().addInRateChangedHandler(sourceOrDestChangedHandler));
        currentTask.getDestinations().forEach(source -> source.getInboundBunker().addOutRateChangedHandler(sourceOrDestChangedHandler));
    }

    @Override
    public void startNextStep() {
        // A cycle starts only with at least one suitable source, a suitable destination, and a
        // destination listing the dominating ore type. Otherwise the feature stays in NONE until a
        // later dispatch calls this again.
        if (currentState() == State.NONE) {
            List<RailSource> suitableSources = currentTask().getSuitableSources();
            if (!suitableSources.isEmpty() && currentTask().hasSuitableDestination()) {
                OreType oreType = currentTask().getDominatingOreType();
                // Takes the first matching destination in list order; null when none lists the ore
                // type, which leaves the cycle unstarted.
                currentTask().setCurrentDestination(currentTask().getDestinations().stream().filter(d -> d.getOreTypes().contains(oreType)).findFirst().orElse(null));
                if (currentTask().getCurrentDestination() != null) {
                    currentCycleSources = getSuitableSourcesSorted(suitableSources);
                    // Every source of the cycle is registered as expecting a train up front; each
                    // is unregistered as it is loaded or when the cycle's loading ends.
                    currentCycleSources.forEach(getFeature(TrainFeature.class).getEnvironment()::addSourceExpectingTrain);
                    // When the first source's outbound position already lies on the self path,
                    // loading starts without moving.
                    if (getFeatureOrThrow(TrainFeature.class).getGraphAgent().getSelfPath().containsPosition(currentCycleSources.getFirst().getOutboundRailPosition())) {
                        stateMachine().receiveMessage(State.LOADING);
                        startLoading();
                    } else {
                        stateMachine().receiveMessage(State.MOVING_TO_LOADING_POSITION);
                        // The arrival callback is startNextStep itself, which then takes the
                        // MOVING_TO_LOADING_POSITION branch below.
                        getFeatureOrThrow(TrainFeature.class).moveTo(currentCycleSources.getFirst().getOutboundRailPosition(), this::startNextStep);
                    }
                    return;
                }
            }
            // Otherwise, wait until sources are available
        } else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
            // Loading starts only if the train is exactly at the target; if not, the call does
            // nothing.
            if (getFeature(TrainFeature.class).getCurrentPosition().equals(currentCycleSources.getFirst().getOutboundRailPosition())) {
                stateMachine().receiveMessage(State.LOADING);
                startLoading();
            }
        } else if (currentState() == State.MOVING_TO_UNLOADING_POSITION) {
            if (getFeature(TrainFeature.class).getCurrentPosition().equals(currentTask().getCurrentDestination().getInboundRailPosition())) {
                stateMachine().receiveMessage(State.UNLOADING);
                startUnloading();
            }
        }
    }

    protected void startLoading() {
        getFeature(TrainLoadingFeature.class).startLoading(currentCycleSources.getFirst(), () -> {
            // The follow-up runs as a separate event at the same simulation time instead of inside
            // the loading feature's completion callback.
            engine().scheduleRelative(0, () -> {
                RailSource completedSource = currentCycleSources.removeFirst();
                getFeature(TrainFeature.class).getEnvironment().removeSourceExpectingTrain(completedSource);
                // Loading ends when no source is left or the bunker is full. For example, with
                // three sources and a full bunker after the first, the other two are unregistered
                // and dropped.
                if (currentCycleSources.isEmpty() || container().getBunker().isFull()) {
                    currentCycleSources.forEach(getFeature(TrainFeature.class).getEnvironment()::removeSourceExpectingTrain);
                    currentCycleSources.clear();
                    if (getFeatureOrThrow(TrainFeature.class).getGraphAgent().getSelfPath().containsPosition(currentTask().getCurrentDestination().getInboundRailPosition())) {
                        stateMachine().receiveMessage(State.UNLOADING);
                        startUnloading();
                    } else {
                        stateMachine().receiveMessage(State.MOVING_TO_UNLOADING_POSITION);
                        getFeature(TrainFeature.class).moveTo(currentTask().getCurrentDestination().getInboundRailPosition(), this::startNextStep);
                    }
                } else {
                    // More sources remain and the bunker has room: load again in place, staying in
                    // LOADING, or move on to the next source.
                    if (getFeatureOrThrow(TrainFeature.class).getGraphAgent().getSelfPath().containsPosition(currentCycleSources.getFirst().getOutboundRailPosition())) {
                        startLoading();
                    } else {
                        stateMachine().receiveMessage(State.MOVING_TO_LOADING_POSITION);
                        getFeatureOrThrow(TrainFeature.class).moveTo(currentCycleSources.getFirst().getOutboundRailPosition(), this::startNextStep);
                    }
                }
            });
        });
    }

    protected void startUnloading() {
        RailDestination currentDestination;
        // An extendable destination is asked to make room for this train's bunker before
        // unloading, and is rolled back once unloading completes.
        if ((currentDestination = currentTask().getCurrentDestination()) instanceof ExtendableCapacityDestination) {
            ExtendableCapacityDestination extendableCapacityDestination = (ExtendableCapacityDestination) currentDestination;
            extendableCapacityDestination.tryExtendCapacity(container().getBunker());
        }
        getFeature(TrainUnloadingFeature.class).startUnloading(currentTask().getCurrentDestination().getInboundBunker(), () -> {
            RailDestination completedDestination;
            if ((completedDestination = currentTask().getCurrentDestination()) instanceof ExtendableCapacityDestination) {
                ExtendableCapacityDestination extendableCapacityDestination = (ExtendableCapacityDestination) completedDestination;
                extendableCapacityDestination.tryRollbackCapacity();
            }
            currentCycleSources.forEach(getFeature(TrainFeature.class).getEnvironment()::removeSourceExpectingTrain);
            // One unit of work is counted per completed load-haul-unload cycle.
            currentTask().incrementWork(1);
            stateMachine().receiveMessage(State.NONE);
            // The state is back to NONE before equipment control is told, so it sees the feature
            // as between steps.
            onStepFinished();
        });
    }

    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    protected void sourceOrDestChanged(Bunker<Material> bunker) {
        // Which bunker changed does not matter; any change just triggers a dispatch attempt.
        getFeatureOrThrow(EquipmentControlFeature.class).tryDispatch();
    }

    @Override
    public boolean needsToFinishTask() {
        // Tasks never need finishing and steps cannot be interrupted: equipment control may only
        // stop this feature between cycles.
        return false;
    }

    @Override
    public boolean isInsideStep() {
        return currentState() != State.NONE;
    }

    @Override
    public boolean canInterruptStep() {
        return false;
    }

    @Override
    public void interruptStep() {
        throw new IllegalStateException("Cannot interrupt");
    }

    @Override
    public void finishCurrentTask() {
        // Removes the same handler instance added in startTask; requires a running task, since
        // currentTask is dereferenced.
        currentTask.getSources().forEach(source -> source.getBunker().removeInRateChangedHandler(sourceOrDestChangedHandler));
        currentTask.getDestinations().forEach(source -> source.getInboundBunker().removeOutRateChangedHandler(sourceOrDestChangedHandler));
        receiveMessage(State.NONE);
        currentTask = null;
    }

    @Override
    public TrainTask currentTask() {
        return currentTask;
    }

    @Override
    public void interruptCurrentTask() {
        // Outside a step there is nothing to undo, so the call does nothing; inside a cycle it
        // throws.
        if (isInsideStep()) {
            throw new UnsupportedOperationException("Cannot interrupt TrainTask");
        }
    }

    @Override
    public boolean canStartNextStep() {
        // A new cycle must not start while the idling feature is still moving the train to its
        // idle position.
        return getFeature(IdlingFeature.class).currentState() != IdlingFeature.State.MOVING_TO_IDLE;
    }

    /**
     * Scores every ordering of the sources and keeps the cheapest, so cost grows factorially: 4
     * sources give 24 orderings, 6 give 720. It reads the task's current destination, which
     * startNextStep sets beforehand.
     */
    protected List<RailSource> getSuitableSourcesSorted(List<RailSource> sources) {
        return Combinatorics.<RailSource>permutations(sources).stream()
                .min(Comparator.comparingDouble(ss -> getCycleDistance(ss, Collections.singletonList(currentTask().currentDestination))))
                .orElse(List.of());
    }

    protected double getCycleDistance(List<RailSource> railSources, List<RailDestination> railDestinations) {
        // The chain is the train's current position followed by each source's outbound position in
        // the given order, scored against the destinations' inbound positions.
        return getTravelDistance(
                Stream.of(
                        List.of(container().getCurrentPosition()),
                        railSources.stream().map(RailSource::getOutboundRailPosition).toList()
                ).flatMap(List::stream).toList(),
                railDestinations.stream().map(RailDestination::getInboundRailPosition).toList()
        );
    }

    /**
     * The score is the shortest single leg between consecutive chain positions, plus the shortest
     * path from that leg's start to any destination. With chain [train, A, B] and legs train-A =
     * 5, A-B = 3, the minimum is 3 at A; if A to the destination is 10, the score is 13.
     */
    protected double getTravelDistance(List<GeometricGraphPosition<RailNode, RailGraphArc>> sourcePositions, List<GeometricGraphPosition<RailNode, RailGraphArc>> destPositions) {
        GraphEnvironment<RailNode, RailGraphArc, ?> environment = container().getFeature(TrainFeature.class).getGraphAgent().getGraphEnvironment();
        double travelDistance = Double.MAX_VALUE;
        GeometricGraphPosition<RailNode, RailGraphArc> closestSourcePosition = null;

        // Strict comparison keeps the earliest leg on ties.
        for (int positionIndex = 0; positionIndex < sourcePositions.size() - 1; ++positionIndex) {
            double shortestPathLength = environment.getShortestPath(sourcePositions.get(positionIndex), sourcePositions.get(positionIndex + 1)).getLength();
            if (travelDistance > shortestPathLength) {
                travelDistance = shortestPathLength;
                closestSourcePosition = sourcePositions.get(positionIndex);
            }
        }
        // Fewer than two positions means no legs, so the score stays Double.MAX_VALUE.
        if (closestSourcePosition != null) {
            double shortestDistanceToDestination = Double.MAX_VALUE;
            for (int positionIndex = 0; positionIndex < destPositions.size(); ++positionIndex) {
                shortestDistanceToDestination = Math.min(shortestDistanceToDestination, environment.getShortestPath(closestSourcePosition, destPositions.get(positionIndex)).getLength());
            }
            travelDistance += shortestDistanceToDestination;
            return travelDistance;
        }
        return travelDistance;
    }

    public List<RailSource> getCurrentCycleSources() {
        // Call only after a cycle has started: before that the field is null and
        // Collections.unmodifiableList throws NullPointerException. The view tracks later
        // removals.
        return Collections.unmodifiableList(currentCycleSources);
    }

    @Override
    public MineTrain container() {
        // The constructor only accepts a MineTrain, so this cast holds.
        return (MineTrain) super.container();
    }

}
