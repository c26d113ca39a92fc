/*
 * Drives one equipment through a mining-front task as a state machine that moves from NONE through
 * APPROACHING, SETUP or WORKING and back to NONE. startTask stores the task, and
 * EquipmentControlFeature then calls startNextStep for each step. Each call either moves via
 * GraphAgentFeature, schedules the remaining setup time, or schedules a working step on the
 * engine. Each finished step reports back through onStepFinished. Setup progress is kept across
 * tasks while the work position stays the same. Subclasses supply the mining front, the step and
 * setup durations, and what happens after a working step.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.Event;
import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

public abstract class WorkingInMiningFrontFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

	public enum State {
		NONE,
		APPROACHING,
		SETUP,
		WORKING
	}
	
	
	/**
	 * Pending engine event for the current setup or working step. It is null when none is pending,
	 * and it is cleared by the callbacks and by finish or interrupt.
	 */
	protected Event stepFinishedEvent;
	protected Task currentTask;
	/**
	 * Setup time still owed at setupWorkPosition. Time spent in SETUP is subtracted from it, so an
	 * interrupted setup resumes with the remainder.
	 */
	protected double remainingSetupDuration;
	protected GeometricGraphPosition<?,?> setupWorkPosition;
	
	public WorkingInMiningFrontFeature(Equipment equipment) {
		super(equipment);
	}
	
	public abstract ProcessingMiningFrontFeature activeMiningFrontFeature();
	public abstract double nextWorkingStepDuration();
	public abstract void afterWorkingStepFinished();
	public abstract double getSetupPerSessionDuration();
	protected abstract double getEstimatedSetupPerSessionDuration(double setupPercentile);

	@Override
	protected StateMachine<Object> createStateMachine() {
		// Active states only move forward, and any of them can fall back to NONE.
		return new StateMachine<>(State.values(), State.NONE, engine())
				.addTransition(State.NONE, State.APPROACHING)
				.addTransition(State.NONE, State.SETUP)
				.addTransition(State.NONE, State.WORKING)
				.addTransition(State.APPROACHING, State.SETUP)
				.addTransition(State.APPROACHING, State.WORKING)
				.addTransition(State.SETUP, State.WORKING)
				.addTransition(State.APPROACHING, State.NONE)
				.addTransition(State.SETUP, State.NONE)
				.addTransition(State.WORKING, State.NONE)
		;
	}



	@Override
	public boolean canStartTask(Task task) {
		// Ready only when idle and holding no task; the task argument is not inspected.
		if (currentState() == State.NONE &&currentTask()==null)
			return true;
		else
			return false;
	}

	@Override
	public void startTask(Task task) {
		if (!canStartTask(task))
			throw new IllegalStateException("Cannot start task when another task is already being executed");
		currentTask = task;
		afterTaskStarted();
	}
	
	public void afterTaskStarted() {
		// Setup progress is kept only if the new task's work position matches the last setup
		// position in either direction and the agent already stands there; otherwise setup
		// restarts at full length.
		if (!getFeatureOrThrow(GraphAgentFeature.class)
				.positionsEqualOrReverse(currentTask().workPosition(), setupWorkPosition) 
				|| !getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(setupWorkPosition))
			initializeSetup();
	}

	@Override
	public boolean needsToFinishTask() {
		return false;
	}

	@Override
	public void finishCurrentTask() {
		// Stops the front only if it was started, and cancels the pending step so its callback
		// cannot fire after the task is gone.
		if (activeMiningFrontFeature().currentState() == ActiveMiningFrontFeature.State.STARTED)
			activeMiningFrontFeature().interrupt();
		if (stepFinishedEvent != null) {
			stepFinishedEvent.cancel();
			stepFinishedEvent=null;
		}
		receiveMessage(State.NONE);
		// Clearing the task after the reset to NONE lets canStartTask return true again.
		currentTask = null;
	}
	
	@Override
	public void interruptCurrentTask() {
		if (activeMiningFrontFeature().currentState() == ActiveMiningFrontFeature.State.STARTED)
			activeMiningFrontFeature().interrupt();
		if (stepFinishedEvent != null) {
			stepFinishedEvent.cancel();
			stepFinishedEvent=null;
		}
		// Unlike finishCurrentTask, currentTask is kept, so a later startNextStep can resume it.
		receiveMessage(State.NONE);
	};


	protected void initializeSetup() {
		setupWorkPosition = currentTask().workPosition();
		remainingSetupDuration = getSetupPerSessionDuration();
	}
	
	public double getEstimatedSetupDuration(GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition, double setupPercentile) {
		// When idle away from the position, a fresh estimate is returned; otherwise the stored
		// remainder is used.
		if (currentState() == State.NONE
				&& !getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(workPosition))	{
			return getEstimatedSetupPerSessionDuration(setupPercentile);			
		} else 
			//TODO Take moving to position time into account if currently approaching the setup position
			return remainingSetupDuration;
	}

	
	private void onArrivedToDestinationInternal() {
		// Arrival only ends the approach step; the state changes on the next startNextStep.
		getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
	}
	
	@Override
	public void startNextStep() {
		// The checks run in order: move there first, then finish setup, then work, else go idle.
		// Any move resets setup to its full duration.
		if (!getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.workPosition())) {
			receiveMessage(State.APPROACHING);
			initializeSetup();
			getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.workPosition(), this::onArrivedToDestinationInternal);
		} else if (Compare.moreThan(getRemainingSetupDuration(), 0)) {
			receiveMessage(State.SETUP);
			beforeSetupStepStarted();
			// The whole remaining setup is scheduled as one step; an interruption credits only the
			// elapsed part.
			stepFinishedEvent = engine().scheduleRelative(getRemainingSetupDuration(), this::onSetupStepFinishedInternal);
		} else if (nextWorkingStepRequired()) {
			// Negative durations from subclasses are clamped to zero.
			double nextWorkingStepDuration = Math.max(0, nextWorkingStepDuration());
			receiveMessage(State.WORKING);
			beforeWorkingStepStarted();
			stepFinishedEvent = engine().scheduleRelative(nextWorkingStepDuration, this::onWorkingStepFinishedInternal);
		} else {
			receiveMessage(State.NONE);
			// No work is needed here, so the feature goes idle and control picks another step.
			getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
		}
	}

	protected boolean nextWorkingStepRequired() {
		return true;
	}
	
	@Override
	public boolean isInsideStep() {
		if (currentState() != State.NONE)
			return true;
		else
			return false;
	}

	@Override
	public boolean canInterruptStep() {
		// Only approaching and setup steps are interruptible; a working step always runs until its
		// event fires.
		if (currentState() != State.APPROACHING && currentState() != State.SETUP)
			return false;
		else 
			return true;
	}

	@Override
	public void interruptStep() {
		if (currentState() == State.APPROACHING) {
			getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
			receiveMessage(State.NONE);
			getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
		} else if (currentState() == State.SETUP) {
			// afterSetupStepFinished measures elapsed time from the current state's begin time, so
			// it runs while still in SETUP, before the switch to NONE.
			stepFinishedEvent.cancel();
			afterSetupStepFinished();
			receiveMessage(State.NONE);
			getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
		} else
			throw new IllegalStateException("Cannot interrupt step in "+currentState()+" state");
	}

	@Override
	public boolean canStartNextStep() {
		// The next working step must fit before the current shift ends. Without a ShiftsFeature
		// the limit is Double.MAX_VALUE, so any duration passes.
		if (nextWorkingStepDuration() <= calculateIfFeaturePresent(ShiftsFeature.class, f->f.getTimeToCurrentShiftEnd(), Double.MAX_VALUE))
			return true;
		else 
			return false;
	}

	private void onSetupStepFinishedInternal() {
		// Nulled before the callbacks so that code reached through onStepFinished sees no pending
		// event.
		stepFinishedEvent = null;
		afterSetupStepFinished();
		getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
	}
	
	protected void beforeSetupStepStarted() {
		if (activeMiningFrontFeature().currentState() == ActiveMiningFrontFeature.State.ACTIVE)
			activeMiningFrontFeature().start();
	}
	
	public void afterSetupStepFinished() {
		// For example, with 30 remaining, a setup begun at 100 and ended at 120 leaves 10; the
		// result never drops below zero.
		double setupCycleDuration = time() - stateMachine().currentStateBeginTime();
		remainingSetupDuration = Math.max(0, remainingSetupDuration - setupCycleDuration);
	}

	protected void onWorkingStepFinishedInternal() {
		stepFinishedEvent = null;
		afterWorkingStepFinished();
		getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
	}
	
	protected void beforeWorkingStepStarted() {
		if (activeMiningFrontFeature().currentState() == ActiveMiningFrontFeature.State.ACTIVE)
			activeMiningFrontFeature().start();
	}

	
	public double getRemainingSetupDuration() {
		return remainingSetupDuration;
	}
	
	public Event getStepFinishedEvent() {
		return stepFinishedEvent;
	}

	@Override
	public Task currentTask() {
		return currentTask;
	}

}
