/*
 * Gathers nine histogram aggregators, one for each Indicator constant. Each starts empty with a
 * one-indicator list and the shared HISTOGRAM_MAX_GROUPS_COUNT limit. Haulage distance, time and
 * speed take Double as their second type argument, and the daily and duration aggregators take
 * LocalDate. The getters hand out the live aggregators, so whatever is done through one of them is
 * seen by every other holder of this object.
 */
package com.quanotec.minetwin.core;

import com.quanotec.utils.DynamicHistogramDataAggregator;
import com.quanotec.utils.HistogramDataAggregator;

import java.time.LocalDate;
import java.util.Collections;

public class DistributionsStats {

	/**
	 * Each constant labels exactly one aggregator field below, and no two fields share a constant.
	 */
	public enum Indicator {
		HAULAGE_DISTANCE, HAULAGE_TIME, HAULAGE_SPEED, DAILY_BLASTS_COUNT, DAILY_MINED_MASS, DAILY_RUNS_COUNT,
		DRILLING_DURATION, HAULAGE_DURATION, WAIT_FOR_BLAST_DURATION
	}

	/**
	 * Passed as the second constructor argument to all nine aggregators, so changing it changes
	 * every histogram here at once.
	 */
	protected static final int HISTOGRAM_MAX_GROUPS_COUNT = 20;

	/**
	 * Collections.singletonList is immutable, so the indicator list given to each aggregator
	 * cannot be added to or changed.
	 */
	protected HistogramDataAggregator<Indicator, Double> haulageDistance = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.HAULAGE_DISTANCE), HISTOGRAM_MAX_GROUPS_COUNT);
	protected HistogramDataAggregator<Indicator, Double> haulageTime = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.HAULAGE_TIME), HISTOGRAM_MAX_GROUPS_COUNT);
	protected HistogramDataAggregator<Indicator, Double> haulageSpeed = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.HAULAGE_SPEED), HISTOGRAM_MAX_GROUPS_COUNT);
	/**
	 * The six aggregators from here on differ from the three haulage ones above only in their
	 * second type argument, LocalDate instead of Double.
	 */
	protected HistogramDataAggregator<Indicator, LocalDate> dailyBlastsCount = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.DAILY_BLASTS_COUNT), HISTOGRAM_MAX_GROUPS_COUNT);
	protected HistogramDataAggregator<Indicator, LocalDate> dailyMinedMass = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.DAILY_MINED_MASS), HISTOGRAM_MAX_GROUPS_COUNT);
	protected HistogramDataAggregator<Indicator, LocalDate> dailyRunsCount = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.DAILY_RUNS_COUNT), HISTOGRAM_MAX_GROUPS_COUNT);
	/**
	 * Although these three hold durations, they are typed with LocalDate like the daily counts,
	 * not with Double.
	 */
	protected HistogramDataAggregator<Indicator, LocalDate> drillingDuration = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.DRILLING_DURATION), HISTOGRAM_MAX_GROUPS_COUNT);
	protected HistogramDataAggregator<Indicator, LocalDate> haulageDuration = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.HAULAGE_DURATION), HISTOGRAM_MAX_GROUPS_COUNT);
	protected HistogramDataAggregator<Indicator, LocalDate> waitForBlastDuration = new DynamicHistogramDataAggregator<>(
			Collections.singletonList(Indicator.WAIT_FOR_BLAST_DURATION), HISTOGRAM_MAX_GROUPS_COUNT);

	/**
	 * Returns the field itself rather than a copy, and the same holds for every getter below.
	 */
	public HistogramDataAggregator<Indicator, Double> getHaulageDistance() {
		return haulageDistance;
	}

	public HistogramDataAggregator<Indicator, Double> getHaulageTime() {
		return haulageTime;
	}

	public HistogramDataAggregator<Indicator, Double> getHaulageSpeed() {
		return haulageSpeed;
	}

	public HistogramDataAggregator<Indicator, LocalDate> getDailyBlastsCount() {
		return dailyBlastsCount;
	}

	public HistogramDataAggregator<Indicator, LocalDate> getDailyMinedMass() {
		return dailyMinedMass;
	}

	public HistogramDataAggregator<Indicator, LocalDate> getDailyRunsCount() {
		return dailyRunsCount;
	}

	public HistogramDataAggregator<Indicator, LocalDate> getDrillingDuration() {
		return drillingDuration;
	}

	public HistogramDataAggregator<Indicator, LocalDate> getHaulageDuration() {
		return haulageDuration;
	}

	public HistogramDataAggregator<Indicator, LocalDate> getWaitForBlastDuration() {
		return waitForBlastDuration;
	}
}
