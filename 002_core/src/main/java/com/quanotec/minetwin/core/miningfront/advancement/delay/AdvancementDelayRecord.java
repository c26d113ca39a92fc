package com.quanotec.minetwin.core.miningfront.advancement.delay;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Represents rules for duration of some additional delay for mining front.
 * Such delays should be external for mining front behavior: additionally configured preparation for start of mining, etc.
 *
 * Should be configured per feature
 *
 * @param afterFeatureClass Class of feature after which this delay should happen.
 * @param duration Distribution of duration of delay
 * @param description Some user-friendly description of configured delay.
 */
public record AdvancementDelayRecord(
		Class<?> afterFeatureClass,
		RealDistribution duration,
		String description) {
}
