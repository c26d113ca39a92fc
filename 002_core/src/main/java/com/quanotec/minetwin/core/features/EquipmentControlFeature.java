/*
 * Runs one piece of equipment's work loop. It holds the current task and the execution feature
 * chosen for it, and dispatch() decides whether to close the task, serve a pending stoppage, idle
 * off shift, start the task's next step, or idle and tell listeners that a task may start.
 * initialize() must run first: it subscribes to shift and stoppage events, which lead back into
 * dispatch() either directly or by interrupting a running step. startTask() accepts a task only
 * while nothing else runs, the equipment is scheduled and idling, and some execution feature takes
 * the task.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public class EquipmentControlFeature extends AbstractEquipmentFeature
		implements IControlFeature {

	/**
	 * Set together with activeExecutionFeature in startTask() and cleared together with it in
	 * finishCurrentTask(). dispatch() relies on this pairing, because it calls
	 * activeExecutionFeature whenever currentTask is non-null.
	 */
	protected Task currentTask;
	protected TaskExecutionFeature activeExecutionFeature;
	protected List<Consumer<Task>> startTaskHandlers = new ArrayList<>();
	protected List<Runnable> canStartTaskHandlers = new ArrayList<>();
	protected List<Consumer<TaskExecutionFeature>> startStepHandlers = new ArrayList<>();
	protected List<Consumer<TaskExecutionFeature>> finishStepHandlers = new ArrayList<>();

	public EquipmentControlFeature(Equipment container) {
		super(container);
	}

	@Override
	public void initialize() {
		// Without a ShiftsFeature no shift events arrive, and isScheduledToWork() reports true.
		doIfFeaturePresent(ShiftsFeature.class,
				f -> f.addShiftStartedHandler(this::onShiftStarted));
		doIfFeaturePresent(ShiftsFeature.class,
				f -> f.addShiftEndedHandler(this::onShiftEnded));
		// Every attached StoppageFeature is wired, so each stoppage source can trigger
		// interruption or dispatch on its own.
		getFeatures(StoppageFeature.class).forEach(stoppageFeature -> {
			stoppageFeature.addStoppageHappenedHandler(this::onStoppageEventHappened);
			stoppageFeature.addStoppageEndedHandler(this::onStoppageEnded);
		});
	}

	@Override
	public void start() {
		dispatch(StepState.CHECK_IF_IS_INSIDE_STEP);
	}

	protected boolean isScheduledToWork() {
		// With shifts in use, the equipment works only while a shift is current. When
		// doWorkShifts() is false, it works even with no current shift.
		return calculateIfFeaturePresent(ShiftsFeature.class,
				f -> f.getCurrentShift() != null || !f.doWorkShifts(), true);
	}

	public boolean isIdling() {
		return getFeature(IdlingFeature.class).isIdling();
	}

	protected boolean isInsideStep() {
		if (activeExecutionFeature != null && activeExecutionFeature.isInsideStep()) {
			return true;
		}
		return false;
	}

	protected boolean canInterruptStep() {
		if (activeExecutionFeature != null && activeExecutionFeature.canInterruptStep()) {
			return true;
		}
		return false;
	}

	protected void interruptStep() {
		if (activeExecutionFeature == null) {
			throw new IllegalStateException(
					"Cannot interrupt step: no active execution feature");
		}
		activeExecutionFeature.interruptStep();
	}

	public void tryStartNextStep() {
		dispatch(StepState.CHECK_IF_IS_INSIDE_STEP);
	}

	public void onStepFinished() {
		// Handlers run before dispatch(), while activeExecutionFeature is still set, because
		// dispatch() may clear it through finishCurrentTask().
		finishStepHandlers.forEach(h -> h.accept(activeExecutionFeature));
		// The step has just ended, so the execution feature is not asked.
		dispatch(StepState.ASSUME_NOT_INSIDE_STEP);
	}

	public void addStartStepHandler(Consumer<TaskExecutionFeature> handler) {
		startStepHandlers.add(handler);
	}

	public void addFinishStepHandler(Consumer<TaskExecutionFeature> handler) {
		finishStepHandlers.add(handler);
	}

	protected void finishCurrentTask() {
		if (activeExecutionFeature == null) {
			throw new IllegalStateException("Cannot call finishCurrentTask() when there is no active execution feature");
		}
		activeExecutionFeature.finishCurrentTask();
		// Both fields are cleared only after the execution feature has finished the task, so later
		// checks of currentTask() see no task.
		currentTask = null;
		activeExecutionFeature = null;
	}

	public void tryDispatch() {
		// A running step that cannot be interrupted is left alone, and nothing is dispatched now.
		if (isInsideStep() && canInterruptStep()) {
			interruptStep();
		} else if (isIdling()) {
			dispatch(StepState.ASSUME_NOT_INSIDE_STEP);
		}
	}

	/**
	 * Decides what the equipment does next: finishes the current task if it is
	 * done, blocked or must be finished, then handles pending stoppages, off-shift
	 * idling, the next step of the current task, or idling while waiting for a new task.
	 */
	protected void dispatch(StepState stepState) {
		// Taken once as a snapshot. Every later check in this call uses it, even after the task is
		// finished.
		boolean isInsideStep = stepState == StepState.ASSUME_NOT_INSIDE_STEP ? false
				: isInsideStep();
		if (currentTask() != null) {
			// The checks run in order: completed, then blocked, then forced finish. A task that is
			// both completed and blocked is marked completed.
			if (currentTask.checkCompleted()) {
				currentTask.setCompleted();
				finishCurrentTask();
			} else if (currentTask.checkBlocked()) {
				currentTask.setBlocked();
				finishCurrentTask();
			} else if (activeExecutionFeature.needsToFinishTask()) {
				currentTask.setReady();
				finishCurrentTask();
			}
		}
		// Only the first StoppageFeature with unconsumed events is served. Others wait for a later
		// dispatch.
		Optional<StoppageFeature> pendingStoppage = getFeatures(StoppageFeature.class)
				.stream().filter(feature -> !feature.getUnconsumedEvents().isEmpty())
				.findFirst();
		if (pendingStoppage.isPresent()) {
			if (currentTask() != null && !isInsideStep) {
				activeExecutionFeature.interruptCurrentTask();
				// If the interrupted task still reports a running step, the stoppage is not
				// started yet. A later dispatch, for example from onStepFinished(), handles it.
				if (activeExecutionFeature.isInsideStep()) {
					return;
				}
			}
			// Idling stops before the stoppage starts. The task is then checked again, because the
			// interruption may have completed it.
			this.<IdlingFeature>getFeatureOrThrow(IdlingFeature.class).stop();
			pendingStoppage.orElseThrow().start();
			if (currentTask != null && currentTask.checkCompleted()) {
				currentTask.setCompleted();
				finishCurrentTask();
			}
			return;
		}
		if (!isScheduledToWork()) {
			// Off shift, an unfinished task is interrupted only between steps, and the equipment
			// idles without notifying the can-start-task handlers.
			if (currentTask() != null && !isInsideStep) {
				activeExecutionFeature.interruptCurrentTask();
			}
			this.<IdlingFeature>getFeatureOrThrow(IdlingFeature.class).start();
			return;
		}
		if (currentTask() != null && !isInsideStep
				&& activeExecutionFeature.canStartNextStep()) {
			// Idling is stopped only when it is active. Start-step handlers see the execution
			// feature before the step begins.
			if (this.<IdlingFeature>getFeatureOrThrow(IdlingFeature.class).currentState() != IdlingFeature.State.NONE) {
				this.<IdlingFeature>getFeatureOrThrow(IdlingFeature.class).stop();
			}
			startStepHandlers.forEach(h -> h.accept(activeExecutionFeature));
			activeExecutionFeature.startNextStep();
			return;
		}
		// Reached when there is no task, a step is running, or the task cannot start another step.
		// The task is interrupted only when no step is running.
		if (currentTask() != null && !isInsideStep) {
			activeExecutionFeature.interruptCurrentTask();
		}
		this.<IdlingFeature>getFeatureOrThrow(IdlingFeature.class).start();
		canStartTaskHandlers.forEach(Runnable::run);
	}

	public void onAssetStateChanged() {
		if (currentTask != null) {
			// A blocked task's running step is interrupted when allowed. Otherwise the next step
			// is started directly, without start-step handlers or stopping idling.
			if (currentTask.checkBlocked() && isInsideStep() && canInterruptStep()) {
				interruptStep();
			} else if (activeExecutionFeature != null
					&& activeExecutionFeature.canStartNextStep()) {
				activeExecutionFeature.startNextStep();
			}
		}
	}

	protected void onShiftStarted(Shift shift) {
		// Only idling equipment reacts at once. Busy equipment picks up the new shift at its next
		// dispatch.
		if (isIdling()) {
			dispatch(StepState.CHECK_IF_IS_INSIDE_STEP);
		}
	}

	protected void onShiftEnded(Shift shift) {
		if (isInsideStep() && canInterruptStep()) {
			interruptStep();
		} else if (isIdling()) {
			dispatch(StepState.CHECK_IF_IS_INSIDE_STEP);
		}
	}

	protected void onStoppageEventHappened() {
		if (isInsideStep() && canInterruptStep()) {
			interruptStep();
		} else if (isIdling()) {
			dispatch(StepState.CHECK_IF_IS_INSIDE_STEP);
		}
	}

	protected void onStoppageEnded() {
		dispatch(StepState.ASSUME_NOT_INSIDE_STEP);
	}

	public void startTask(Task task) {
		// The task is marked ongoing before the acceptance check, even if it is then rejected.
		task.setOngoing();
		if (canStartTask(task)) {
			currentTask = task;
			// The lookup repeats the one in canStartTask(). It throws if no execution feature
			// accepts the task.
			activeExecutionFeature = getExecutionFeature(task);
			if (activeExecutionFeature == null) {
				throw new IllegalStateException(
						"No exection feature is found to start " + task);
			}
			activeExecutionFeature.startTask(task);
			startTaskHandlers.forEach(h -> h.accept(task));
			// Starts the first step or, if none can start, idles.
			dispatch(StepState.CHECK_IF_IS_INSIDE_STEP);
		}
	}

	public boolean canStartTask() {
		// Same test as canStartTask(Task) without asking whether any execution feature accepts a
		// task.
		if (currentTask() == null && isScheduledToWork() && isIdling()) {
			return true;
		}
		return false;
	}

	public boolean canStartTask(Task task) {
		if (currentTask() == null && isScheduledToWork() && isIdling()
				&& getExecutionFeature(task) != null) {
			return true;
		}
		return false;
	}

	public void addCanStartTaskHandler(Runnable runnable) {
		canStartTaskHandlers.add(runnable);
	}

	public void addStartTaskHandler(Consumer<Task> startTaskHandler) {
		startTaskHandlers.add(startTaskHandler);
	}

	public List<Runnable> getCanStartTaskHandlers() {
		// Returns the live list, so anything added to it is invoked by dispatch().
		return canStartTaskHandlers;
	}

	public List<Consumer<Task>> getStartTaskHandlers() {
		return startTaskHandlers;
	}

	public List<Consumer<TaskExecutionFeature>> getStartStepHandlers() {
		return startStepHandlers;
	}

	public List<Consumer<TaskExecutionFeature>> getFinishStepHandlers() {
		return finishStepHandlers;
	}

	protected TaskExecutionFeature getExecutionFeature(Task task) {
		// Returns the first execution feature whose canStartTask accepts the task, or null if none
		// does.
		return getFeatures(TaskExecutionFeature.class).stream()
				.filter(feature -> feature.canStartTask(task)).findFirst().orElse(null);
	}

	public TaskExecutionFeature getActiveExecutionFeature() {
		return activeExecutionFeature;
	}

	public Task currentTask() {
		return currentTask;
	}

	@Override
	public void tryStartNextTask() {
		// This feature rejects every call. Tasks enter through startTask().
		throw new IllegalStateException("Must not be called!");
	}

	/**
	 * Tells dispatch() whether it may treat the equipment as not being inside a step
	 * or has to ask the active execution feature.
	 */
	public enum StepState {
		/**
		 * ASSUME is passed after a step finishes or a stoppage ends. CHECK queries the active
		 * execution feature.
		 */
		ASSUME_NOT_INSIDE_STEP, CHECK_IF_IS_INSIDE_STEP
	}

}
