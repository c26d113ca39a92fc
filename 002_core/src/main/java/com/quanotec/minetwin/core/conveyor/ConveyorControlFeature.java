/*
 * Drives a conveyor between working, waiting and idling conveying states in response to flow-rate
 * changes, emptying, stoppage events and external output blockage. initialize hooks the conveyor's
 * inflow, outflow and empty events to updateConveyorState, and each StoppageFeature to
 * onActivityEventHappened and onEventEnded. Active maintenance, failure or scheduled downtime, or
 * a blocked output, keeps the conveyor idling. Otherwise it waits when in rate, out rate and
 * contents are all zero, and works when any of them is not. Pending stoppage events are taken in
 * the order failure, scheduled downtime, maintenance whenever a stoppage ends or a working cycle
 * finishes.
 */
package com.quanotec.minetwin.core.conveyor;

import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;

public class ConveyorControlFeature extends EquipmentControlFeature {
    public ConveyorControlFeature(Equipment container) {
        super(container);
    }

    @Override
    public void initialize() {
        // onShiftStarted has an empty body here, so this handler only has an effect where a
        // subclass overrides it.
        doIfFeaturePresent(ShiftsFeature.class, f -> f.addShiftStartedHandler(shift -> onShiftStarted(shift)));
        addActivityHandlers();

        // The handler arguments are ignored; the state is recomputed from the conveyor's current
        // rates and contents.
        container().addInflowRateChangedHandler((cnv, cnt) -> updateConveyorState());
        container().addOutflowRateChangedHandler((cnv, cnt) -> updateConveyorState());
        container().addEmptyHandler(cnv -> updateConveyorState());
    }

    @Override
    public void start() {
        // The conveyor enters waiting first, so the following onCycleFinished either starts a
        // pending stoppage or lets updateConveyorState move it to working if material already
        // flows.
        getFeature(ConveyingFeature.class).startWaiting();
        onCycleFinished();
    }

    protected void addActivityHandlers() {
        getFeatures(StoppageFeature.class).forEach(f -> {
            f.addStoppageHappenedHandler(() -> onActivityEventHappened(f));
            f.addStoppageEndedHandler(this::onEventEnded);
        });
    }

    public void onConnectedInputBunkerEmpty() {
        updateConveyorState();
    }

    /**
     * The priority is: an active stoppage idles the conveyor, then a blocked output idles it, and
     * only otherwise do the rates decide. Example: with no stoppage or blockage, rates 0 and
     * contents 0 while working, the conveyor switches to waiting and onCycleFinished runs. With no
     * pending events, that calls this method again, which now finds it waiting and stopped and
     * changes nothing, so the recursion ends.
     */
    public void updateConveyorState() {
        if (isAnyStoppageActive()) {
            if (!getFeature(ConveyingFeature.class).isIdling()) {
                getFeature(ConveyingFeature.class).startIdling();
            }
        } else if (!getFeature(ConveyorBlockageFeature.class).isBlocked()) {
            if (isConveyorStopped()) {
                // Leaving idle for waiting does not count as a finished cycle; only leaving
                // working does.
                if (getFeature(ConveyingFeature.class).isIdling()) {
                    getFeature(ConveyingFeature.class).startWaiting();
                } else if (getFeature(ConveyingFeature.class).isWorking()) {
                    getFeature(ConveyingFeature.class).startWaiting();
                    onCycleFinished();
                }
            } else {
                // Any nonzero in rate, out rate or contents counts as running, so a conveyor still
                // carrying material keeps working after its inflow stops.
                if (!getFeature(ConveyingFeature.class).isWorking()) {
                    getFeature(ConveyingFeature.class).startWorking();
                }
            }
        } else {
            if (!getFeature(ConveyingFeature.class).isIdling()) {
                getFeature(ConveyingFeature.class).startIdling();
            }
        }
    }

    /**
     * Unlike onCycleFinished, this starts a pending stoppage without checking for an active one,
     * so the conveyor goes straight from the ended stoppage to the next without a working
     * interval.
     */
    protected void onEventEnded() {
        if (calculateIfFeaturePresent(FailureFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(ConveyingFeature.class).startIdling();
            getFeature(FailureFeature.class).start();


        } else if (calculateIfFeaturePresent(ScheduledDowntimeFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(ConveyingFeature.class).startIdling();
            getFeature(ScheduledDowntimeFeature.class).start();
        } else if (calculateIfFeaturePresent(MaintenanceFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(ConveyingFeature.class).startIdling();
            getFeature(MaintenanceFeature.class).start();
        } else {
            updateConveyorState();
        }
    }

    protected void onActivityEventHappened(StoppageFeature activityFeature) {
        // Starts the reporting feature only when maintenance, failure and scheduled downtime are
        // all inactive; otherwise this method changes nothing.
        if (!isAnyStoppageActive()) {
            getFeature(ConveyingFeature.class).startIdling();
            activityFeature.start();
        }
    }

    //внешнее воздействие, даже если разгрузки нет
    public void blockOutput() {
        if (!getFeature(ConveyorBlockageFeature.class).isBlocked()) {
            getFeature(ConveyingFeature.class).startIdling();
            getFeature(ConveyorBlockageFeature.class).start();
        }
    }

    public void unblockOutput() {
        if (getFeature(ConveyorBlockageFeature.class).isBlocked()) {
            // After the blockage stops, updateConveyorState picks waiting or working from the
            // current rates, or keeps idling if a stoppage is active.
            getFeature(ConveyorBlockageFeature.class).stop();
            updateConveyorState();
        }

    }

    @Override
    public void tryStartNextTask() {
    }

    public void onCycleFinished() {
        // If a pending event is found but a stoppage is already active, nothing is started and
        // updateConveyorState is not called, so the current state stays.
        if (calculateIfFeaturePresent(FailureFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            if (!isAnyStoppageActive()) {
                getFeature(ConveyingFeature.class).startIdling();
                getFeature(FailureFeature.class).start();
            }
        } else if (calculateIfFeaturePresent(ScheduledDowntimeFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            if (!isAnyStoppageActive()) {
                getFeature(ConveyingFeature.class).startIdling();
                getFeature(ScheduledDowntimeFeature.class).start();
            }
        } else if (calculateIfFeaturePresent(MaintenanceFeature.class,
                f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            if (!isAnyStoppageActive()) {
                getFeature(ConveyingFeature.class).startIdling();
                getFeature(MaintenanceFeature.class).start();
            }
        } else {
            updateConveyorState();
        }
    }

    @Override
    protected void onShiftStarted(Shift shift) {
    }

    public boolean isConveyorStopped() {
        // Example: in and out rates of 0 with 5 units still in the flow element is not stopped, so
        // the conveyor keeps working until it has emptied.
        if (container().getInRate() == 0 && container().getOutRate() == 0 && container().getFlowElement().getContentsAmount() == 0) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isAnyStoppageActive(){
        // The fallback false means a missing one of these three features counts as having no
        // active stoppage.
        if (calculateIfFeaturePresent(MaintenanceFeature.class, f -> f.currentState() != StoppageFeature.State.NONE, false) ||
                calculateIfFeaturePresent(FailureFeature.class, f -> f.currentState() != StoppageFeature.State.NONE, false) ||
                calculateIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.currentState() != StoppageFeature.State.NONE, false)) {
            return true;
        }
        return false;
    }

    @Override
    public Conveyor container(){
        // Narrows the return type; the feature must belong to a Conveyor, otherwise this cast
        // throws ClassCastException.
        return (Conveyor) super.container();
    }
}
