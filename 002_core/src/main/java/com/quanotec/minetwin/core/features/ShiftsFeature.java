/*
 * Tracks whether the equipment is on shift. The shifts come from an optional engine event
 * container. Each shift event sets the current shift and its interval, records the interval as
 * value 1 in a piecewise history, switches the state to ON_SHIFT, schedules the end of the shift
 * after its duration and notifies the start handlers. When the shift ends, the current shift is
 * cleared, the state returns to OFF_SHIFT and the end handlers receive the shift that ended. Past
 * and current on-shift periods can be queried over any time window from the history.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ShiftsFeature extends StatefulFeature<Object> {

    protected EngineEventContainer<Shift> shiftsEventContainer;
    protected Shift currentShift;
    protected TimeInterval currentShiftInterval;

    public static enum State {
        OFF_SHIFT, ON_SHIFT
    };

    /**
     * Holds value 1 over every shift interval seen so far; getOnShiftIntervalsBetween reads it
     * back.
     */
    protected PiecewiseFunction onShiftPeriodsPiecewiseFunction = new PiecewiseFunction();

    protected List<Consumer<Shift>> shiftStartedHandlers = new ArrayList<>();
    protected List<Consumer<Shift>> shiftEndedHandlers = new ArrayList<>();

    /**
     * Only stored and returned here.
     */
    protected boolean doWorkShifts;

    public ShiftsFeature(Equipment container, EngineEventContainer<Shift> shiftsEventContainer) {
        this(container, shiftsEventContainer, true);
    }

    public ShiftsFeature(Equipment container, EngineEventContainer<Shift> shiftsEventContainer, boolean doWorkShifts) {
        super(container);
        this.doWorkShifts = doWorkShifts;
        this.shiftsEventContainer = shiftsEventContainer;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<Object>(State.values(), State.OFF_SHIFT, engine())
                .addTransition(State.OFF_SHIFT, State.ON_SHIFT)
                .addTransition(State.ON_SHIFT, State.OFF_SHIFT);
    }

    @Override
    public void initialize() {
        super.initialize();
        // With no container, no shift ever begins and the state stays OFF_SHIFT.
        if (shiftsEventContainer != null) {
            shiftsEventContainer.addHandler(this::onShiftBegin);
        }
    }

    protected void onShiftBegin(Shift shift) {
        this.currentShift = shift;
        this.currentShiftInterval = new TimeInterval(time(), time() + currentShift.getDuration());
        this.onShiftPeriodsPiecewiseFunction.addStepChange(currentShiftInterval, 1);
        stateMachine().receiveMessage(State.ON_SHIFT);
        // The end is scheduled relative to now, so it coincides with the end of the interval
        // recorded above.
        engine().scheduleRelative(currentShift.getDuration(), this::onShiftEnd);
        // The handler list is copied first, so a handler may add or remove handlers while the
        // notifications run.
        new ArrayList<>(shiftStartedHandlers).forEach(h -> h.accept(currentShift));
    }

    protected void onShiftEnd() {
        // The shift is captured before the fields are cleared, so the end handlers still receive
        // the shift that ended.
        Shift endedShift = currentShift;
        this.currentShift = null;
        this.currentShiftInterval = null;
        stateMachine().receiveMessage(State.OFF_SHIFT);
        new ArrayList<>(shiftEndedHandlers).forEach(h -> h.accept(endedShift));
    }

    public Shift getCurrentShift() {
        return currentShift;
    }

    public TimeInterval getCurrentShiftInterval() {
        return currentShiftInterval;
    }

    public double getTimeToCurrentShiftEnd() {
        if (currentShiftInterval != null) {
            // For example, a shift ending at 480 gives 30 at time 450. The result is clamped at
            // zero, and it is 0 when off shift.
            return Math.max(0, currentShiftInterval.endTime() - time());
        } else {
            return 0;
        }
    }

    public List<TimeInterval> getOnShiftIntervalsBetween(double beginTime, double endTime) {
        // Selects the parts of [beginTime, endTime] where the history is at least 1 and converts
        // them to TimeInterval.
        return onShiftPeriodsPiecewiseFunction.intervalsWithValueMoreEqualThan(new Interval(beginTime, endTime), 1)
                .intervals()
                .stream()
                .map(i -> new TimeInterval(i.min(), i.max()))
                .toList();
    }

    /**
     * The handler is registered only in initialize, so a container set after initialization
     * delivers no shifts to this feature.
     */
    public void setShifts(EngineEventContainer<Shift> shiftsEventContainer) {
        this.shiftsEventContainer = shiftsEventContainer;
    }

    public EngineEventContainer<Shift> getEventContainer() {
        return shiftsEventContainer;
    }

    public void addShiftStartedHandler(Consumer<Shift> handler) {
        shiftStartedHandlers.add(handler);
    }

    public void removeShiftStartedHandler(Consumer<Shift> handler) {
        shiftStartedHandlers.remove(handler);
    }

    public void addShiftEndedHandler(Consumer<Shift> handler) {
        shiftEndedHandlers.add(handler);
    }

    public void removeShiftEndedHandler(Consumer<Shift> handler) {
        shiftEndedHandlers.remove(handler);
    }

    public boolean doWorkShifts() {
        return doWorkShifts;
    }
}
