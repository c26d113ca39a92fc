/*
 * Models one possible ore-train run as a scheduling alternative over an interval set. Applying it
 * books the run's effect on the schedule: the source ore pass's stock function gets a drop equal
 * to the train bunker's capacity. The drop is placed at the middle of the run's interval span. The
 * relative stock given at construction is only stored and returned to callers; apply does not read
 * it, and the destination pass is not touched.
 */
package com.quanotec.minetwin.underground.simulation.rail;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.scheduling.Alternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;

/**
 * Alternative that represents possible run of ore trains to transport ore mass from this {@link #sourceOrePass} to {@link #destOrePass}
 *
 */
public class TrainRunAlternative extends Alternative {

	protected UndergroundMineTrain train;
	protected OrePass sourceOrePass;
	protected OrePass destOrePass;
	protected double sourceOrePassRelativeStock;

	public TrainRunAlternative(Schedule schedule, IntervalSet intervalSet, UndergroundMineTrain train, OrePass sourceOrePass, OrePass destOrePass, double sourceOrePassRelativeStock) {
		super(schedule, intervalSet);
		this.train = train;
		this.sourceOrePass = sourceOrePass;
		this.destOrePass = destOrePass;
		this.sourceOrePassRelativeStock = sourceOrePassRelativeStock;		
	}

	/**
	 * Returns model time when this train run alternative begins
	 */
	public double getTrainRunBeginTime() {
		// The earliest point of the interval set is taken as the run's start.
		return getIntervalSet().min();
	}

	public double getSourceOrePassRelativeStock() {
		return sourceOrePassRelativeStock;
	}
	@Override
	public SchedulingStepResult apply() {
		// The schedule must already hold a stock function for the source ore pass. Example: a set
		// starting at 100 with length 40 puts a step of minus the bunker capacity (say -50) at
		// time 120.
		schedule().getOrePassPiecewiseFunctions().get(sourceOrePass).addStepChange(
				(getIntervalSet().min() + (getIntervalSet().length()/2d)), -train.getBunker().getCapacity()
				);
		// The empty result means the stock-function step is the only change this alternative
		// makes.
		return SchedulingStepResult.empty();
	}
}
