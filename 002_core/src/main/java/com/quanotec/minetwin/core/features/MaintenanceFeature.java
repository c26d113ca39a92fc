/*
 * Holds an equipment's maintenance plans and turns them into events for the stoppage handling it
 * extends. Time-based plans are scheduled at initialize and again after each completion.
 * Working-hours and distance plans accumulate usage and are checked when getUnconsumedEvents runs.
 * Every scheduled event stays in pendingMaintenanceEvents until it ends or is rejected by
 * priority. Re-entering NONE ends the current maintenance, which reschedules it, books its cost
 * and notifies the stoppage-ended handlers.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Maintenance;
import com.quanotec.minetwin.core.MaintenanceEvent;
import com.quanotec.minetwin.core.TimeBasedMaintenance;
import com.quanotec.minetwin.core.TraveledDistanceBasedMaintenance;
import com.quanotec.minetwin.core.WorkingHoursBasedMaintenance;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MaintenanceFeature extends StoppageFeature<MaintenanceEvent>{

	protected List<Maintenance> maintenances = new ArrayList<>();	
	/**
	 * Per plan, the events that are scheduled but not yet finished or rejected.
	 */
	protected Map<Maintenance, List<MaintenanceEvent>> pendingMaintenanceEvents = new HashMap<>();

	public MaintenanceFeature(Equipment container, boolean canDoAtCurrentPosition) {
		super(container, canDoAtCurrentPosition);
	}

	@Override
	protected StateMachine<Object> createStateMachine() {
		// Returning to NONE means the current stoppage is over, so end-of-maintenance bookkeeping
		// is attached there.
		return super.createStateMachine().addEnterAction(State.NONE, x -> onMaintenanceEnded());
	}

	@Override
	public void initialize() {
		super.initialize();
		maintenances.stream().
			filter(m -> m instanceof TimeBasedMaintenance).
			map(TimeBasedMaintenance.class::cast).
			forEach(maintenance -> scheduleMaintenanceEvent(maintenance, maintenance.getInitialMaintenanceTime() * hour(), true));
	}

	public void addMaintenance(Maintenance maintenance) {
		maintenances.add(maintenance);
	}

	public void addWorkingHours(double workingHours) {
		maintenances.stream().
			filter(m -> m instanceof WorkingHoursBasedMaintenance).
			map(m -> (WorkingHoursBasedMaintenance)m).
			forEach(m -> m.addMaintenanceRun(workingHours));
	}

	public void addTraveledDistance(double traveledDistance) {
		maintenances.stream().
			filter(m -> m instanceof TraveledDistanceBasedMaintenance).
			map(m -> (TraveledDistanceBasedMaintenance)m).
			forEach(m -> m.addMaintenanceRun(traveledDistance));
	}

	@Override
	protected void onStoppageStateEntered(Object msg) {
		super.onStoppageStateEntered(msg);
		currentStoppageEvent.getStoppage().onEventStarted();
	}

	@Override
	public List<MaintenanceEvent> getUnconsumedEvents() {
		// Working stats are refreshed before the required-checks below run.
		doIfFeaturePresent(EquipmentStatsFeature.class, f -> f.updateWorkingStats());
		maintenances.stream().
			filter(m -> m.isMaintenanceRequired(time())).
			forEach(m -> {
				if (!m.isEventScheduled()) {
					scheduleMaintenanceEvent(m, time(), false);
				} else if (pendingMaintenanceEvents.containsKey(m)) {
					// A copy is iterated because onEventInternal may remove from the stored list;
					// only events whose time has passed are re-offered, without dispatching.
					new ArrayList<>(pendingMaintenanceEvents.get(m)).stream().filter(e -> e.getOccuranceTime() < time()).forEach(e -> onEventInternal(e, false));
				}
			});
		return super.getUnconsumedEvents();
	}

	protected void onEventInternal(MaintenanceEvent event, boolean canTryDispatch) {
		// An event is accepted only if its priority does not exceed the current minimum stoppage
		// priority. Otherwise it is dropped and the plan is marked unscheduled, so a later check
		// can schedule it again.
		if (event.getStoppage().getPriority() <= getMinCurrentStoppagePriority()) {
			unconsumedEvents.add(event);
			// Only time-based events may trigger an immediate dispatch attempt.
			if (event.getStoppage() instanceof TimeBasedMaintenance && canTryDispatch) {
				getFeatureOrThrow(EquipmentControlFeature.class).tryDispatch();
			}
		} else {
			pendingMaintenanceEvents.get(event.getStoppage()).remove(event);
			event.getStoppage().setEventScheduled(false);
		}
	}

	protected void scheduleMaintenanceEvent(Maintenance maintenance, double time, boolean canTryDispatch) {
		maintenance.setEventScheduled(true);
		MaintenanceEvent maintenanceEvent = new MaintenanceEvent(maintenance, time, maintenance.getDuration() * hour());
		pendingMaintenanceEvents.computeIfAbsent(maintenance, x -> new ArrayList<>()).
			add(maintenanceEvent);
		// Events due now are handled at once; later ones are queued, and Math.max keeps the
		// scheduled time from falling in the past.
		if (time == time()) {
			onEventInternal(maintenanceEvent, canTryDispatch);
		} else {
			engine().scheduleAbsolute(Math.max(time(), maintenanceEvent.getOccuranceTime()), () -> onEventInternal(maintenanceEvent, true));
		}
	}

	protected void onMaintenanceEnded() {
		Maintenance currentMaintenance = currentStoppageEvent.getStoppage();
		pendingMaintenanceEvents.get(currentMaintenance).remove(currentStoppageEvent);
		if (currentMaintenance instanceof TimeBasedMaintenance) {
			// The next event follows one interval after this one ends: an interval of 250 at end
			// time t schedules t + 250 * hour().
			scheduleMaintenanceEvent(currentMaintenance, time() + currentMaintenance.getRunBetweenEvents() * hour(), true);
		}
		if (currentMaintenance instanceof TraveledDistanceBasedMaintenance) {
			doIfFeaturePresent(EquipmentStatsFeature.class, f -> f.invalidateLastTraveledDistance());
		}
		currentMaintenance.onEventFinished(time());
		stoppageEndedHandlers.forEach(Runnable::run);
		doIfFeaturePresent(CostsFeature.class, f -> f.addMaintenanceCost(currentMaintenance.getCost()));
	}

}
