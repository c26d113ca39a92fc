/*
 * Five haulage sorting rules: idle time, distance, adherence, and material amount.
 */
package com.quanotec.minetwin.core.scheduling;

public enum HaulageSortingRule {
	MAX_SOURCE_IDLE_TIME_FRACTION,
	MIN_DISTANCE_TO_SOURCE,
	BEST_TARGET_ADHERENCE,
	SOURCE_WITH_LESS_MATERIAL_FIRST,
	SOURCE_WITH_MORE_MATERIAL_FIRST
}
