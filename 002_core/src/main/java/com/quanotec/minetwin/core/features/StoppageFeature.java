package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.StoppageEvent;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Base class for features related with some stoppage events. Such features
 * store and provide information about stoppage events occurring to equipment and their duration.
 *
 * @param <E> type of stoppage events
 */
public abstract class StoppageFeature<E extends StoppageEvent> extends StatefulFeature<Object> {

    /**
     * Lifecycle is NONE, then optionally MOVING_TO_STOPPAGE, then STOPPAGE, then back to NONE.
     */
    public static enum State {
        NONE,
        MOVING_TO_STOPPAGE,
        STOPPAGE
    }

    protected E currentStoppageEvent; // keep current event
    protected boolean canDoStoppageAtCurrentPosition; // true - can do in place, false - must move
    protected double lastStoppageStartTime;

    protected List<E> unconsumedEvents = new ArrayList<>();
    protected List<Runnable> stoppageHappenedHandlers = new ArrayList<>();
    protected List<Runnable> stoppageStartedHandlers = new ArrayList<>();
    protected List<Runnable> stoppageEndedHandlers = new ArrayList<>();

    public StoppageFeature(Equipment container, boolean canDoActivityAtCurrentPosition) {
        super(container);
        this.canDoStoppageAtCurrentPosition = canDoActivityAtCurrentPosition;
    }

    public abstract GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> getStoppagePosition(); // need for moving while stoppage starts

    @Override
    protected StateMachine<Object> createStateMachine() {
        // MOVING_TO_STOPPAGE has no transition to NONE, so once movement starts the stoppage must
        // reach STOPPAGE before it can end.
        return new StateMachine<>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_STOPPAGE)
                .addTransition(State.MOVING_TO_STOPPAGE, State.STOPPAGE)
                .addTransition(State.NONE, State.STOPPAGE)
                .addTransition(State.STOPPAGE, State.NONE)
                .addEnterAction(State.STOPPAGE, this::onStoppageStateEntered);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The arrival callback is what moves MOVING_TO_STOPPAGE on to STOPPAGE.
        doIfFeaturePresent(GraphAgentFeature.class, f -> {
            f.addArrivedToDestinationHander(this::onDestinationReached);
        });
    }

    /**
     * Method returns minimal priority of current active stoppages
     *
     * @return — Integer.MAX_VALUE if there are no active stoppages
     */
    public int getMinCurrentStoppagePriority() {
        // Scans every stoppage feature of the container, not just this one. An in-progress feature
        // with a null current event is skipped.
        return container().features()
                .stream()
                .filter(StoppageFeature.class::isInstance)
                .map(StoppageFeature.class::cast)
                .filter(StoppageFeature::isStoppageInProgress)
                .map(StoppageFeature::getCurrentStoppageEvent)
                .filter(Objects::nonNull)
                .mapToInt(stoppageEvent -> (stoppageEvent).getStoppage().getPriority())
                .min()
                .orElse(Integer.MAX_VALUE);
    }

    /**
     * Method checks that a current active stoppage belongs to an unscheduled period
     *
     * @return true if current active stoppages exist and one of them created in unscheduled period
     */
    public boolean isInUnscheduledSlot() {
        // Looks only at UnscheduledPeriodFeature instances of the container, whatever type this
        // feature is.
        return container().features()
                .stream()
                .filter(UnscheduledPeriodFeature.class::isInstance)
                .map(UnscheduledPeriodFeature.class::cast)
                .anyMatch(StoppageFeature::isStoppageInProgress);
    }

    /**
     * Handler executed when stopage begins
     */
    protected void onStoppageStateEntered(Object msg) {
        // The end is fixed on entry: entered at 100 with duration 30, NONE is sent at 130.
        lastStoppageStartTime = time();
        engine().scheduleRelative(getDuration(),
                () -> stateMachine().receiveMessage(State.NONE));
        stoppageStartedHandlers.forEach(Runnable::run);
    }

    /**
     * Takes the first unconsumed event and starts it, moving to the stoppage position if necessary
     */
    public void start() {
        // Events are consumed first-in first-out. An empty list throws IndexOutOfBoundsException,
        // so check hasUnconsumedEvents first.
        currentStoppageEvent = unconsumedEvents.remove(0); // first event

        if (!isInStoppagePosition()) {
            stateMachine().receiveMessage(State.MOVING_TO_STOPPAGE);
            getFeature(GraphAgentFeature.class).moveTo(getStoppagePosition(),
                    GraphAgentFeature.PathFindingPolicy.TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH);
        } else
            stateMachine().receiveMessage(State.STOPPAGE);
    }

    private void onDestinationReached() {
        // Arrivals from unrelated moves are ignored. Only an arrival while moving to the stoppage
        // and at its position starts it.
        if (stateMachine().currentState() == State.MOVING_TO_STOPPAGE && isInStoppagePosition()) {
            stateMachine().receiveMessage(State.STOPPAGE);
        }
    }

    /**
     * Overrides whether the stoppage can be done at the current position of equipment
     *
     * @param canDoActivityAtCurrentPosition
     */
    public void setCanDoActivityAtCurrentPosition(boolean canDoActivityAtCurrentPosition) {
        this.canDoStoppageAtCurrentPosition = canDoActivityAtCurrentPosition;
    }

    /**
     * Still returns the start of the most recent stoppage after that stoppage has ended.
     */
    public double getCurrentStoppageStartTime() {
        return lastStoppageStartTime;
    }

    public boolean isStoppageInProgress() {
        if (currentState() != State.NONE)
            return true;
        return false;
    }

    /**
     * @return true if the stoppage can be done at the current position
     * or equipment is already at the stoppage position
     */
    protected boolean isInStoppagePosition() {
        // Because of short-circuiting, GraphAgentFeature is looked up only when the stoppage
        // cannot be done in place.
        if (!canDoAtCurrentPosition() && !(getFeature(GraphAgentFeature.class))
                .getCurrentPosition().equals(getStoppagePosition()))
            return false;
        return true;
    }

    public boolean canDoAtCurrentPosition() {
        return canDoStoppageAtCurrentPosition;
    }

    public void addStoppageHappenedHandler(Runnable handler) {
        stoppageHappenedHandlers.add(handler);
    }

    public void addStoppageStartedHandler(Runnable handler) {
        stoppageStartedHandlers.add(handler);
    }

    public void addStoppageEndedHandler(Runnable handler) {
        stoppageEndedHandlers.add(handler);
    }

    public List<E> getUnconsumedEvents() {
        // Read-only view backed by the live list, so later additions and removals show through.
        return Collections.unmodifiableList(unconsumedEvents);
    }

    public boolean hasUnconsumedEvents() {
        return !unconsumedEvents.isEmpty();
    }

    public E getCurrentStoppageEvent() {
        return currentStoppageEvent;
    }
    
    public double getDuration() {
    	// Requires a current event. The result depends on the time of the call.
    	return currentStoppageEvent.getDurationIfStartsAtTime(time());
    }
}
