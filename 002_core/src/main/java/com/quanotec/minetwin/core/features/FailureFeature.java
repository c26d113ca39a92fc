/*
 * Simulates random, repeating failures of a piece of equipment and keeps, for each registered
 * failure, a list of its pending occurrences. initialize seeds one occurrence per failure and
 * schedules the earliest one on the engine. When a scheduled occurrence fires, onEventInternal
 * either queues it as a stoppage or, if its priority is too low, drops it and pushes a later
 * replacement. When the state machine returns to NONE, onFailureEnded draws the next occurrence,
 * runs the end handlers, schedules the next occurrence and adds the repair cost. Failures must be
 * added through addFailure before initialize runs.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Failure;
import com.quanotec.minetwin.core.FailureEvent;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FailureFeature extends StoppageFeature<FailureEvent> {

    /**
     * Filled by addFailure; initialize reads it only once, so later additions are never scheduled.
     */
    protected List<Failure> failures = new ArrayList<Failure>();

    /**
     * Each failure maps to its not-yet-handled occurrences; only the earliest one in a list is
     * ever put on the engine.
     */
    protected Map<Failure, List<FailureEvent>> pendingFailureEvents = new HashMap<>();

    public FailureFeature(Equipment container, boolean canDoAtCurrentPosition) {
        super(container, canDoAtCurrentPosition);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Entering NONE marks the end of the current stoppage, so the repair cycle for that
        // failure is closed from here.
        return super.createStateMachine()
                .addEnterAction(State.NONE, x -> onFailureEnded());
    }

    @Override
    public void initialize() {
        super.initialize();
        // The first occurrence is shifted by the part of the interval already elapsed since the last failure
        failures.forEach(failure -> {
            // For example, beginTime 0, a sampled gap of 10 and a fraction of 0.4 give a first
            // occurrence at 4 hours.
            pendingFailureEvents.computeIfAbsent(failure, x -> new ArrayList<>()).add(new FailureEvent(failure,
                    failure.getBeginTime() + failure.getTimeBetweenEvents().sample() * hour() * failure.getTimeAfterLastFailureFraction(),
                    failure.getRepairDuration().sample() * hour()));
        });
        // Each list holds exactly the one event added above, so get() on the minimum cannot fail
        // here.
        pendingFailureEvents.entrySet().stream().map(e -> e.getValue().stream()
                .min(Comparator.comparing(FailureEvent::getOccuranceTime)).get()).forEach(failureEvent -> {
            // An occurrence already in the past fires at the current time instead of being lost.
            double eventTime = Math.max(time(), failureEvent.getOccuranceTime());
            // Occurrences outside the failure's time window are not scheduled.
            if (failureEvent.getStoppage().isTimeIncluded(eventTime)) {
                engine().scheduleAbsolute(eventTime, () -> onEventInternal(failureEvent));
            }
        });
    }

    public void addFailure(Failure failure) {
        this.failures.add(failure);
    }

    protected void onFailureEnded() {
        Failure currentFailure = currentStoppageEvent.getStoppage();
        // The event that just ended is removed so it cannot be picked again as the earliest.
        pendingFailureEvents.get(currentFailure).remove(currentStoppageEvent);
        // The next gap is counted from the end of the repair, without the fraction applied at
        // start.
        pendingFailureEvents.computeIfAbsent(currentFailure, x -> new ArrayList<>()).add(
                new FailureEvent(currentFailure,
                        time() + currentFailure.getTimeBetweenEvents().sample() * hour(),
                        currentFailure.getRepairDuration().sample() * hour()));
        stoppageEndedHandlers.forEach(Runnable::run);
        tryScheduleNextFailure(currentFailure);
        doIfFeaturePresent(CostsFeature.class, f -> f.addFailureCost(currentFailure.getRepairCost()));
    }

    protected void onEventInternal(FailureEvent event) {
        // Low-priority events wait in unconsumedEvents until the base class consumes them; the
        // handlers signal that a stoppage is pending.
        if (event.getStoppage().getPriority() <= getMinCurrentStoppagePriority()) {
            unconsumedEvents.add(event);
            stoppageHappenedHandlers.forEach(Runnable::run);
        } else {
            Failure currentFailure = event.getStoppage();
            // A skipped occurrence is replaced by one a gap plus a repair time later, as if the
            // repair had happened.
            pendingFailureEvents.get(currentFailure).remove(event);
            pendingFailureEvents.get(currentFailure).add(
                    new FailureEvent(currentFailure,
                            time() + currentFailure.getTimeBetweenEvents().sample() * hour() +
                                    currentFailure.getRepairDuration().sample() * hour(),
                            currentFailure.getRepairDuration().sample() * hour()));
            tryScheduleNextFailure(currentFailure);
        }
    }

    protected void tryScheduleNextFailure(Failure currentFailure) {
        // orElse(null) covers an emptied list; then nothing is scheduled.
        FailureEvent failureEvent = pendingFailureEvents.get(currentFailure).stream()
                .min(Comparator.comparing(FailureEvent::getOccuranceTime)).orElse(null);
        if (failureEvent != null) {
            double eventTime = Math.max(time(), failureEvent.getOccuranceTime());
            if (currentFailure.isTimeIncluded(eventTime)) {
                engine().scheduleAbsolute(eventTime, () -> onEventInternal(failureEvent));
            }
        }
    }

}
