/*
 * A candidate roof bolting job on a stope, with the path the bolter takes to reach it. Applying it
 * creates a bolting task for the bolter and books it into the schedule over the leading part of
 * the alternative's intervals. It then starts the stope's bolting feature and credits the planned
 * bolt count to that feature at once.
 */
package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.scheduling.Alternative;
import com.quanotec.minetwin.underground.simulation.scheduling.ResourceAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;

/**
 * Alternative that represents possible route between current activity mining
 * face and stope which has unsupported (cannot receive drilling and blasting
 * works) roof and it's roof bolting time range
 *
 */
public class RoofBoltingAlternative extends Alternative implements ResourceAlternative {

	protected  RoadGraphPath arrivalPath;

	protected RoofBoltingStopeFeature roofBoltingStopeFeature;

	protected RoofBoltingFeature roofBoltingFeature;

	/**
	 * Bolts this job covers; apply credits them to the stope feature.
	 */
	protected int boltsCount;

	public RoofBoltingAlternative(Schedule schedule, IntervalSet intervalSet,
	          RoofBoltingStopeFeature roofBoltingStopeFeature,
	          RoofBoltingFeature roofBoltingFeature,
			  RoadGraphPath arrivalPath,
			  int boltsCount) {
		super(schedule, intervalSet);
		this.roofBoltingStopeFeature = roofBoltingStopeFeature;
		this.roofBoltingFeature = roofBoltingFeature;
		this.boltsCount = boltsCount;
		this.arrivalPath = arrivalPath;
	}

	@Override
	public SchedulingStepResult apply() {
		// The task begins at the earliest point of the interval set; its second time bound is the
		// end of the scheduling window.
		RoofBoltingTask roofboltingTask = new RoofBoltingTask(schedule().getModel().getNextTaskId(), getIntervalSet().min(), 
				schedule().getSchedulingTimeInterval().max(), boltsCount, roofBoltingFeature.container(), roofBoltingStopeFeature.getMiningFront());
		// Only a left part of the interval set is booked, as long as the task's estimated
		// completion time, not the whole set.
		schedule().scheduleEquipmentTask(roofboltingTask, getIntervalSet().leftSubset(roofboltingTask.getEstimatedTimeToComplete()));
		// The stope feature is started before the bolts are credited, so any completion the credit
		// triggers comes after the start.
		roofBoltingStopeFeature.start();
		
		// Example: 20 required, 0 completed, crediting 20 leaves 0 remaining. With no bolter
		// registered on the stope, this completes the feature and moves its bolted offset to the
		// end offset.
		roofBoltingStopeFeature.addCompletedBoltsCount(boltsCount);
		return SchedulingStepResult.empty();
	}

	public RoofBoltingFeature getRoofBoltingFeature() {
		return roofBoltingFeature;
	}
	public int getBoltsCount() {
		return boltsCount;
	}

	@Override
	public RoadGraphPath getArrivalPath() {
		return arrivalPath;
	}
}
