/*
 * Abstract scheduling alternative that pairs one equipment unit with one mining front and checks
 * that pairing against a PlanBasedSchedule. The checks are whether the front fits under its mine
 * area's cap on scheduled fronts and whether the model matches their mine areas. It also finds the
 * road path from the equipment's base to the front.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;

import java.util.Collections;
import java.util.Set;

public abstract class EquipmentAlternative extends Alternative<PlanBasedSchedule<?>> {
	protected EquipmentAlternative(PlanBasedSchedule<?> schedule) {
		super(schedule);
	}

	public abstract Equipment equipment();

	public abstract MiningFront miningFront();

	/**
	 * Passes when there is no front or mine area, when fewer fronts than the area's maximum are
	 * scheduled, or when this front is already among them. For example, with a maximum of 2 and
	 * fronts A and B scheduled, A passes and C fails.
	 */
	public boolean checkMaxScheduledMiningFronts() {
		MiningFront mf = miningFront();
		if (mf == null || mf.getMineArea() == null) {
			return true;
		}
		Set<MiningFront> scheduledMiningFronts = schedule().getScheduledMiningFronts().getOrDefault(mf.getMineArea(),
				Collections.emptySet());
		if ((scheduledMiningFronts.size() < mf.getMineArea().getMaxActiveMiningFrontsCount())
				|| scheduledMiningFronts.contains(mf)) {
			return true;
		}
		return false;
	}

	public boolean mineAreasMatch() {
		return schedule().getModel().matchMineAreas(equipment(), miningFront());
	}

	/**
	 * Needs an AssignmentFeature on the equipment and a non-null mining front; the path runs from
	 * the assignment base position to the front's outbound entry.
	 */
	public RoadGraphPath approachPath() {
		GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition = equipment().getFeature(AssignmentFeature.class)
				.getBasePosition();
		return schedule().getPath(basePosition, miningFront().getOutboundEntryPosition(), equipment());
	}
}
