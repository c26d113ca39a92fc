/*
 * Graph-agent stats slot for a failure interval. The Failure serves as the stoppage type, and its
 * repair cost as the stoppage cost.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Failure;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentFailureStatsSlot<E extends Equipment> extends GraphAgentStatsSlot<E> implements FailureStatsSlot  {

	protected Failure failure;

	public GraphAgentFailureStatsSlot(E equipment, Failure failure) {
		super(equipment);
		this.failure = failure;
	}

	@Override
	public Failure getFailure() {
		return failure;
	}

	/**
	 * The Failure itself is returned as the Stoppage, so getFailure() and this yield the same
	 * object.
	 */
	@Override
	public Stoppage getStoppageType() {
		return failure;
	}

	@Override
	public double getStoppageCost() {
		return failure.getRepairCost();
	}

	/**
	 * Fresh slot sharing the same equipment and failure; bounds are not copied.
	 */
	@Override
	public GraphAgentFailureStatsSlot<E> copy() {
		return new GraphAgentFailureStatsSlot<E>(getEquipment(), failure);
	}

}
