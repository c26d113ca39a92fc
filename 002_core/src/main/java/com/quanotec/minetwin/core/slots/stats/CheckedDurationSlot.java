package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.minetwin.core.equipment.Equipment;

/**
 * A slot that must not last more then allowed. 
 */
public interface CheckedDurationSlot extends IntervalLike{
	
	double DEFAULT_SLOT_CHECKED_DURATION_DAYS = 3;
	
	/**
	 * The limit scales with getEquipment().day(). For example, day() of 24 gives 72.
	 */
	default double maxAllowedDuration() {
		return getEquipment().day() * DEFAULT_SLOT_CHECKED_DURATION_DAYS;
	};
	
	Equipment getEquipment();
	
}
