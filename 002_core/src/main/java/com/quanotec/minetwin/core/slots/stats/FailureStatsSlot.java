package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Failure;

public interface FailureStatsSlot extends StoppageSlot {

	/**
	 * Returns the failure associated with this slot.
	 */
	Failure getFailure();
	
}
