/*
 * Switches a conveyor between forward and backward running whenever a reversion record arrives
 * from an engine event container. The record handler is subscribed in initialize. On each record
 * it moves the state machine to BACKWARD, stores the record and its time interval, and turns the
 * internal ReversibleConveyor backward. It then schedules the end after the record's duration. The
 * end step restores FORWARD, clears the current record and notifies the ended handlers. Every
 * reversion interval is also written into a piecewise function, so past reversion periods can be
 * queried later.
 */
package com.quanotec.minetwin.core.conveyor;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.discreterate.IAbstractConveyor;
import com.quanotec.discreterate.ReversibleConveyor;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.StatefulFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ConveyingDirectionFeature extends StatefulFeature<Object> {
    public enum State {FORWARD, BACKWARD}

    protected EngineEventContainer<ConveyorReversionRecord> reversionRecordsEventContainer;

    protected ConveyorReversionRecord currentReversionRecord;

    protected TimeInterval currentReversionRecordInterval;
    /**
     * Each reversion adds a step of 1 over its interval, so the value is at least 1 wherever any
     * reversion was active.
     */
    protected PiecewiseFunction onReversionRecordPeriodsPiecewiseFunction = new PiecewiseFunction();

    /**
     * Started handlers run after the conveyor is set backward; ended handlers receive the record
     * that just finished.
     */
    protected List<Consumer<ConveyorReversionRecord>> reversionRecordStartedHandlers = new ArrayList<>();
    protected List<Consumer<ConveyorReversionRecord>> reversionRecordEndedHandlers = new ArrayList<>();


    public ConveyingDirectionFeature(Conveyor conveyor, EngineEventContainer<ConveyorReversionRecord>
            scheduleRecordsEventContainer) {
        super(conveyor);
        reversionRecordsEventContainer = scheduleRecordsEventContainer;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine(State.values(), State.FORWARD, engine())
                .addTransition(State.FORWARD, State.BACKWARD)
                .addTransition(State.BACKWARD, State.FORWARD);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The handler is registered only here, so a container set later through setScheduleRecords
        // is not subscribed unless initialize runs after it.
        if (reversionRecordsEventContainer != null) {
            reversionRecordsEventContainer.addHandler(this::onConveyorReversionRecordBegin);
        }
    }

    public ConveyorReversionRecord getCurrentConveyorScheduleRecord() {
        return currentReversionRecord;
    }

    public TimeInterval getCurrentScheduleRecordInterval() {
        return currentReversionRecordInterval;
    }

    /**
     * With an interval ending at 50 and time 42 this returns 8. Once time passes the end, or when
     * no reversion is active, it returns 0.
     */
    public double getTimeToCurrentScheduleRecordEnd() {
        if (currentReversionRecordInterval != null) {
            return Math.max(0, currentReversionRecordInterval.endTime() - time());
        } else {
            return 0;
        }
    }

    public void setScheduleRecords(EngineEventContainer<ConveyorReversionRecord>
                                           scheduleRecordsEventContainer) {
        reversionRecordsEventContainer = scheduleRecordsEventContainer;
    }

    public EngineEventContainer<ConveyorReversionRecord> getEventContainer() {
        return reversionRecordsEventContainer;
    }


    private void onConveyorReversionRecordBegin(ConveyorReversionRecord conveyorReversionRecord) {
        currentReversionRecord = conveyorReversionRecord;
        // The interval runs from now to now plus the record's duration, e.g. time 10 and duration
        // 5 gives [10, 15].
        currentReversionRecordInterval = new TimeInterval(time(), time() + conveyorReversionRecord.getDuration());
        onReversionRecordPeriodsPiecewiseFunction.addStepChange(currentReversionRecordInterval, 1);
        stateMachine().receiveMessage(State.BACKWARD);
        IAbstractConveyor internalConveyor;
        // Only a ReversibleConveyor can be turned backward. Any other internal conveyor raises a
        // RuntimeException, and in that case no end event is scheduled.
        if ((internalConveyor = container().getInternalConveyor()) instanceof ReversibleConveyor) {
            ReversibleConveyor<Material> reversibleConveyor = (ReversibleConveyor<Material>) internalConveyor;
            reversibleConveyor.setDirection(ReversibleConveyor.Direction.BACKWARD);
            // The end is scheduled relative to now for the same duration used for the interval, so
            // the direction returns to forward when the interval closes.
            engine().scheduleRelative(currentReversionRecord.getDuration(), this::onReversionRecordEnd);
            reversionRecordStartedHandlers.forEach(handler -> handler.accept(currentReversionRecord));
        } else {
            throw new RuntimeException("Inconsistent state: trying to reverse non-reversible conveyor");
        }
    }


    public List<TimeInterval> getOnReversionRecordIntervalsBetween(double beginTime, double endTime) {
        // Returns the parts of [beginTime, endTime] where the step function is at least 1. With
        // one record over [10, 15] and a query of (0, 20), the result is a single interval from 10
        // to 15; overlapping records also count, since their value is 2.
        return onReversionRecordPeriodsPiecewiseFunction.intervalsWithValueMoreEqualThan(new Interval(beginTime, endTime), 1).intervals().stream().map(interval ->
                new TimeInterval(interval.min(), interval.max())).toList();
    }

    private void onReversionRecordEnd() {
        // The record is kept in a local before the fields are cleared, so the ended handlers still
        // receive it.
        ConveyorReversionRecord endedReversionRecord = currentReversionRecord;
        currentReversionRecord = null;
        currentReversionRecordInterval = null;
        stateMachine().receiveMessage(State.FORWARD);
        IAbstractConveyor internalConveyor;
        // Unlike the start step, a non-reversible conveyor is skipped here without an exception.
        if ((internalConveyor = container().getInternalConveyor()) instanceof ReversibleConveyor) {
            ReversibleConveyor<Material> reversibleConveyor = (ReversibleConveyor<Material>) internalConveyor;
            reversibleConveyor.setDirection(ReversibleConveyor.Direction.FORWARD);
        }
        reversionRecordEndedHandlers.forEach(handler -> handler.accept(endedReversionRecord));
    }

    public void addReversionRecordStartedHandler(Consumer<ConveyorReversionRecord> handler) {
        reversionRecordStartedHandlers.add(handler);
    }

    public void addReversionRecordEndedHandler(Consumer<ConveyorReversionRecord> handler) {
        reversionRecordEndedHandlers.add(handler);
    }

    @Override
    public Conveyor container() {
        return (Conveyor) super.container();
    }
}
