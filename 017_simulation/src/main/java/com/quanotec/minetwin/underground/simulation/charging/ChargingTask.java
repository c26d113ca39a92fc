/*
 * Models a charger working through the wells of one mining front: it estimates the time left and
 * decides when the planned work is done. Its work state comes from the front's
 * ChargingStopeFeature. That feature's begin position is the work position, and its remaining
 * wells cap the task's remaining amount. That capped amount feeds both the time estimate and the
 * completion check.
 */
package com.quanotec.minetwin.underground.simulation.charging;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

public class ChargingTask extends EquipmentTask<Charger> implements ActiveMiningFrontFeatureTask {

	protected MiningFront miningFront;

	public ChargingTask(int id, double beginTime, double maxWellsCount, Charger charger, MiningFront miningFront) {
		// Passes NaN as the end time, which is the only difference from the other constructor.
		super(id, beginTime, Double.NaN, maxWellsCount, charger);
		this.miningFront = miningFront;
	}

	public ChargingTask(int id, double beginTime, double endTime, double maxWellsCount, Charger charger, MiningFront miningFront) {
		super(id, beginTime, endTime, maxWellsCount, charger);
		this.miningFront = miningFront;
	}

	@Override
	public double getEstimatedTimeToComplete() {
		// A completed task needs no more time, whatever the front's state.
		if (currentState() == Task.State.COMPLETED)
			return 0;
		ChargingStopeFeature chargingStopeFeature = getActiveMiningFrontFeature();
		double estimatedTimeToCompete = 0;
		GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();
		MobileEquipmentFeature mobileEquipmentFeature = equipment()
				.getFeature(MobileEquipmentFeature.class);
		// Travel time is added only when the charger is not already at the work position in either
		// direction. A missing, nonexistent or improper path makes the estimate the largest double
		// instead of a finite time.
		if (!mobileEquipmentFeature.isAtPositionOrReverse(workPosition)) {
			RoadGraphPath arrivalPath = equipment().getModel()
					.getRoadGraphPath(equipment().getCurrentPosition(), workPosition, equipment());
			if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) {
				return Double.MAX_VALUE;
			}
			estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
		}
		// Adds the setup for one position, then per-well duration times remaining wells. For
		// example, 10 travel + 5 setup + 3 wells at 4 each gives 27.
		estimatedTimeToCompete += equipment().getFeatureOrThrow(ChargingFeature.class).getEstimatedSetupDuration(workPosition(), 1);
		estimatedTimeToCompete += getRemainingWorkAmount() * chargingStopeFeature.getWellChargingDuration(equipment(), 1);

		return estimatedTimeToCompete;
	}

	@Override
	public MiningFront getMiningFront() {
		return miningFront;
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
		return getActiveMiningFrontFeature().getBeginPosition();
	}

	@Override
	public ChargingStopeFeature getActiveMiningFrontFeature() {
		return getMiningFront().getFeature(ChargingStopeFeature.class);
	}

	public boolean hasRemainingWork() {
		if (getActiveMiningFrontFeature().getRemainingWellsCount() > 0)
			return true;
		return false;
	}

	public boolean areWorkplacesAvailable() {
		if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE)
			return true;
		return false;
	}

	@Override
	public double getRemainingWorkAmount() {
		// The smaller of the base task's remaining amount and the wells still uncharged at the
		// front. For example, base 5 and front 2 gives 2.
		return Math.min(super.getRemainingWorkAmount(), getActiveMiningFrontFeature().getRemainingWellsCount());
	}

	public boolean isWorkPositionReachable() {
		return equipment().getModel().isWorkPositionReachable(equipment(), workPosition());
	}

	@Override
	public boolean isPlannedWorkCompleted() {
		// Done when nothing remains and either some work was done or the front has no wells left,
		// or when a positive maximum has been reached. The positive check keeps a zero maximum
		// from matching a zero completed amount.
		if ((Compare.equalTo(getRemainingWorkAmount(), 0) && (getCompletedWorkAmount() > 0 || !hasRemainingWork()))
				|| (Compare.moreEqualThan(getCompletedWorkAmount(), getMaxWorkAmount()) && getMaxWorkAmount() > 0))
			return true;
		return false;
	}

}
