/*
 * Models a load-out job in which mobile equipment works at a transportation source, counting
 * working steps up to a maximum rather than tracking an amount of work. A total step counter ends
 * the remaining work once it reaches the maximum, while a separate per-session counter is advanced
 * and cleared by callers. checkBlocked and isPlannedWorkCompleted share one empty-location test,
 * and the finishing policy picks which of them reacts. Handlers registered here are also attached
 * to the loading location and are detached when the task completes.
 */
package com.quanotec.minetwin.core.tasks;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;

import java.util.ArrayList;
import java.util.List;

public class LoadOutTask extends EquipmentTask<MobileEquipment> implements ILoadOutTask {
	/**
	 * The default of Integer.MAX_VALUE is overwritten by the only constructor.
	 */
	protected int maxWorkingStepsCount = Integer.MAX_VALUE;
	protected int finishedWorkingStepsCount = 0;
	/**
	 * Independent of finishedWorkingStepsCount; it goes back to zero only through
	 * clearFinishedWorkingStepAtCurrentSession.
	 */
	protected int finishedWorkingStepsAtCurrentSession = 0;
	@SuppressWarnings("unused")
	protected double completedWorkAmountAtCurrentSession;
	protected TransportationSource loadingLocation;
	/**
	 * Kept so setCompleted can detach from the loading location every handler still registered
	 * through this task.
	 */
	protected List<Runnable> outboundTransportersChangedHandlers = new ArrayList<>();
	protected LoadOutTaskEmptyFinishingPolicy finishingPolicy = LoadOutTaskEmptyFinishingPolicy.BLOCKED_IF_EMPTY;

	public LoadOutTask(int id, double beginTime, double endTime, int maxWorkingStepsCount, MobileEquipment mobileEquipment, TransportationSource loadingLocation) {
		// An infinite work amount means the amount never limits the task; hasRemainingWork counts
		// steps instead.
		super(id, beginTime, endTime, Double.POSITIVE_INFINITY, mobileEquipment);
		this.maxWorkingStepsCount = maxWorkingStepsCount;
		this.loadingLocation = loadingLocation;
	}

	@Override
	public void addFinishedWorkingStepAtCurrentSession() {
		finishedWorkingStepsAtCurrentSession++;
	}

	@Override
	public void clearFinishedWorkingStepAtCurrentSession() {
		finishedWorkingStepsAtCurrentSession = 0;
	}

	@Override
	public int getFinishedWorkingStepsAtCurrentSession() {
		return finishedWorkingStepsAtCurrentSession;
	}

	public void setFinishingPolicy(LoadOutTaskEmptyFinishingPolicy finishingPolicy) {
		this.finishingPolicy = finishingPolicy;
	}

	public LoadOutTaskEmptyFinishingPolicy getFinishingPolicy() {
		return finishingPolicy;
	}

	@Override
	public TransportationSource getLoadingLocation() {
		return loadingLocation;
	}

	@Override
	public void addOutboundTransportersChangedHandler(Runnable handler) {
		outboundTransportersChangedHandlers.add(handler);
		loadingLocation.addOutboundTransportersChangedHandler(handler);
	}

	@Override
	public void removeOutboundTransportersChangedHandler(Runnable handler) {
		loadingLocation.removeOutboundTransportersChangedHandler(handler);
		outboundTransportersChangedHandlers.remove(handler);
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
		return loadingLocation.getOutboundPosition();
	}

	//=====================Work package================================

	/**
	 * Do not call this method from outside, this is the internal method of the work package
	 */
	public void addFinishedWorkingStep() {
		// Increments only the total; the session counter advances separately through
		// addFinishedWorkingStepAtCurrentSession.
		finishedWorkingStepsCount++;
	}

	public int getMaxWorkingStepsCount() {
		return maxWorkingStepsCount;
	}

	public boolean isMaxWorkingStepsReached() {
		// With a maximum of 3, the third finished step makes this true and hasRemainingWork false.
		if (finishedWorkingStepsCount >= getMaxWorkingStepsCount()) {
			return true;
		}
		return false;
	}

	public int getFinishedWorkingStepsCount() {
		return finishedWorkingStepsCount;
	}
	//=====================executable task=============================

	@Override
	public boolean isWorkPositionReachable() {
		return equipment().getModel().isWorkPositionReachable(equipment(), workPosition());
	}

	@Override
	public boolean checkBlocked() {
		// At a mining front the equipment must stand at the work position, in either direction,
		// before the task can proceed.
		if (getLoadingLocation() instanceof MiningFront) {
			if (!equipment().getFeature(GraphAgentFeature.class).isAtPositionOrReverse(workPosition())) {
				return true;
			}
		}

		// Blocks only after at least one step was done, the bunker is empty and no transporter
		// other than this equipment is inbound to refill it; a location that is not a
		// TransportationDestination never blocks here.
		if (finishingPolicy == LoadOutTaskEmptyFinishingPolicy.BLOCKED_IF_EMPTY && getFinishedWorkingStepsCount() > 0
				&& loadingLocation.getBunker().isEmpty()
				&& loadingLocation instanceof TransportationDestination) {
			TransportationDestination td = (TransportationDestination) loadingLocation;
			if (td.getInboundTransporters().stream().noneMatch(t -> t != equipment())) {
				return true;
			}
		}

		// isBlockedByStoppage returns false in this class, so this branch applies only in
		// subclasses that override it.
		if (isBlockedByStoppage() &&
				equipment().getFeatures(StoppageFeature.class).stream().anyMatch(feature -> feature.hasUnconsumedEvents() || feature.isStoppageInProgress())) {
			return true;
		}
		// A scheduled energy replenishment blocks the task unless a non-interruptible step is in progress
		if (equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> f.isEnergyReplenishmentScheduled(), false)) {
			if (!equipment().getFeature(LoadOutFeature.class).isInsideStep() || equipment().getFeature(LoadOutFeature.class).canInterruptStep()) {
				return true;
			}
		}
		// All load-out specific checks passed, so the base Task decides the remaining conditions.
		return super.checkBlocked();
	}

	/**
	 * Hook for subclasses; returning true lets pending or active stoppage events block the task.
	 */
	protected boolean isBlockedByStoppage() {
		return false;
	}

	@Override
	public boolean isPlannedWorkCompleted() {
		if (super.isPlannedWorkCompleted()) {
			return true;
		}
		// Same empty-location test as in checkBlocked, but under COMPLETED_IF_EMPTY it ends the
		// task instead of holding it.
		if (finishingPolicy == LoadOutTaskEmptyFinishingPolicy.COMPLETED_IF_EMPTY && getFinishedWorkingStepsCount() > 0
				&& loadingLocation.getBunker().isEmpty()
				&& loadingLocation instanceof TransportationDestination) {
			TransportationDestination td = (TransportationDestination) loadingLocation;
			if (td.getInboundTransporters().stream().noneMatch(t -> t != equipment())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasRemainingWork() {
		// Depends only on the total step count, not on the session counter or the work amount.
		return !isMaxWorkingStepsReached();
	}

	@Override
	public void setCompleted() {
		super.setCompleted();
		// Handlers are removed from the location first, then the local list is cleared, so a
		// repeated call detaches nothing more.
		outboundTransportersChangedHandlers.forEach(h -> loadingLocation.removeOutboundTransportersChangedHandler(h));
		outboundTransportersChangedHandlers.clear();
	}
}
