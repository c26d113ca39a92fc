/*
 * Runs a dozer's leveling task on a dump area as a loop of steps that are started by the
 * equipment-control feature. A step either drives the dozer to the dump area's inbound position
 * (RELOCATING), or, once it is there, dozes for a fixed cycle (DOZING) at a rate sampled for that
 * cycle. The end of a move or of a cycle calls the control feature back. When dozing ends, on time
 * or by interruption, the mass is the rate times the elapsed time and goes to the task, the dump
 * area's leveling extension and the stats feature.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.engine.Event;
import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.Task;

import org.apache.commons.math3.distribution.RealDistribution;

public class LevelingDozingFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

    /**
     * Null between tasks; canStartTask relies on this, so the feature holds only one task at a
     * time.
     */
    protected LevelingDozingTask currentTask;
    protected RealDistribution dozingPerformance;

    public enum State {
        NONE,
        RELOCATING,
        DOZING
    }

    /**
     * Reset for each task in startTask; startDozingTime and currentDozingPerformance hold the
     * running cycle's start time and its sampled rate.
     */
    protected double currentTaskLeveledMass = 0;
    protected double startDozingTime;
    protected double currentDozingPerformance = Double.NaN;
    /**
     * Holds the pending end-of-cycle event while in DOZING and is null otherwise;
     * interruptStepInternal cancels it.
     */
    protected Event event;
    /**
     * An instance field, unlike the static cycle length in DozingFeature.
     */
    protected double LEVELING_CYCLE_DURATION_MINUTES = 10;

    public LevelingDozingFeature(Dozer dozer, RealDistribution dozingPerformance) {
        super(dozer);
        this.dozingPerformance = dozingPerformance;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // NONE can go straight to DOZING when the dozer already stands at the working position,
        // and both busy states return to NONE; there is no way from DOZING back to RELOCATING.
        return new StateMachine<>(
                State.values(), LevelingDozingFeature.State.NONE, engine()
        )
                .addTransition(State.NONE, State.RELOCATING)
                .addTransition(State.NONE, State.DOZING)
                .addTransition(State.RELOCATING, State.DOZING)
                .addTransition(State.DOZING, State.NONE)
                .addTransition(State.RELOCATING, State.NONE);
    }

    public double getCurrentTaskLeveledMass() {
        return currentTaskLeveledMass;
    }

    public RealDistribution getDozingPerformance() {
        return dozingPerformance;
    }

    @Override
    public boolean canStartTask(Task task) {
        if (currentTask() == null && task instanceof LevelingDozingTask) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startTask(Task task) {
        currentTask = (LevelingDozingTask) task;
        currentTaskLeveledMass = 0;
        // The leveling extension is told that leveling has started before any step is taken.
        currentTask.getDumpArea().getLevelingVolumeExtension().setLevelingStarted();
    }

    @Override
    public LevelingDozingTask currentTask() {
        return currentTask;
    }

    @Override
    public boolean needsToFinishTask() {
        // Always false, so this feature never asks for its task to be ended.
        return false;
    }

    @Override
    public void startNextStep() {
        // If the dozer is idle and away from the position, it starts moving; the moveTo callback
        // reports the step finished while the state is still RELOCATING, and the next call takes
        // the branch below.
        if (currentState() == State.NONE && !getFeature(GraphAgentFeature.class).isAtPositionOrReverse(getWorkingPosition())) {
            stateMachine().receiveMessage(State.RELOCATING);
            getFeatureOrThrow(GraphAgentFeature.class).moveTo(getWorkingPosition(), this::onStepFinished);
        } else  if (currentState() == State.NONE || currentState() == State.RELOCATING) {
            if (getFeature(GraphAgentFeature.class).isAtPositionOrReverse(getWorkingPosition())) {
                receiveMessage(State.DOZING);
                startDozingTime = time();
                // One rate sample per cycle, kept so that the mass booked at the end or at an
                // interruption uses the same rate given to the extension.
                currentDozingPerformance = dozingPerformance.sample();
                // After 10 minutes the event clears its own reference, books the mass and hands
                // control back.
                event = engine().scheduleRelative(LEVELING_CYCLE_DURATION_MINUTES * minute(), () -> {
                    event = null;
                    onDozingFinished();
                    onStepFinished();
                });
                currentTask().getDumpArea().getLevelingVolumeExtension().startDozing(container(), currentDozingPerformance);
            }
        }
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
    public boolean canInterruptStep() {
        // Both busy states can be interrupted, so this is true exactly when isInsideStep is.
        if (currentState() == State.RELOCATING || currentState() == State.DOZING) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void interruptStep() {
        interruptStepInternal();
        // After cutting the step short, asks the control feature to start whatever comes next.
        getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
    }

    protected void interruptStepInternal(){
        if (currentState() == State.RELOCATING) {
            // RELOCATING: stop moving and return to NONE; no mass is booked.
            getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
            stateMachine().receiveMessage(State.NONE);
        } else if (currentState() == State.DOZING) {
            // DOZING: the pending event is cancelled so onDozingFinished runs once, here, over the
            // partial time; stopping after 4 of 10 minutes books only those 4 minutes times the
            // rate.
            event.cancel();
            event = null;
            onDozingFinished();
        } else {
            // Reached only from NONE, which is why callers test canInterruptStep first.
            throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
        }
    }

    @Override
    public void finishCurrentTask() {
        // Unlike interruptStep, this does not ask for a next step; it clears the task so that
        // canStartTask accepts a new one.
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        currentTask = null;
    }

    @Override
    public void interruptCurrentTask() {
        // The task stays assigned; in NONE nothing happens.
        if (canInterruptStep()) {
            interruptStepInternal();
        } else if (currentState() != State.NONE) {
            throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
        }
    }

    @Override
    public boolean canStartNextStep() {
        return true;
    }

    protected void onDozingFinished() {

        // Mass is the sampled rate times the elapsed simulation time: for example, a rate of 2
        // over 600 time units gives 1200.
        double dozedMass = currentDozingPerformance*(time() - startDozingTime);
        currentTask().incrementWork(dozedMass);
        currentTask().getDumpArea().getLevelingVolumeExtension().addDozedVolume(new TimeInterval(startDozingTime, time()), dozedMass);
        container().doIfFeaturePresent(DozerStatsFeature.class, f -> f.onLeveleingCycleCompleted(dozedMass));
        currentTaskLeveledMass += dozedMass;
        stateMachine().receiveMessage(State.NONE);
        // interruptDozing receives the same rate that startDozing received, and is called for
        // normal ends as well as interruptions.
        currentTask().getDumpArea().getLevelingVolumeExtension().interruptDozing(container(), currentDozingPerformance);
    }

    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getWorkingPosition(){
        // The same position as LevelingDozingTask.workPosition; a current task must be set.
        return currentTask().getDumpArea().getInboundPosition();
    }

    @Override
    public Dozer container() {
        return (Dozer) super.container();
    }
}
