/*
 * Decides for a skip hoist whether its hoisting cycle or a pending stoppage runs next, reading
 * state from sibling features looked up by class on the same container. When a stoppage is
 * triggered and allowed, a running cycle is asked to interrupt or force hoisting; only when no
 * cycle runs does the stoppage start at once. When a stoppage ends, or on start, pending events
 * are checked in a fixed order: unscheduled period, failure, scheduled downtime, maintenance. If
 * none is pending, the hoisting feature starts its next cycle and is given startNextCycle as its
 * callback.
 */
package com.quanotec.minetwin.underground.simulation.skiphoist;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;

public class SkipHoistControlFeature extends EquipmentControlFeature {

    public SkipHoistControlFeature(SkipHoist container) {
        super(container);
    }

    @Override
    public void initialize() {
        addActivityHandlers();
    }

    /**
     * Runs once from initialize and attaches one pair of handlers to every StoppageFeature on the
     * container, so each stoppage type reuses the same rules.
     */
    protected void addActivityHandlers() {
        getFeatures(StoppageFeature.class).forEach(f ->
        {
            f.addStoppageHappenedHandler(() -> {
                // A refused stoppage is dropped by this handler; it does not start here and is not
                // queued here.
                if (canStartStoppage()) {
                    // While a cycle runs, this branch never starts the stoppage itself; it only
                    // asks the hoisting feature to interrupt the cycle or, failing that, to force
                    // hoisting.
                    if (getFeature(AbstractSkipHoistingFeature.class).isDoingCycle()) {
                        if (getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle())
                            getFeature(AbstractSkipHoistingFeature.class).interruptCycle();
                        else if (getFeature(AbstractSkipHoistingFeature.class).canForceHoisting())
                            getFeature(AbstractSkipHoistingFeature.class).forceHoisting();
                    } else {
                        f.start();
                    }
                }
            });
            // Ending any stoppage re-runs the selection, so either the next pending stoppage
            // begins or hoisting resumes.
            f.addStoppageEndedHandler(this::onEventEnded);
        });
    }

    @Override
    public void start() {
        // The first start uses the same selection as the end of a stoppage; with nothing pending
        // it starts the first cycle.
        onEventEnded();
    }

    protected void onEventEnded() {
        // The default false means a feature absent from the container counts as having no pending
        // events.
        if (calculateIfFeaturePresent(UnscheduledPeriodFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            // If a cycle runs and cannot be interrupted, nothing starts here; the pending event
            // stays for startNextCycle, which is the callback handed to the hoisting feature.
            if (getFeature(AbstractSkipHoistingFeature.class).isDoingCycle()) {
                if (getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle()) {
                    getFeature(AbstractSkipHoistingFeature.class).interruptCycle();
                    getFeature(UnscheduledPeriodFeature.class).start();
                }
            } else {
                getFeature(UnscheduledPeriodFeature.class).start();
            }
        } else if (calculateIfFeaturePresent(FailureFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            if (getFeature(AbstractSkipHoistingFeature.class).isDoingCycle()) {
                if (getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle()) {
                    getFeature(AbstractSkipHoistingFeature.class).interruptCycle();
                    getFeature(FailureFeature.class).start();
                }
            } else {
                getFeature(FailureFeature.class).start();
            }
        } else if (calculateIfFeaturePresent(ScheduledDowntimeFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            if (getFeature(AbstractSkipHoistingFeature.class).isDoingCycle()) {
                if (getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle()) {
                    getFeature(AbstractSkipHoistingFeature.class).interruptCycle();
                    getFeature(ScheduledDowntimeFeature.class).start();
                }
            } else {
                getFeature(ScheduledDowntimeFeature.class).start();
            }
        } else if (calculateIfFeaturePresent(MaintenanceFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            if (getFeature(AbstractSkipHoistingFeature.class).isDoingCycle()) {
                if (getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle()) {
                    getFeature(AbstractSkipHoistingFeature.class).interruptCycle();
                    getFeature(MaintenanceFeature.class).start();
                }
            } else {
                getFeature(MaintenanceFeature.class).start();
            }
        } else {
            // No stoppage is pending, so hoisting continues. Passing startNextCycle as the
            // callback makes the same pending check happen again through that callback.
            getFeature(AbstractSkipHoistingFeature.class).startNextCycle(this::startNextCycle);
        }
    }

    /**
     * Returns false when a running cycle can be neither interrupted nor forced, or when any
     * present stoppage feature is in a state other than NONE. An absent feature counts as NONE
     * because of the default true. For example, while a failure is active, a newly triggered
     * unscheduled stoppage is refused. Here && binds tighter than ||.
     */
    protected boolean canStartStoppage() {
        if (getFeature(AbstractSkipHoistingFeature.class).isDoingCycle()
                && !getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle()
                && !getFeature(AbstractSkipHoistingFeature.class).canForceHoisting()
                || !calculateIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.currentState() == StoppageFeature.State.NONE, true)
                || !calculateIfFeaturePresent(MaintenanceFeature.class, f -> f.currentState() == StoppageFeature.State.NONE, true)
                || !calculateIfFeaturePresent(FailureFeature.class, f -> f.currentState() == StoppageFeature.State.NONE, true)
                || !calculateIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.currentState() == StoppageFeature.State.NONE, true)
        )
            return false;

        return true;
    }

    /**
     * Uses the same priority order as onEventEnded but does no cycle interruption checks. With
     * nothing pending, it passes itself as the callback again, so the chain continues.
     */
    public void startNextCycle() {
        if (calculateIfFeaturePresent(UnscheduledPeriodFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(UnscheduledPeriodFeature.class).start();
        } else if (calculateIfFeaturePresent(FailureFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(FailureFeature.class).start();
        } else if (calculateIfFeaturePresent(ScheduledDowntimeFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(ScheduledDowntimeFeature.class).start();
        } else if (calculateIfFeaturePresent(MaintenanceFeature.class, f -> !f.getUnconsumedEvents().isEmpty(), false)) {
            getFeature(MaintenanceFeature.class).start();
        } else {
            getFeature(AbstractSkipHoistingFeature.class).startNextCycle(this::startNextCycle);
        }
    }

    @Override
    public Engine engine() {
        return container().engine();
    }

    /**
     * Maps the base class's generic step hooks onto the hoisting cycle.
     */
    @Override
    protected boolean isInsideStep() {
        return getFeature(AbstractSkipHoistingFeature.class).isDoingCycle();
    }

    @Override
    protected boolean canInterruptStep() {
        return getFeature(AbstractSkipHoistingFeature.class).canInterruptCycle();
    }

    @Override
    protected void interruptStep() {
        getFeature(AbstractSkipHoistingFeature.class).interruptCycle();
    }

    @Override
    public void tryStartNextTask() {

    }
}
