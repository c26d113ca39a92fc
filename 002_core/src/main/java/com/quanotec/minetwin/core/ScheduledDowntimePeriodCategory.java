/*
 * Broad groups a scheduled downtime type belongs to.
 */
package com.quanotec.minetwin.core;

public enum ScheduledDowntimePeriodCategory {
	UNAVAILABILITY, OFF_SCHEDULE, BLAST_PERIOD
}
