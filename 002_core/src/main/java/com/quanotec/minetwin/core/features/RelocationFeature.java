/*
 * Moves the equipment to its working position and then waits out a sampled setup time, as one step
 * of a task. The state machine runs NONE to RELOCATING to SETUP and back to NONE. The RELOCATING
 * to NONE transition is also allowed, and finishRelocationInternal uses it. startNextStep is the
 * single driver: the control feature calls it, the movement-completion callback calls it, and the
 * scheduled end of setup calls it, each time with the current state. A completed step runs the
 * relocation-finished handlers and then notifies EquipmentControlFeature.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.math3.distribution.RealDistribution;

public abstract class RelocationFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

    public static enum State {
        NONE, RELOCATING, SETUP
    };

    protected EquipmentTask<?> currentTask;

    /**
     * Copy-on-write, so a handler may register further handlers while the list is being iterated.
     */
    protected List<Runnable> relocationFinishedHandlers = new CopyOnWriteArrayList<>();

    protected RealDistribution setupDurationAfterRelocation;

    /**
     * Time at which the pending setup wait was scheduled; getEstimatedSetupRemainingDuration
     * subtracts the elapsed time from it.
     */
    protected double currentSetupBeginTime = 0;
    /**
     * Sampled when SETUP is entered and set to zero once the scheduled wait fires, which lets the
     * next SETUP pass finish the step.
     */
    protected double currentSetupRemainingDuration = 0;

    public RelocationFeature(Equipment container) {
        super(container);
    }

    public RelocationFeature(Equipment container, RealDistribution setupDurationAfterRelocation) {
        this(container);
        this.setupDurationAfterRelocation = setupDurationAfterRelocation;
    }

    public abstract GeometricGraphPosition<RoadNode, RoadGraphArc> workingPosition();

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<Object>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.RELOCATING)
                .addTransition(State.RELOCATING, State.NONE)
                .addTransition(State.RELOCATING, State.SETUP)
                .addTransition(State.SETUP, State.NONE);
    }

    @Override
    public void startTask(Task task) {
        // The cast requires every task given to this feature to be an EquipmentTask.
        this.currentTask = (EquipmentTask<?>) task;
    };

    @Override
    public void startNextStep() {
        if (currentState() == State.NONE) {
            receiveMessage(State.RELOCATING);
            onRelocatingStateEntered();
        } else if (currentState() == State.RELOCATING) {
            // The working position is reached in either direction, so the setup time is sampled,
            // SETUP is entered, and the method recurses to schedule it; with a zero sample the
            // recursion ends the step immediately.
            if (getFeature(GraphAgentFeature.class).isAtPositionOrReverse(workingPosition())) {
                currentSetupRemainingDuration = getSetupDuration();
                receiveMessage(State.SETUP);
                startNextStep();
            } else if (getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
                //Do nothing, we are still moving. Moving transitions do not need additional checks
            } else {
                // The equipment is neither at the position nor moving, so the move is issued
                // again.
                onRelocatingStateEntered();
            }
        } else if (currentState() == State.SETUP) {
            // A positive remaining setup time is waited out. For example, a sample of 30 schedules
            // a wakeup 30 units later; that wakeup zeroes the remainder and re-enters, and the
            // else branch then completes the step.
            if (Compare.moreThan(currentSetupRemainingDuration, 0)) {
                currentSetupBeginTime = time();
                engine().scheduleRelative(currentSetupRemainingDuration, () -> {
                    currentSetupRemainingDuration = 0;
                    startNextStep();
                });
            } else {
                // The state returns to NONE before the handlers run, so isInsideStep already
                // reports false inside them.
                receiveMessage(State.NONE);
                relocationFinishedHandlers.forEach(h -> h.run());
                onStepFinished();
            }
        }
    }

    protected void onRelocatingStateEntered() {
        getFeatureOrThrow(GraphAgentFeature.class)
                .moveTo(workingPosition(), () -> {
                    // On arrival, re-enters the step driver, which is still in RELOCATING and
                    // checks the position.
                    startNextStep();
                });
    }

    /**
     * Ends the relocation like the SETUP completion path but does not call onStepFinished.
     */
    protected void finishRelocationInternal() {
        receiveMessage(State.NONE);
        relocationFinishedHandlers.forEach(h -> h.run());
    }

    protected double getSetupDuration() {
        // Without a distribution the setup time is zero, so SETUP is passed through in the same
        // call.
        return setupDurationAfterRelocation == null ? 0 : setupDurationAfterRelocation.sample();
    }

    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    public void addRelocationFinishedHandler(Runnable handler) {
        relocationFinishedHandlers.add(handler);
    }

    public List<Runnable> getRelocationFinishedHandlers() {
        return relocationFinishedHandlers;
    }

    public RealDistribution getSetupDurationAfterRelocation() {
        return setupDurationAfterRelocation;
    }

    @Override
    public boolean canStartNextStep() {
        return true;
    }

    @Override
    public boolean isInsideStep() {
        if (currentState() != State.NONE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void interruptStep() {
        interruptStepInternal();
        getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
    }

    @Override
    public void finishCurrentTask() {
        // canInterruptStep returns false here, so this only clears the task.
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        currentTask = null;
    }

    @Override
    public boolean needsToFinishTask() {
        return false;
    }

    @Override
    public boolean canInterruptStep() {
        return false;
    }

    protected void interruptStepInternal() {
        // Throws for every state and names it in the message.
        throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
    }

    @Override
    public void interruptCurrentTask() {
        if (canInterruptStep()) {
            interruptStepInternal();
        } else {
            // Without interruption support, an active relocation or setup cannot be abandoned, so
            // any state other than NONE is rejected.
            if (currentState() != State.NONE) {
                throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
            }
        }
    }

    /**
     * Outside of the setup state, the setup duration at the scheduling policy's percentile is
     * returned.
     */
    public double getEstimatedSetupRemainingDuration() {
        if (currentState() == State.SETUP) {
            // Elapsed time is subtracted and the result clamped at zero; for example, a remainder
            // of 30 set at time 100 gives 20 at time 110.
            return Math.max(0, currentSetupRemainingDuration - (container().time() - currentSetupBeginTime));
        } else {
            // Uses the inverse CDF at the scheduling policy's percentile, which requires the
            // container to be a MobileEquipment.
            return setupDurationAfterRelocation == null ? 0
                    : setupDurationAfterRelocation.inverseCumulativeProbability(
                            ((MobileEquipment) container()).getModel().getSchedulingPolicy().getPercentile());
        }
    }

    @Override
    public EquipmentTask<?> currentTask() {
        return currentTask;
    }

}
