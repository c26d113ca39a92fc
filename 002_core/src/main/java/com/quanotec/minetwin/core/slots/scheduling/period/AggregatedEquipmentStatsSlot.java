/*
 * Holds statistics for one equipment over a fixed span: time spent in each state class, plus the
 * scheduled, available, working and lost times given by the caller. The constructor checks the
 * state times against the span. It then derives the non-idle subset and the idling fraction once,
 * and the accessors build availability and utilization ratios from the stored times through
 * Utils.zidz. The accumulator is kept by reference, so later changes to it show through
 * timeInStates() but do not update the derived values.
 */
package com.quanotec.minetwin.core.slots.scheduling.period;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

public class AggregatedEquipmentStatsSlot extends Slot {
	protected Accumulator<Class<?>> timeInStates;
	protected Accumulator<Class<?>> timeInNonIdleStates;

	protected double scheduledTime;
	protected double availableTime;
	protected double workingAvailableTime;
	protected double lostAvailableTime;
	
	protected double idlingFraction;

	protected int id;
	
	public AggregatedEquipmentStatsSlot(double beginTime, double endTime, Accumulator<Class<?>> timeInStates,
			double scheduledTime, double availableTime, double workingAvailableTime, double lostAvailableTime) {
		super(beginTime, endTime);

		// State times must fit inside the span. Gaps are allowed and count as idle below, but an
		// excess throws before any field is set.
		if (Compare.moreThan(timeInStates.getSum(), length()))
			throw new IllegalStateException(
					"Total time in states (" + timeInStates.getSum() +
					") cannot be greater than aggregated slot duration(" + length() + ")");
		
		this.timeInStates = timeInStates;

		this.scheduledTime = scheduledTime;
		this.availableTime = availableTime;
		this.workingAvailableTime = workingAvailableTime;
		this.lostAvailableTime = lostAvailableTime;
		
		timeInNonIdleStates = new Accumulator<>();
		// Keeps only state classes that are not IdlingSlot or a subtype of it and that have
		// positive time, so zero or negative entries never reach timeInNonIdleStates.
		timeInStates.getPairs().stream()
			.filter(p -> !(IdlingSlot.class.isAssignableFrom(p.first())))
			.filter(p -> p.second() > 0)
			.forEach(p -> timeInNonIdleStates.add(p.first(), p.second()));
		
		double idlingDuration = timeInStates.getSum() - timeInNonIdleStates.getSum();
		double notCoveredDuration = length() - timeInStates.getSum();

		// Idle time plus uncovered time over the span. With length 10 and states summing 8, of
		// which 3 are idle, idlingDuration is 3, notCoveredDuration is 2, and zidz receives 5 and
		// 10.
		idlingFraction = Utils.zidz(idlingDuration + notCoveredDuration, length());
	}
	
	public int id() {
		return id;
	}
	
	public double idlingFraction() {
		return idlingFraction;
	}

	public double scheduledTime() {
		return scheduledTime;
	}

	public double availableTime() {
		return availableTime;
	}
	
	public double workingAvailableTime() {
		return workingAvailableTime;
	}
	
	public double lostAvailableTime() {
		return lostAvailableTime;
	}
	
	/**
	 * Lost time counts toward utilization here, while effectiveUtilization uses working time
	 * alone.
	 */
	public double utilizedAvailableTime() {
		return workingAvailableTime() + lostAvailableTime();
	}
	
	public double availability() {
		return Utils.zidz(availableTime(), scheduledTime());
	}
	
	public double utilization() {
		return Utils.zidz(utilizedAvailableTime(), availableTime());
	}
	
	public double effectiveUtilization() {
		return Utils.zidz(workingAvailableTime(), availableTime());
	}

	public Accumulator<Class<?>> timeInStates() {
		return timeInStates;
	}
	
	public Accumulator<Class<?>> timeInNonIdleStates() {
		return timeInNonIdleStates;
	}
}
