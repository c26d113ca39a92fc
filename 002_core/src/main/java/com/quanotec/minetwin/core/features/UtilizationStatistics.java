/*
 * Computes fleet-wide time-usage ratios (scheduled fraction, availability, utilization, effective
 * utilization, lost-time fraction) from the EquipmentStatsFeature of each piece of equipment.
 * Equipment without that feature is dropped when the object is built. Each ratio sums a numerator
 * and a denominator over all features and hands both to Utils.zidz. The no-argument variants use
 * totals the features already keep. The interval variants build interval sets clipped to the given
 * window and measure their lengths. The default window runs from 0 to the current time of the
 * first feature.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Utils;

import java.util.List;

public class UtilizationStatistics {

	protected List<EquipmentStatsFeature> equipmentStatsFeatures;
	
	public UtilizationStatistics(List<? extends Equipment> equipments) {
		// Equipment without an EquipmentStatsFeature contributes nothing; Stream.toList yields an
		// unmodifiable list, so the feature set is fixed after construction.
		this.equipmentStatsFeatures = equipments.stream()
				.flatMap(e -> e.getOptionalFeature(EquipmentStatsFeature.class).stream())
				.toList();
	}
	
	public double time() {
		// The current time is read from the first feature only; with no features it is 0.
		return equipmentStatsFeatures.isEmpty() ? 0d : equipmentStatsFeatures.getFirst().time();
	}
	
	private Interval totalInterval() {
		// With no features the window is Interval.EMPTY, otherwise [0, time()].
		return equipmentStatsFeatures.isEmpty() ? Interval.EMPTY : Interval.of(0d, time());
	}
	
	public static UtilizationStatistics of(List<? extends Equipment> equipments) {
		return new UtilizationStatistics(equipments);
	}
	
	
	public double scheduledTimeFraction() {
		return scheduledTimeFraction(totalInterval());
	}
	
	public double scheduledTimeFraction(IntervalLike withinTime) {
		double totalScheduledTime = equipmentStatsFeatures.stream()
				.mapToDouble(f -> f.scheduledTimeIntervals(withinTime).length()).sum();
		// The denominator is window length times the number of features, e.g. two machines over a
		// window of length 10 with 6 and 4 scheduled give 10 / 20 = 0.5.
		return Utils.zidz(totalScheduledTime, withinTime.length() * equipmentStatsFeatures.size());
	}
	
	public double totalScheduledTime() {
		return equipmentStatsFeatures.stream()
				.mapToDouble(f -> f.scheduledTimeIntervals(totalInterval()).length()).sum();
	}
	
	/**
	 * Ratio of summed available time to summed scheduled time across all features.
	 */
	public double availability() {
		return Utils.zidz(
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::availableTime).sum(),
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::scheduledTime).sum()
				);
	}
	
	public double availability(IntervalLike withinTime) {
		double totalAvailableTime = equipmentStatsFeatures.stream()
				.mapToDouble(f -> f.availableTimeIntervals(withinTime).length()).sum();
		double totalScheduledTime = equipmentStatsFeatures.stream()
				.mapToDouble(f -> f.scheduledTimeIntervals(withinTime).length()).sum();
		return Utils.zidz(totalAvailableTime, totalScheduledTime);
	}
	
	public double utilization() {
		return Utils.zidz(
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::utilizedAvailableTime).sum(),
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::availableTime).sum()
				);
	}
	
	public double utilization(IntervalLike withinTime) {
		double totalUtilizedWhenAvailableTime = 0d;
		double totalAvailableTime = 0d;
		for (EquipmentStatsFeature statsFeature : equipmentStatsFeatures) {
			IntervalLike actualWorkingTime = statsFeature.getUtilizationTypeTime(withinTime, UtilizationSlotType.ACTUAL_WORKING);
			IntervalLike lostTime = statsFeature.getUtilizationTypeTime(withinTime, UtilizationSlotType.LOST_TIME);
			IntervalLike availableTime = statsFeature.availableTimeIntervals(withinTime);
			// Utilized time is working time merged with lost time, then clipped to available time.
			// For example, working [0,4], lost [3,6] and available [0,5] give [0,6] clipped to
			// [0,5], which adds 5.
			totalUtilizedWhenAvailableTime += actualWorkingTime.union(lostTime).intersection(availableTime).length();
			totalAvailableTime += availableTime.length();
		}
		return Utils.zidz(totalUtilizedWhenAvailableTime, totalAvailableTime);
	}
	
	public double effectiveUtilization() {
		return Utils.zidz(
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::workingAvailableTime).sum(),
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::availableTime).sum()
				);
	}
	
	public double effectiveUtilization(IntervalLike withinTime) {
		double totalActualWorkingWhenAvailableTime = 0d;
		double totalAvailableTime = 0d;
		for (EquipmentStatsFeature statsFeature : equipmentStatsFeatures) {
			IntervalLike actualWorkingTime = statsFeature.workingAvailableTimeIntervals(withinTime);
			IntervalLike availableTime = statsFeature.availableTimeIntervals(withinTime);
			// Only working time that falls inside available time counts toward the numerator.
			totalActualWorkingWhenAvailableTime += actualWorkingTime.intersection(availableTime).length();
			totalAvailableTime += availableTime.length();
		}
		return Utils.zidz(totalActualWorkingWhenAvailableTime, totalAvailableTime);
	}
	
	/**
	 * Lost available time is divided by utilized available time, both taken from the features'
	 * running totals.
	 */
	public double lostTimeFraction() {
		return Utils.zidz(
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::lostAvailableTime).sum(),
				equipmentStatsFeatures.stream().mapToDouble(EquipmentStatsFeature::utilizedAvailableTime).sum()
				);
	}
	
	public double lostTimeFraction(IntervalLike withinTime) {
		double totalActualWorkingTime = 0d;
		double totalLostTime = 0d;
		for (EquipmentStatsFeature statsFeature : equipmentStatsFeatures) {
			totalActualWorkingTime += statsFeature.getUtilizationTypeTime(withinTime, UtilizationSlotType.ACTUAL_WORKING).length();
			totalLostTime += statsFeature.getUtilizationTypeTime(withinTime, UtilizationSlotType.LOST_TIME).length();
		}
		// The denominator is working plus lost length, e.g. 6 working and 2 lost give 2 / 8 =
		// 0.25.
		return Utils.zidz(totalLostTime, totalActualWorkingTime + totalLostTime);
	}
	
}
