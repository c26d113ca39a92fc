package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.UnscheduledPeriod;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.utils.Compare;

import java.util.HashMap;
import java.util.Map;

/**
 * Consists of logic when equipment should perform stoppage at some graph position
 * during unscheduled periods (before commissioning and after decommissioning)
 */
public abstract class UnscheduledPeriodFeature extends StoppageFeature<UnscheduledEvent> {

    /**
     * Keyed by period, so adding the same period again overwrites its begin time.
     */
    protected Map<UnscheduledPeriod, Double> eventsToBeginTimes = new HashMap<>(); // each event and its begin time
    /**
     * Unbounded until periods narrow it.
     */
    protected Interval scheduledInterval = new Interval(0, Double.POSITIVE_INFINITY);
    protected UnscheduledEvent beforeCommissioningEvent;
    protected UnscheduledEvent afterDecommissioningEvent;

    protected UnscheduledPeriodFeature(Equipment container, boolean canDoAtCurrentPosition) {
        super(container, canDoAtCurrentPosition);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Extends the base STOPPAGE enter action. Ended handlers run whenever NONE is entered.
        return super.createStateMachine()
                .addEnterAction(State.NONE, x -> stoppageEndedHandlers.forEach(Runnable::run))
                .addExitAction(State.STOPPAGE, x -> stoppageExitAction())
                .addEnterAction(State.STOPPAGE, x -> stoppageEnterAction());
    }

    /**
     * Public API for adding event
     *
     * @param unscheduledPeriod — current processed event
     * @param beginTime            — time when event is started
     */
    public void addUnscheduledPeriod(UnscheduledPeriod unscheduledPeriod, double beginTime) {
        UnscheduledEvent newEvent = new UnscheduledEvent(unscheduledPeriod);

        if (unscheduledPeriod.getType() == Stoppage.Type.BEFORE_COMMISSIONING) {
            // updating scheduled interval for "before commissioning" events
            scheduledInterval = new Interval(unscheduledPeriod.getDuration(), scheduledInterval.max());
            beforeCommissioningEvent = newEvent;
        } else {
            // Any other type cuts the interval at its begin time: a begin of 1000 gives [min,
            // 1000].
            scheduledInterval = new Interval(scheduledInterval.min(), beginTime);
            afterDecommissioningEvent = newEvent;
        }

        eventsToBeginTimes.put(unscheduledPeriod, beginTime);
        scheduleEvent(newEvent, beginTime);
    }

    /**
     * Method triggers event by scheduling handler in engine
     *
     * @param newEvent
     * @param beginTime
     */
    protected void scheduleEvent(UnscheduledEvent newEvent, double beginTime) {
        // Absolute time. The event is only queued and announced; start() consumes it later.
        engine().scheduleAbsolute(beginTime,
                () -> onEventInternal(newEvent));
    }

    /**
     * Internal event handler
     * Adds current event to queue of events and notifies stoppage happened handlers
     *
     * @param event
     */
    protected void onEventInternal(UnscheduledEvent event) {
        unconsumedEvents.add(event);
        stoppageHappenedHandlers.forEach(Runnable::run);
    }

    /**
     * For a before commissioning event adds commissioning cost and returns equipment to graph environment
     */
    public void stoppageExitAction() {
        // Commissioning cost is charged and the equipment returned to the graph on leaving the
        // stoppage.
        UnscheduledPeriod currentStopage = currentStoppageEvent.getStoppage();
        if (currentStopage.getType() == Stoppage.Type.BEFORE_COMMISSIONING) {
            doIfFeaturePresent(CostsFeature.class, f -> f.addCommissioningCost(currentStopage.getCost()));
            if (container() instanceof GraphAgentEquipment<?, ?> graphAgentEquipment)
                graphAgentEquipment.returnToGraphEnvironment();
        }
    }

    /**
     * For an after decommissioning event adds decommissioning cost
     * Removes equipment from graph environment
     */
    public void stoppageEnterAction() {
        UnscheduledPeriod currentStopage = currentStoppageEvent.getStoppage();
        if (currentStopage.getType() == Stoppage.Type.AFTER_DECOMMISSIONING)
            doIfFeaturePresent(CostsFeature.class, f -> f.addDecommissioningCost(currentStopage.getCost()));

        // Every unscheduled stoppage removes the equipment from the graph. Only
        // before-commissioning returns it on exit, so after decommissioning it stays removed.
        if (container() instanceof GraphAgentEquipment<?, ?> graphAgentEquipment)
            graphAgentEquipment.removeFromGraphEnvironment();
    }

    /**
     * Checks whether an unscheduled period begins at the specified time
     */
    public boolean shouldUnscheduledPeriodStartAtTime(double atTime) {
        // Matches begin times with Compare's tolerance, not exact equality.
        return eventsToBeginTimes.entrySet().stream().anyMatch(e -> Compare.equalTo(atTime, e.getValue()));
    }

    public Interval getScheduledInterval() {
        return scheduledInterval;
    }

    public UnscheduledEvent getBeforeCommissioningEvent() {
        return beforeCommissioningEvent;
    }

    public UnscheduledEvent getAfterDecommissioningEvent() {
        return afterDecommissioningEvent;
    }
}
