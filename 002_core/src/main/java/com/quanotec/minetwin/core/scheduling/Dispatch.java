package com.quanotec.minetwin.core.scheduling;

import com.quanotec.engine.Event;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.core.tasks.Task.State;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/**
 * This class is responsible for ordering execution of tasks by their assigned
 * equipment
 */
public class Dispatch {
	/**
	 * Reused so removeTask can detach the same handler instance; a newly created method reference
	 * is not guaranteed to be equal to this one.
	 */
	private Model model;
	private Event dispatchEvent = null;

	private List<Task> tasks = new ArrayList<>();
	private Map<Equipment, List<Task>> tasksByEquipments = new HashMap<>();
	private Map<MiningFront, List<Task>> tasksByMiningFronts = new HashMap<>();
	private BiConsumer<Task, State> stateChangedHandler = this::onTaskStateChanged;
	private List<Runnable> canStartTaskHandlers = new ArrayList<>();

	/**
	 * Tasks collected while a dispatch event for the current time is already pending. That event
	 * merges them in and clears the set. Insertion order is kept.
	 */
	private Set<Task> taskForNearestScheduledEvents = new LinkedHashSet<>();

	/**
	 * Creates an Dispatch instance linked to a specific model
	 * 
	 * @param model a model
	 */
	public Dispatch(Model model) {
		this.model = model;

		// Any of these changes can let idle equipment or trains take work, so each one triggers a
		// re-check.
		model.getEquipmentUnits()
				.forEach(unit -> unit.doIfFeaturePresent(EquipmentControlFeature.class,
						f -> f.addCanStartTaskHandler(() -> onCanStartTask(unit))));
		model.getDestinations()
				.forEach(dest -> dest.addAvailabilityChangedHandler(() -> checkCanStartTask(model.getEquipmentUnits())));
		model.getRailSources().forEach(
				source -> source.getBunker().addInRateChangedHandler(b -> checkCanStartTask(model.getTrains())));
		model.getRailDestinations().forEach(
				dest -> dest.getInboundBunker().addOutRateChangedHandler(b -> checkCanStartTask(model.getTrains())));

	}

	/**
	 * Adds tasks.
	 * Does not interrupt currently running tasks.
	 *
	 * @param tasks tasks to add
	 */
	public void addTasks(List<? extends Task> tasks) {
		tasks.forEach(this::addTask);
	}

	/**
	 * Adds new task.
	 * If specified task is ready (after an unblock attempt) also checks for its completeness.
	 *
	 * @param task task to add
	 */
	private void addTask(Task task) {
		// Duplicate adds and already completed tasks are ignored.
		if (this.tasks.contains(task)) {
			return;
		}
		if (task.currentState() == State.COMPLETED) {
			return;
		}

		// A task that is ready and already passes its completion check is completed at once. It is
		// never registered and gets no handlers.
		if (tryUnblockAndCheckReady(task)) {

			if (task.checkCompleted()) {
				task.setCompleted();
				return;
			}
		}

		Equipment equipment = task.equipment();
		if (equipment != null) {
			tasksByEquipments.computeIfAbsent(equipment, e -> new ArrayList<>()).add(task);
		}

		MiningFront miningFront = getMiningFront(task);
		if (miningFront != null) {
			tasksByMiningFronts.computeIfAbsent(miningFront, e -> new ArrayList<>()).add(task);
		}

		this.tasks.add(task);

		// Attached only after the task is in the tasks list, because removeTask, reached from the
		// handler on completion, throws for tasks it does not hold.
		task.addStateChangedHandler(stateChangedHandler);
		// A begin time equal to now or in the past is dispatched in this time step, and a future
		// begin time at that time. An infinite begin time schedules nothing here.
		if(task.getBeginTime() < Double.POSITIVE_INFINITY) {
			if (task.getBeginTime() <= model.time()) {
				scheduleForDispatch(Collections.singletonList(task));
			} else if (task.getBeginTime() > model.time()) {
				model.engine().scheduleAbsolute(task.getBeginTime(), ()->{scheduleForDispatch(Collections.singletonList(task));});
			}
		}
		// The end time also triggers dispatch, so a blocked task whose end time has arrived can be
		// completed there.
		if(Double.isFinite(task.getEndTime()) && task.getEndTime()>= model.time()){
			model.engine().scheduleAbsolute(task.getEndTime(), ()->{scheduleForDispatch(Collections.singletonList(task));});
		}

		// These handlers call dispatch directly, so it runs inside the callback instead of waiting
		// for the batched event.
		if(task instanceof ILoadOutTask loadOutTask){
			loadOutTask.addOutboundTransportersChangedHandler(()->{dispatch(Collections.singletonList(task));});
		}
		if(task instanceof ITransportationTask transportationTask ){
			transportationTask.addSourceAvailabilityChangedHandler(()->{dispatch(Collections.singletonList(task));});
			transportationTask.addDestinationAvailabilityChangedHandler(()->{dispatch(Collections.singletonList(task));});
			transportationTask.addDestinationCapacityChangedHandler(()->{dispatch(Collections.singletonList(task));});
			transportationTask.addDestinationOutboundTransportersChangedHandler(()->{dispatch(Collections.singletonList(task));});
			transportationTask.addSourceInboundTransportersChangedHandler(()->{dispatch(Collections.singletonList(task));});
			transportationTask.addLoadOutEquipmentsChangedHandler(()->{dispatch(Collections.singletonList(task));});
		}
		if(task instanceof TrainTask trainTask){
			trainTask.addSourcesInRateChangedHandlers(b->{dispatch(Collections.singletonList(task));});
			trainTask.addDestinationsOutRateChangedHandlers(b->{dispatch(Collections.singletonList(task));});
		}
	}

	/**
	 * Removes task
	 *
	 * @param task task to remove
	 */
	public void removeTask(Task task) {
		// Detached first, so the setCompleted below cannot reach onTaskStateChanged through this
		// handler and re-enter removeTask.
		task.removeStateChangedHandler(stateChangedHandler);

		if (!this.tasks.contains(task)) {
			throw new IllegalStateException("Cannot remove task that does not belong to dispatch");
		}
		if (task.currentState() == State.ONGOING) {
			throw new IllegalStateException("Cannot remove an ongoing task");
		}

		if (task.currentState() != State.COMPLETED) {
			task.setCompleted();
		}

		this.tasks.remove(task);

		MiningFront miningFront = getMiningFront(task);
		if (miningFront != null) {
			tasksByMiningFronts.computeIfAbsent(miningFront, e -> new ArrayList<>()).remove(task);
		}

		Equipment equipment = task.equipment();
		if (equipment != null) {
			tasksByEquipments.computeIfAbsent(equipment, e -> new ArrayList<>()).remove(task);
			// Once the task is gone, free equipment gets its remaining ready tasks, or the
			// canStartTask handlers run.
			equipment.doIfFeaturePresent(EquipmentControlFeature.class, e -> {
				if (e.canStartTask()) {
					onCanStartTask(task.equipment());
				}
			});
		}
	}

	/**
	 * Method to be called whenever a passable state is changed in path to dispatch equipment to, which may allow for new routes
	 *
	 * @param path path
	 */
	public void onPassablePathChanged(RoadGraphPath path) {
		// A path change may open routes for any task, so all tasks are rescheduled. The copy keeps
		// later list changes out of the pending event.
		scheduleForDispatch(new ArrayList<>(tasks));
	}

	public void onMiningFrontStateChanged(MiningFront miningFront) {
		// Only the front's tasks that are ready, after an unblock attempt, or ongoing are
		// dispatched.
		scheduleForDispatch(
				miningFrontTasks(miningFront).stream().filter(task -> tryUnblockAndCheckReady(task) || task.currentState() == State.ONGOING).toList());
	}

	/**
	 * Returns all tasks belonging to some equipment
	 *
	 * @param equipment equipment unit
	 * @return a list of tasks
	 */
	public List<Task> equipmentTasks(Equipment equipment) {
		// Returns the stored list itself when the equipment has tasks, and an immutable empty list
		// otherwise.
		return tasksByEquipments.getOrDefault(equipment, Collections.emptyList());
	}

	/**
	 * Returns all tasks belonging to some miningFront
	 *
	 * @param miningFront mining front
	 * @return a list of tasks
	 */
	public List<Task> miningFrontTasks(MiningFront miningFront) {
		return tasksByMiningFronts.getOrDefault(miningFront, Collections.emptyList());
	}

	/**
	 * Called when task state changes.
	 * Removes the task if it is completed and schedules its ready dependants for dispatch.
	 *
	 * @param task task whose state has changed
	 * @param previousState The previous state of the task
	 */
	private void onTaskStateChanged(Task task, State previousState) {
		// The task is removed before its dependants are checked. Only dependants still held here
		// and ready after an unblock attempt are dispatched.
		if (task.currentState() == State.COMPLETED) {
			removeTask(task);
		}
		scheduleForDispatch(
				task.getDependants()
						.stream()
						.filter(t -> tasks.contains(t))
						.filter(t->tryUnblockAndCheckReady(t))
						.toList());
	}

	/**
	 * Called when an equipment can start a task.
	 * If it has at least one ready task, then it will try to dispatch it,
	 * otherwise the canStartTaskHandlers are run.
	 *
	 * @param equipment equipment unit
	 */
	private void onCanStartTask(Equipment equipment) {
		List<Task> readyEquipmentTasks = readyEquipmentTasks(equipment);
		if (readyEquipmentTasks.isEmpty()) {
			canStartTaskHandlers.forEach(Runnable::run);
		} else {
			scheduleForDispatch(readyEquipmentTasks);
		}
	}

	/**
	 * Tries to unblock and if availability is established, returns true.
	 *
	 * @param task task for handling, which ready state is being tested
	 * @return boolean, showing if task is ready
	 */
	private boolean tryUnblockAndCheckReady(Task task) {
		// Has a side effect: a blocked task whose blocking no longer holds is unblocked before
		// readiness is tested.
		if (task.currentState() == State.BLOCKED && !task.checkBlocked()) {
			task.unblock();
		}
		if (task.currentState() == State.READY) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a list of ready tasks for a particular equipment
	 *
	 * @param equipment equipment unit
	 * @return a list of tasks
	 */
	private List<Task> readyEquipmentTasks(Equipment equipment) {
		// Copied before filtering, because unblocking may run state handlers while the stream is
		// in progress.
		return new ArrayList<>(equipmentTasks(equipment))
				.stream()
				.filter(task -> tryUnblockAndCheckReady(task))
				.toList();
	}

	/**
	 * Checked in order: mining-front task, then transportation source, then load-out location.
	 * Returns null when none of them is a MiningFront.
	 */
	private MiningFront getMiningFront(Task task){
		if(task instanceof IMiningFrontTask mft) {
			return mft.getMiningFront();
		}
		if(task instanceof ITransportationTask tt){
			TransportationSource source = tt.getSource();
			if(source instanceof  MiningFront miningFront) return miningFront;
		}
		if(task instanceof ILoadOutTask lot){
			TransportationSource loadingLocation = lot.getLoadingLocation();
			if(loadingLocation instanceof MiningFront miningFront) return miningFront;
		}
		return null;
	}

	/**
	 * At most one dispatch event is pending per model time. Later calls at the same time add their
	 * tasks to the set, which that event drains. The first collection is captured as passed, not
	 * copied.
	 */
	public void scheduleForDispatch(Collection<? extends Task> tasks){
		if (!tasks.isEmpty()) {
			if (dispatchEvent == null || dispatchEvent.status() != Event.Status.SCHEDULED || dispatchEvent.time() != model.time()){
				dispatchEvent = model.engine().scheduleRelative(0, Model.MAX_EVENT_SEQUENCE, ()->{dispatch(tasks);});
			}
			else {
				taskForNearestScheduledEvents.addAll(tasks);
			}
		}
	}

	/**
	 * Groups tasks by equipment. Tries to start new tasks on equipment.
	 *
	 * @param tasksToDispatch tasks to dispatch, together with the tasks collected for the nearest scheduled dispatch event.
	 */
	private void dispatch(Collection<? extends Task> tasksToDispatch) {
		// The set removes duplicates between both sources and keeps order. The shared set is
		// cleared before processing, so tasks added during this dispatch go to the next event.
		LinkedHashSet<Task> actualTasks = new LinkedHashSet<>();
		actualTasks.addAll(tasksToDispatch);
		actualTasks.addAll(taskForNearestScheduledEvents);
		taskForNearestScheduledEvents.clear();

		actualTasks.stream()
				.peek(task-> {
					if (task.currentState() == State.BLOCKED && !task.checkBlocked()) {
						task.unblock();
					}
					// A blocked task also counts for completion once its end time has arrived and
					// its prerequisites are met.
					if ((task.currentState() == State.READY
							|| (task.currentState() == State.BLOCKED && task.hasEndTimeArrived() && task.arePrerequisitesMet()))
							&& task.checkCompleted()) {
						task.setCompleted();
					}
				})
				//filter out unpredictable states and tasks without equipment
				.filter(t -> t.equipment()!= null && (t.currentState() == State.READY || t.currentState() == State.ONGOING))
				.collect(Collectors.groupingBy(Task::equipment, LinkedHashMap::new, Collectors.toList()))
				.forEach((equipment, tasks) ->
					{
						EquipmentControlFeature equipmentControlFeature = equipment.getFeatureOrThrow(EquipmentControlFeature.class);
						// Starts at most one new task per equipment per dispatch: the first ready
						// task that the feature accepts.
						tasks.stream()
								.filter(t -> t.isReady() && equipmentControlFeature.canStartTask(t))
								.findFirst()
								.ifPresent(t -> equipmentControlFeature.startTask(t));
						// if there is an ongoing task it may be completed or blocked, then we need to switch to a new task
						tasks.stream().filter(t -> t.isOngoing() && equipmentControlFeature.currentTask()==t)
								.findFirst()
								.filter(t->t.checkBlocked() || t.checkCompleted())
								.ifPresent(t->equipmentControlFeature.tryDispatch());
					});
		// After dispatch, idle equipment triggers the canStartTask handlers.
		this.checkCanStartTask(model.getEquipmentUnits());
	}

	/**
	 * Triggers CanStartTaskHandlers when any equipment is idling.
	 *
	 * @param equipments equipments to check
	 */
	public void checkCanStartTask(List<? extends Equipment> equipments) {
		// Handlers run at most once per call, however many units are idle. Equipment without the
		// control feature counts as not idle.
		if (!canStartTaskHandlers.isEmpty() && equipments
				.stream()
				.anyMatch(e -> e.calculateIfFeaturePresent(EquipmentControlFeature.class, f -> f.isIdling(), false))) {
			this.canStartTaskHandlers.forEach(Runnable::run);
		}
	}

	/**
	 * Returns equipments that are idle and have no ready or ongoing tasks
	 * @param equipments equipments to filter
	 * @return filtered equipments
	 */
	public List<Equipment> getIdlingEquipments(List<? extends Equipment> equipments) {
		return equipments.stream()
				.filter(e -> e.calculateIfFeaturePresent(EquipmentControlFeature.class, f -> f.isIdling(), false))
				.filter(e -> equipmentTasks(e).stream().noneMatch(task -> tryUnblockAndCheckReady(task) || task.currentState() == State.ONGOING))
				.collect(Collectors.toList());
	}

	/**
	 * Adds the canStartTaskHandler to canStartTaskHandlers
	 * @param canStartTaskHandler handler
	 */
	public void addCanStartTaskHandler(Runnable canStartTaskHandler) {
		this.canStartTaskHandlers.add(canStartTaskHandler);
	}

	/**
	 * Removes the canStartTaskHandler from canStartTaskHandlers
	 * @param canStartTaskHandler handler
	 */
	public void removeCanStartTaskHandler(Runnable canStartTaskHandler) {
		this.canStartTaskHandlers.remove(canStartTaskHandler);
	}

	public List<Task> tasks(){
		// A read-only view that reflects later additions and removals.
		return Collections.unmodifiableList(tasks);
	}
}
