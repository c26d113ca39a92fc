/*
 * One candidate scheduling step tied to a schedule; each instance takes the model's next
 * alternative id when created, and apply carries out the step.
 */
package com.quanotec.minetwin.core.scheduling;

public abstract class Alternative<S extends PlanBasedSchedule<?>> {

	protected int id;
	protected S schedule;

	protected Alternative(S schedule) {
		id = schedule.getModel().getNextAlternativeId();
		this.schedule = schedule;
	}

	public abstract SchedulingStepResult apply();

	public int id() {
		return id;
	}

	public S schedule() {
		return schedule;
	}
}
