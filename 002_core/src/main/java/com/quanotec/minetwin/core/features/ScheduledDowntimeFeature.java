/*
 * Turns scheduled downtime events from an engine event container into queued stoppages for the
 * StoppageFeature base. Each event is kept only if its priority does not exceed the lowest current
 * stoppage priority and it does not clash with an imminent unscheduled period. An event that
 * arrives while an unscheduled slot is running is shortened by the part that the slot already
 * covers. Entering STOPPAGE charges the downtime cost through CostsFeature, when that feature is
 * present, and returning to NONE runs the stoppage-ended handlers. Hard-stop events are trimmed on
 * entry so that they still end at their original end time.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.EngineEventContainer;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.ScheduledDowntimePeriod;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.time.TimeSeries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ScheduledDowntimeFeature extends StoppageFeature<ScheduledDowntimePeriod> {

    protected double availability = 1;
    protected EngineEventContainer<ScheduledDowntimePeriod> eventContainer;
    //map events to the time they were added to the unconsumed events
    protected Map<ScheduledDowntimePeriod, Double> unconsumedEventsTimes = new HashMap<>();

    protected ScheduledDowntimeFeature(Equipment container, double availability, boolean canDoAtCurrentPosition) {
        super(container, canDoAtCurrentPosition);
        this.availability = availability;
        this.eventContainer = new EngineEventContainer<>(engine(), -2);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return super.createStateMachine()
                .addEnterAction(State.NONE, msg -> stoppageEndedHandlers.forEach(Runnable::run))
                .addEnterAction(State.STOPPAGE, msg -> doIfFeaturePresent(CostsFeature.class,
                        f -> f.addScheduledDowntimeCost(currentStoppageEvent.getStoppage().getCost())));
    }

    @Override
    public void initialize() {
        super.initialize();
        // The handler is registered before the container is initialized, so no event is delivered
        // without it.
        eventContainer.addHandler(this::onEventInternal);
        eventContainer.initialize();
    }

    protected void onEventInternal(ScheduledDowntimePeriod event) {
        event.setLastOccurrenceTime(time());
        // When there is no UnscheduledPeriodFeature, the check defaults to true. Otherwise it
        // passes if no unscheduled period is due now or one is already running.
        if (event.getStoppage().getPriority() <= getMinCurrentStoppagePriority()
                && calculateIfFeaturePresent(UnscheduledPeriodFeature.class,
                f -> !f.shouldUnscheduledPeriodStartAtTime(
                        time()) || isInUnscheduledSlot(),
                true)) {
            if (isInUnscheduledSlot()) {
                // Remaining part of the running unscheduled slot. For example, a slot started at
                // 100 with original duration 50 leaves 30 at time 120. A 40-unit downtime becomes
                // 10, and a 25-unit downtime gives -5 and is dropped.
                double unscheduledDuration = getFeature(UnscheduledPeriodFeature.class).getCurrentStoppageStartTime()
                        + getFeature(UnscheduledPeriodFeature.class).getCurrentStoppageEvent().getOriginalDuration() - time();
                double newDuration = event.getDurationIfStartsAtTime(time()) - unscheduledDuration;
                if (Compare.lessEqualThan(newDuration, 0)) {
                    return;
                } else {
                    event.setDuration(newDuration);
                }
            }
            this.unconsumedEvents.add(event);
            unconsumedEventsTimes.put(event, time());
            // Handlers are told about the event only after it is queued, so they can see it
            // through getUnconsumedEvents.
            stoppageHappenedHandlers.forEach(Runnable::run);
        }
    }

    @Override
    public List<ScheduledDowntimePeriod> getUnconsumedEvents() {
        // The loop iterates over a copy so that entries can be removed from the live list; events
        // with zero remaining duration at the current time are dropped.
        for (ScheduledDowntimePeriod unconsumedEvent : List.copyOf(unconsumedEvents)) {
            if (unconsumedEvent.getDurationIfStartsAtTime(time()) == 0) {
                unconsumedEvents.remove(unconsumedEvent);
            }
        }
        return unconsumedEvents;
    }

    public void addEvents(List<Pair<ScheduledDowntimePeriod, TimeSeries>> events) {
        eventContainer.addEvents(events);
    }

    @Override
    public double getDuration() {
        return currentStoppageEvent.getDurationIfStartsAtTime(time());
    }

    public boolean isDoingOffSchedulePeriod() {
        if (currentState() != State.NONE)
            return true;
        else
            return false;
    }

    @Override
    public void start() {
        // Removes the queue-time entry of the head of the unconsumed queue before the base start
        // runs.
        unconsumedEventsTimes.remove(unconsumedEvents.getFirst());
        super.start();
    }

    @Override
    protected void onStoppageStateEntered(Object msg) {
        // A hard-stop event ends at its last occurrence plus its original duration. For example,
        // an event that occurred at 200 with duration 60 and is entered at 230 gets 30; if that
        // end has already passed, it gets 0.
        if (currentStoppageEvent.isHardStopAtEndTime()) {
            currentStoppageEvent.setDuration(Math.max(0, currentStoppageEvent.getLastOccurrenceTime()
                    + currentStoppageEvent.getOriginalDuration() - time()));
        }
        super.onStoppageStateEntered(msg);
    }

    public EngineEventContainer<ScheduledDowntimePeriod> getEventContainer() {
        return eventContainer;
    }

    public double getAvailability() {
        return availability;
    }
}
