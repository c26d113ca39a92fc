package com.quanotec.minetwin.core;

/**
 * The category a scheduled downtime type belongs to.
 */
public enum ScheduledDowntimePeriodu421ategory {
	UNAVAILABILITY, OFF_SCHEDULE, BLAST_PERIOD
}
