package com.quanotec.minetwin.core.slots.timeusage;

/**
 * Categories of machine time; each constant's comment names the period it covers.
 */
public enum TimeUsageSlotType {
	AVAILABLE_TIME, // The time for which the machine was available
	DOWN_TIME, // The period of time the machine was unavailable with failures
	NON_PRODUCTIVE_TIME, // The period of time the machine was unavailable
	OPERATING_DELAY, // Operating time spent waiting
	OPERATING_TIME, // The time for which the machine was operating
	PRODUCTIVE_TIME, // The time when the machine performed operations
	SCHEDULED_TIME, // The time for which the machine was scheduled for availability
	UNSCHEDULED_TIME, // The unscheduled stoppage time of the machine
	/**
	 * Spelled as shown; renaming changes name() and valueOf lookups.
	 */
	SATNDBY_TIME, // The time taken by the machine sitting without new tasks
	WORKING_TIME, // The time for which the machine was working
	OTHER
}
