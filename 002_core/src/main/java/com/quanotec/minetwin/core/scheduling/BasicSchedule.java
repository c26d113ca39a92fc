/*
 * Builds a time-ordered schedule over one fixed scheduling interval of a mine model. It keeps one
 * slot sequence per equipment unit, one per mining front, and one sequence of blast periods. Setup
 * first creates an empty sequence for each equipment unit and then loads blasts, which also gives
 * mobile equipment downtime events for blast time not already covered. Tasks are either placed at
 * once through scheduleTask(Task), which splits equipment work over the free intervals and mirrors
 * it onto the related mining front, or added and left for schedule(). schedule() runs once: it
 * links tasks that follow each other on a front or an equipment unit as prerequisites, then places
 * still-unscheduled tasks in the first fitting gap after their prerequisites end.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.Gap;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.ScheduledDowntimeFixedEndPeriod;
import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;
import com.quanotec.minetwin.core.ScheduledDowntimePeriodCategory;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.UnavailableMiningFrontSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.BlastPeriodSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.ShiftSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.BiMap;
import com.quanotec.utils.time.TimeSeries;
import com.quanotec.utils.time.Timeable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The base schedule contains a number of service methods to help build schedule
 * using the basic simulation model
 */
public abstract class BasicSchedule<M extends Model> {
	/**
	 * Taken from the model's schedule id counter in the constructor, so each schedule built on the
	 * same model gets the next number.
	 */
	protected int id;
	/**
	 * Fixes the schedule bounds: beginTime() and endTime() read its min and max, and availability,
	 * gap search and blast loading are all clipped to it.
	 */
	protected Interval schedulingTimeInterval;

	protected M model;
	/**
	 * Kept in insertion order; scheduleUnscheduledTasks works through a copy of it in that order.
	 */
	protected List<Task> tasks;
	/**
	 * One timeline per equipment unit, holding task slots and stoppage slots; entries are also
	 * created on demand when a task names a unit that has no sequence yet.
	 */
	protected BiMap<Equipment, Sequence<Slot>> equipmentSequences;
	/**
	 * Fronts enter this map only through miningFrontSequence or computeIfAbsent, and
	 * createDependencies walks only the fronts present here.
	 */
	protected BiMap<MiningFront, Sequence<MiningFrontScheduleSlot>> miningFrontSequences;
	/**
	 * Fronts grouped by their mine area; filled only by scheduleEquipmentTask.
	 */
	protected Map<MineArea, Set<MiningFront>> scheduledMiningFronts;
	/**
	 * Filled by initializeBlasts; its slots count as unavailable time in availableIntervalSet.
	 */
	protected Sequence<BlastPeriodSlot> blastsSequence;

	/**
	 * Set by initialize so that schedule() builds dependencies and places tasks at most once.
	 */
	protected boolean scheduled;

	public BasicSchedule(M model, Interval schedulingTimeInterval) {
		this.tasks = new ArrayList<>();
		this.equipmentSequences = new BiMap<>();
		this.miningFrontSequences = new BiMap<>();
		this.scheduledMiningFronts = new HashMap<>();
		this.blastsSequence = new Sequence<>();

		this.scheduled = false;

		this.id = model.getNextScheduleId();
		this.model = model;
		this.schedulingTimeInterval = schedulingTimeInterval;
	}

	/**
	 * The order matters: initializeBlasts walks the keys of equipmentSequences to add blast
	 * downtime, so the per-equipment sequences must exist first. Returns this so calls can be
	 * chained.
	 */
	public BasicSchedule<M> initializeInitialState() {
		initializeEquipments();
		initializeBlasts(schedulingTimeInterval);
		return this;
	}

	public abstract SchedulingSlotsFactory getSchedulingSlotsFactory();

	/**
	 * Later calls do nothing because initialize sets the scheduled flag.
	 */
	public void schedule() {
		if (!isScheduled())
			initialize();
	}

	protected void initialize() {
		// Dependencies are built first so that the placement step can read each task's
		// prerequisites.
		createDependencies();
		scheduleUnscheduledTasks();
		this.scheduled = true;
	}

	/* **********************************************************************************************
	 * 
	 * Schedule API
	 * 
	 * **********************************************************************************************/

	public void scheduleTask(Task task) {
		// A begin time is required here; the prerequisite-driven overload treats a NaN begin as no
		// constraint instead.
		if (Double.isNaN(task.getBeginTime()))
			throw new IllegalArgumentException("Cannot schedule a task without a defined begin and end time");

		if (task instanceof EquipmentTask) {
			EquipmentTask<?> equipmentTask = (EquipmentTask<?>) task;

			Sequence<Slot> equipmentSequence = equipmentSequences.computeIfAbsent(equipmentTask.equipment(),
					x -> new Sequence<>());

			// Work never starts before the schedule begins, e.g. a schedule begin of 10 and a task
			// begin of 4 give 10.
			double actualBeginTime = Math.max(beginTime(), task.getBeginTime());
			// The result can hold several disjoint intervals, so one task may be split around
			// stoppages, blasts and other slots.
			IntervalSet workingInterval = workingIntervalSet(equipmentSequence, actualBeginTime,
					equipmentTask.getEstimatedTimeToComplete());

			scheduleEquipmentTask(equipmentTask, workingInterval);

		} else {
			// Non-equipment tasks are only marked and recorded here, with no slot.
			task.setScheduled(true);
			addTask(task);
		}
	}

	/**
	 * Inserts one equipment slot per working interval. When the task is bound to a mining front
	 * (as a front task, or through a transport's source or a load-out's loading location), the
	 * matching active slots are merged into that front's sequence. The task is appended to tasks
	 * once, after all intervals.
	 */
	public void scheduleEquipmentTask(EquipmentTask<?> equipmentTask, IntervalSet workingInterval) {
		if (Double.isNaN(equipmentTask.getBeginTime()))
			throw new IllegalArgumentException("Cannot schedule a task without a defined begin and end time");

		equipmentTask.setScheduled(true);
		Sequence<Slot> equipmentSequence = equipmentSequences.computeIfAbsent(equipmentTask.equipment(),
				x -> new Sequence<>());

		for (Interval interval : workingInterval) {
			Slot equipmentSlot = getSchedulingSlotsFactory().createGraphAgentScheduleSlot(equipmentTask, interval);
			equipmentSequence.insert(equipmentSlot.beginTime(), equipmentSlot);

			MiningFront miningFront = null;

			if (equipmentTask instanceof IMiningFrontTask) {
				miningFront = ((IMiningFrontTask) equipmentTask).getMiningFront();
			} else if (equipmentTask instanceof ITransportationTask transportationTask
					&& transportationTask.getSource() instanceof MiningFront source) {
				miningFront = source;
			} else if (equipmentTask instanceof ILoadOutTask loadOutTask
					&& loadOutTask.getLoadingLocation() instanceof MiningFront loadingLocation) {
				miningFront = loadingLocation;
			}

			if (miningFront != null) {

				List<? extends ActiveMiningFrontSlot> miningFrontSlots = getSchedulingSlotsFactory()
						.createActiveMiningFrontSlots(Collections.singletonList(equipmentTask), interval);

				for (ActiveMiningFrontSlot miningFrontSlot : miningFrontSlots) {
					// Looks on the front of each created slot for existing slots overlapping the
					// equipment interval by more than a single point.
					List<MiningFrontScheduleSlot> existedSlots = miningFrontSequence(
							miningFrontSlot.activeFeature().getMiningFront()).allSlots(
									s -> s.hasNonZeroIntersectionWith(interval));

					// No overlap inserts the new slot. A single overlapping slot of the same class
					// is stretched to span both, e.g. existing [10,20] and new [15,30] become
					// [10,30]. Any other case prints a warning to standard output, and the new
					// slot is not stored.
					if (existedSlots.isEmpty()) {
						miningFrontSequence(miningFrontSlot.activeFeature().getMiningFront())
								.insert(miningFrontSlot.beginTime(), miningFrontSlot);
					} else if (existedSlots.size() == 1
							&& existedSlots.get(0).getClass().equals(miningFrontSlot.getClass())) {
						((ActiveMiningFrontSlot) existedSlots.get(0)).modifyInterval(
								Math.min(existedSlots.get(0).beginTime(), miningFrontSlot.beginTime()),
								Math.max(existedSlots.get(0).endTime(), miningFrontSlot.endTime()));
					} else {
						System.out.println("WARNING: Unable to correctly insert scheduled MiningFront-slot for task '"
								+ equipmentTask.getClass().getSimpleName() + "' (" + equipmentTask + ")");
					}
				}

				// Runs once per interval; the set ignores repeats of the same front.
				scheduledMiningFronts.computeIfAbsent(miningFront.getMineArea(), ma -> new HashSet<>())
						.add(miningFront);
			}
		}

		addTask(equipmentTask);
	}

	/**
	 * Returns a set of intervals that are free on the schedule interval and are not
	 * occupied by unplanned equipment downtime or blast periods.
	 * 
	 * @param equipmentSequence equipment schedule Sequence
	 */
	protected IntervalSet availableIntervalSet(Sequence<Slot> equipmentSequence) {
		// Busy time is every non-stoppage slot overlapping the scheduling interval, clipped to it.
		IntervalSet busyIntervalSet = new IntervalSet(equipmentSequence.allSlotsBetween(schedulingTimeInterval.min(),
				schedulingTimeInterval.max(), s -> !(s instanceof StoppageSlot))).intersection(schedulingTimeInterval);
		// Stoppage slots and all blast periods count as unavailable, also clipped to the
		// scheduling interval.
		IntervalSet unavailableIntervalSet = new IntervalSet(equipmentSequence.allSlotsBetween(
				schedulingTimeInterval.min(), schedulingTimeInterval.max(), s -> s instanceof StoppageSlot))
						.union(new IntervalSet(getBlastPeriodSlots())).intersection(schedulingTimeInterval);
		// Example: interval [0,100], stoppage [20,30], blast [50,60] and task slot [70,80] give
		// [0,20], [30,50], [60,70], [80,100].
		IntervalSet result = schedulingTimeInterval.exclusion(unavailableIntervalSet);
		if (!busyIntervalSet.isEmpty())
			return result.exclusion(busyIntervalSet);
		else
			return result;
	}

	/**
	 * Returns a set of intervals that fall within the duration interval starting
	 * from the specified start time.
	 * 
	 * @param equipmentSequence equipment schedule Sequence
	 * @param actualBeginTime   earliest allowable start time for work
	 * @param estimatedDuration working time
	 */
	protected IntervalSet workingIntervalSet(Sequence<Slot> equipmentSequence, double actualBeginTime,
			double estimatedDuration) {
		// Continuing that example, an actualBeginTime of 25 leaves [30,50], [60,70], [80,100]
		// before leftSubset trims the set by the estimated duration.
		return availableIntervalSet(equipmentSequence).intersection(TimeInterval.of(actualBeginTime, Double.POSITIVE_INFINITY))
				.leftSubset(estimatedDuration);
	}

	public void addTask(Task task) {
		this.tasks.add(task);
	}

	/**
	 * The state is passed through to addPrerequisite unchanged; every call in this class uses
	 * COMPLETED.
	 */
	public void addDependency(Task prerequisiteTask, Task dependantTask, Task.State state) {
		dependantTask.addPrerequisite(prerequisiteTask, state);
	}

	protected void createDependencies() {
		// Walks each front's slots in sequence order and skips slots without tasks. Every task of
		// the last slot that had tasks is linked as a prerequisite of every task in the current
		// one.
		miningFronts().stream().forEach(mf -> {
			MiningFrontScheduleSlot previousSlotWithTasks = null;

			for (MiningFrontScheduleSlot slot : miningFrontSequences.get(mf).slots()) {
				if (!slot.getTasks().isEmpty()) {

					if (previousSlotWithTasks != null) {
						for (Task nextTask : slot.getTasks()) {
							for (Task previousTask : previousSlotWithTasks.getTasks()) {
								// No link is made between a task and itself, between slots that
								// share any task, or when the pair is already linked. Example:
								// slots {A}, {}, {B, C} make A a prerequisite of both B and C;
								// slots {A}, {A, B} add nothing.
								if (previousTask != nextTask
										&& (slot.getTasks().stream()
												.noneMatch(previousSlotWithTasks.getTasks()::contains))
										&& nextTask.getPrerequisites().stream().map(p -> p.prerequisiteTask())
												.noneMatch(t -> t == previousTask)) {
									addDependency(previousTask, nextTask, Task.State.COMPLETED);
								}
							}
						}
					}

					previousSlotWithTasks = slot;
				}
			}
		});

		equipmentSequences.keys().stream().forEach(equipment -> {
			// Only task slots count; stoppage slots are filtered out, so work on either side of a
			// stoppage is still chained.
			List<GraphAgentScheduleSlot> slots = equipmentSequences.get(equipment).slots().stream()
					.filter(GraphAgentScheduleSlot.class::isInstance).map(s -> (GraphAgentScheduleSlot) s).toList();
			for (int prevSlotIndex = 0; prevSlotIndex < slots.size() - 1; prevSlotIndex++) {
				GraphAgentScheduleSlot prevSlot = slots.get(prevSlotIndex);
				GraphAgentScheduleSlot nextSlot = slots.get(prevSlotIndex + 1);
				// Consecutive slots of the same split task are skipped, so a task never depends on
				// itself; slots A, A, B give only A before B.
				if (prevSlot.getTask() != nextSlot.getTask())
					addDependency(prevSlot.getTask(), nextSlot.getTask(), Task.State.COMPLETED);
			}
		});
	}

	/**
	 * Search and fill a free gap in the schedule of a task.
	 * 
	 * @param task                      task to be scheduled
	 * @param prerequisiteBasedBeginTime the start time of the task, determined by the completion time of the task on which this task depends.
	 * @return result of searching for a free slot
	 */
	public boolean scheduleTask(Task task, double prerequisiteBasedBeginTime) {
		// A NaN begin time is treated as unbounded, so it never wins the max below.
		double taskBeginTime = !Double.isNaN(task.getBeginTime()) ? task.getBeginTime() : Double.NEGATIVE_INFINITY;
		// The latest bound wins, e.g. schedule begin 0, prerequisite end 40 and no task begin give
		// 40.
		double effectiveBeginTime = Math.max(beginTime(), Math.max(prerequisiteBasedBeginTime, taskBeginTime));

		if (task instanceof EquipmentTask) {
			EquipmentTask<?> equipmentTask = (EquipmentTask<?>) task;
			Equipment equipment = equipmentTask.equipment();

			Sequence<Slot> equipmentSequence = equipmentSequences.computeIfAbsent(equipment, x -> new Sequence<>());

			// Gaps are searched only up to the schedule end; if none fits, the method returns
			// false and the task stays unscheduled.
			List<Gap<Slot>> gaps = equipmentSequence.allGapsBetween(effectiveBeginTime, endTime());

			double taskDuration = equipmentTask.getEstimatedTimeToComplete();

			for (Gap<Slot> gap : gaps) {
				// First fit: with gaps [40,55] and [70,120] and a duration of 30, the 15-unit gap
				// is skipped and the slot is placed at [70,100].
				if (Compare.moreEqualThan(gap.duration(), taskDuration)) {
					GraphAgentScheduleSlot<?> slot = getSchedulingSlotsFactory().createGraphAgentScheduleSlot(
							equipmentTask, Interval.of(gap.beginTime(), gap.beginTime() + taskDuration));
					equipmentSequence.insert(slot.beginTime(), slot);
					task.addScheduleSlot(slot);
					task.setScheduled(true);
					return true;
				}
			}

			return false;
		} else {
			// non-equipment tasks get a slot but are not placed into any sequence
			GraphAgentScheduleSlot<?> slot = getSchedulingSlotsFactory().createGraphAgentScheduleSlot(task,
					Interval.of(effectiveBeginTime, effectiveBeginTime + task.getEstimatedTimeToComplete()));
			// This branch always succeeds and is not limited by the schedule end.
			task.addScheduleSlot(slot);
			task.setScheduled(true);
			return true;
		}
	}

	protected void initializeEquipments() {
		for (var equipment : model.getEquipmentUnits()) {
			equipmentSequences.put(equipment, new Sequence<>());
		}
	}

	protected void initializeBlasts(Interval schedulingTimeInterval) {
		double beginTime = schedulingTimeInterval.min();
		double endTime = schedulingTimeInterval.max();

		// Each pair holds a blast period and its start time; its slot runs from that start for the
		// period's duration and is keyed by the start.
		model.getBlastPeriodEventsContainer().getEvents(beginTime, endTime, true, true)
				.forEach(pair -> blastsSequence.insert(pair.second(),
						new BlastPeriodSlot(pair.second(), pair.second() + pair.first().getDuration(), pair.first())));

		// Runs after the blast slots exist, because the downtime step reads them through
		// getBlastPeriodSlots.
		equipmentSequences.keys().forEach(this::tryAddOffscheduleEventsForBlastPeriods);
	}

	/**
	 * Adds events of scheduled equipment downtime during blast periods within the
	 * scheduling interval that are not yet covered by existing downtime events.
	 * 
	 * @param equipment equipment to add downtime events to
	 */
	public void tryAddOffscheduleEventsForBlastPeriods(Equipment equipment) {
		// Only mobile equipment that has both the downtime and assignment features gets blast
		// downtime; other units are left unchanged.
		if (!(equipment instanceof MobileEquipment) || !equipment.hasFeature(ScheduledDowntimeFeature.class)
				|| !equipment.hasFeature(AssignmentFeature.class))
			return;
		ScheduledDowntimeFeature offScheduleFeature = equipment.getFeature(ScheduledDowntimeFeature.class);
		// Each existing downtime event covers its start time through the duration it has when
		// starting then.
		IntervalSet existingOffScheduleIntervalSet = new IntervalSet(offScheduleFeature.getEventContainer()
				.getEvents(getSchedulingTimeInterval().min(), getSchedulingTimeInterval().max()).stream()
				.map(p -> Interval.of(p.second(),
						p.second() + p.first().getDurationIfStartsAtTime(p.second()))).toList());
		// Keeps the blast time not already covered by downtime, clipped and without zero-length
		// pieces. Example: blast [10,30] with downtime [15,20] leaves [10,15] and [20,30], so two
		// events are added.
		IntervalSet uncoveredBlastsIntervalSet = new IntervalSet(getBlastPeriodSlots())
				.intersection(getSchedulingTimeInterval()).exclusion(existingOffScheduleIntervalSet)
				.withoutZeroIntervals();
		for (Interval blastInterval : uncoveredBlastsIntervalSet.intervals()) {
			// The name comes from the first blast slot overlapping the piece, or is empty if none
			// is found.
			BlastPeriodSlot bps = getBlastPeriodSlots().stream()
					.filter(s -> !s.intersection(blastInterval).isEmpty()).findFirst().orElse(null);
			String name = bps == null ? "" : bps.blastPeriod().getName();
			// The new period has the piece's length and a fixed end at its max, and is added as a
			// single event at the piece's start, converted to a date.
			ScheduledDowntimeFixedEndPeriod offSchedulePeriod = new ScheduledDowntimeFixedEndPeriod(
					new ScheduledDowntimePeriodType(name, name, 0, Integer.MAX_VALUE,
							ScheduledDowntimePeriodCategory.BLAST_PERIOD), blastInterval.length(), blastInterval.max());
			offScheduleFeature
					.addEvents(List.of(Pair.of(offSchedulePeriod, TimeSeries.singleTimeSeries(
							model.timeToDate(blastInterval.min()), Timeable.of(model.beginDate(), model.timeUnit())))));
		}
	}

	protected <S extends Slot> void removeSlotsAfterTime(Sequence<S> sequence, double time,
			Predicate<S> retainSlotsCondition) {
		// The first slot ending after the given time, searched from 0, marks where removal starts.
		S firstIntersectedSlot = sequence.firstSlotAfter(0d, x -> x.endTime() > time);

		if (firstIntersectedSlot != null) {

			// Copied into a new list so the removals cannot disturb the list being walked; slots
			// that pass retainSlotsCondition are kept.
			List<S> removedSlots = new ArrayList<>(sequence.slotsAfter(firstIntersectedSlot.beginTime()));
			removedSlots.forEach(slot -> {
				if (!retainSlotsCondition.test(slot)) {
					sequence.remove(slot);
				}
			});
		}
	}

	/**
	 * Get schedule slots for specific equipment.
	 * 
	 * @param equipment equipment to schedule
	 * @return list of slots
	 */
	public List<Slot> getEquipmentSlots(Equipment equipment) {
		// An unknown unit yields an empty list without registering a sequence, unlike
		// equipmentSequence.
		return equipmentSequences.getOrDefault(equipment, new Sequence<>()).slots();
	}

	protected List<MiningFront> miningFronts() {
		// Returns a snapshot, so fronts registered while the caller iterates are not included.
		return List.copyOf(miningFrontSequences.keys());
	}

	public Sequence<MiningFrontScheduleSlot> miningFrontSequence(MiningFront miningFront) {
		// Registers an empty sequence for a new front, which makes that front visible to
		// miningFronts and createDependencies.
		return miningFrontSequences.computeIfAbsent(miningFront, x -> new Sequence<>());
	}
	
	public Sequence<Slot> equipmentSequence(Equipment equipment){
		return equipmentSequences.computeIfAbsent(equipment, x -> new Sequence<>());
	}

	public BiMap<Equipment, Sequence<Slot>> equipmentSequences() {
		return equipmentSequences;
	}
	
	protected BiMap<MiningFront, Sequence<MiningFrontScheduleSlot>> miningFrontSequences() {
		return miningFrontSequences;
	}

	/**
	 * Get schedule slots for specific mining front.
	 * 
	 * @param miningFront mining front to schedule
	 * @return list of slots
	 */
	public List<MiningFrontScheduleSlot> getMiningFrontSlots(MiningFront miningFront) {
		// Read-only: an unknown front gives an empty list and is not registered.
		return miningFrontSequences.containsKey(miningFront) ? miningFrontSequences.get(miningFront).slots()
				: Collections.emptyList();
	}

	/**
	 * Generates an unavailability slot for each unavailability period of the
	 * mining fronts that intersects the scheduling interval
	 */
	protected void initializeUnavailabilityPeriods(Interval schedulingTimeInterval) {
		// Only fronts already registered get unavailability slots. A period counts when it
		// overlaps the interval by more than a point, and its slot keeps the full, unclipped
		// period.
		miningFrontSequences.keys().forEach(miningFront -> miningFront.getUnavailabilityPeriods().forEach(up -> {
			Interval unabailabilityInterval = new Interval(model.dateToTime(up.getBeginDate()),
					model.dateToTime(up.getEndDate()));
			if (getSchedulingTimeInterval().hasNonZeroIntersectionWith(unabailabilityInterval))
				miningFrontSequences.get(miningFront).insert(unabailabilityInterval.min(),
						new UnavailableMiningFrontSlot(unabailabilityInterval.min(), unabailabilityInterval.max(),
								up.getDescription(), miningFront));
		}));
	}

	/* **********************************************************************************************
	 * 
	 * Common getters
	 * 
	 * **********************************************************************************************/

	public int id() {
		return id;
	}

	public double beginTime() {
		return schedulingTimeInterval.min();
	}

	public double endTime() {
		return schedulingTimeInterval.max();
	}

	public Interval getSchedulingTimeInterval() {
		return schedulingTimeInterval;
	}

	public M getModel() {
		return model;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public Map<MineArea, Set<MiningFront>> getScheduledMiningFronts() {
		return scheduledMiningFronts;
	}

	public List<ShiftSlot> getShiftSlots() {
		// The base class has no shift slots; the method is public and can be overridden.
		return Collections.emptyList();
	}

	protected Sequence<BlastPeriodSlot> blastSequence() {
		return blastsSequence;
	}

	public List<BlastPeriodSlot> getBlastPeriodSlots() {
		return blastSequence().slots();
	}

	public List<Task> getAllTasks() {
		// Read-only view; tasks are added through addTask.
		return Collections.unmodifiableList(tasks);
	}

	private void scheduleUnscheduledTasks() {
		// Works on a copy, so re-appending deferred tasks does not change tasks.
		var allTasks = new ArrayList<>(getAllTasks());
		int deferredTasks = 0;
		// Example: with [B, A] where B needs A, B is deferred to give [A, B], then A is placed,
		// then B is placed after A's last slot end. A lone task whose prerequisite never gets
		// scheduled stops the loop once deferredTasks reaches 1.
		while (!allTasks.isEmpty() && deferredTasks < allTasks.size()) {
			var task = allTasks.remove(0);

			// A task without prerequisites is ready at once, since allMatch on an empty stream is
			// true.
			boolean canSchedule = task.getPrerequisites().stream().allMatch(a -> a.prerequisiteTask().isScheduled());

			boolean result;

			// A task waiting on prerequisites goes back to the end of the list. The loop stops once
			// every remaining task has been deferred in a row.
			deferredTasks = canSchedule || task.isScheduled() ? 0 : deferredTasks + 1;
			if (deferredTasks > 0)
				allTasks.add(task);

			// Already-scheduled tasks, such as those placed through scheduleTask(Task), reset the
			// counter and leave the list without being placed again.
			if (!canSchedule || task.isScheduled()) {
				continue;
			}

			// The lower bound is the latest end among the prerequisites' last slots, or negative
			// infinity when there are none, which scheduleTask raises to the schedule begin.
			result = scheduleTask(task,
					task.getPrerequisites().stream().mapToDouble(a -> a.prerequisiteTask().getLastScheduleSlotEndTime())
							.max().orElse(Double.NEGATIVE_INFINITY));

			if (result)
				continue;
		}
	}

}
