/*
 * Names the three criteria that haulage filtering can be applied on.
 */
package com.quanotec.minetwin.core.scheduling;

public enum HaulageFilteringRule {
	SOURCE_IDLE_TIME_FRACTION,
	DISTANCE_TO_SOURCE,
	TARGET_ADHERENCE
}
