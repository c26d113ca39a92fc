/*
 * Generic base for continuous miner statistics slots. It holds the slot's task under its concrete
 * type, so subclasses call task-specific methods through getTask without casts.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;

public abstract class ContinuousMinerStatsSlot<T extends EquipmentTask<ContinuousMiner>>
		extends GraphAgentStatsSlot<ContinuousMiner> implements CheckedDurationSlot {

	protected T task;

	public ContinuousMinerStatsSlot(ContinuousMiner equipment, T task) {
		super(equipment);
		this.task = task;
	}

	public T getTask() {
		return task;
	}

}
