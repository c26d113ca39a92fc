/*
 * Stats slot for time an equipment spends off schedule. The ScheduledDowntimePeriodType serves as
 * the stoppage type, the scheduled-downtime type and the cost source.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.equipment.Equipment;

public class EquipmentOffScheduleStatsSlot<E extends Equipment> extends EquipmentStatsSlot<E> implements OffScheduleStatsSlot {
	
	protected ScheduledDowntimePeriodType offSchedulePeriodType;
	
	public EquipmentOffScheduleStatsSlot(E equipment, ScheduledDowntimePeriodType offSchedulePeriodType) {
		super(equipment);
		this.offSchedulePeriodType = offSchedulePeriodType;
	}
	
	/**
	 * Same object as getScheduledDowntimePeriodType() returns.
	 */
	@Override
	public Stoppage getStoppageType() {
		return offSchedulePeriodType;
	}
	
	@Override
	public double getStoppageCost() {
		return offSchedulePeriodType.getCost();
	}
	
	/**
	 * Fresh open slot sharing the equipment and period type; the source's bounds are not copied.
	 */
	@Override
	public EquipmentOffScheduleStatsSlot<E> copy() {
		return new EquipmentOffScheduleStatsSlot<E>(getEquipment(), offSchedulePeriodType);
	}

	@Override
	public ScheduledDowntimePeriodType getScheduledDowntimePeriodType() {
		return offSchedulePeriodType;
	}
}
