/*
 * A target scheduling policy for underground mines that adds a cross-docking policy to the core
 * settings for percentile, alternative haulage destinations, haulage mode and the sorting and
 * filtering records. The default factory fills in fixed values so that only the cross-docking
 * policy has to be supplied.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.scheduling.HaulageFilteringRecord;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRecord;
import com.quanotec.minetwin.core.scheduling.policy.TargetSchedulingPolicy;

import java.util.Collections;
import java.util.List;

public class UndergroundTargetSchedulingPolicy extends TargetSchedulingPolicy implements IUndergroundSchedulingPolicy {

	protected CrossDockingPolicy crossDockingPolicy;
	
	public static UndergroundTargetSchedulingPolicy defaultPolicy(CrossDockingPolicy crossDockingPolicy) {
		// Defaults are a percentile of 0.8, no alternative haulage destinations, shift-wise
		// haulage scheduling only, and no sorting or filtering records. The empty lists come from
		// Collections.emptyList, so they cannot be added to.
		return new UndergroundTargetSchedulingPolicy(0.8, 0, HaulageSchedulingMode.SHIFTWISE_ONLY, Collections.emptyList(), Collections.emptyList(), crossDockingPolicy);
	}
	
	public UndergroundTargetSchedulingPolicy(double percentile, int alternativeHaulageDestinationsCount,
			HaulageSchedulingMode haulageSchedulingMode, List<HaulageSortingRecord> haulageSortingRecords,
			List<HaulageFilteringRecord> haulageFilteringRecords, CrossDockingPolicy crossDockingPolicy) {
		super(percentile, alternativeHaulageDestinationsCount, haulageSchedulingMode, haulageSortingRecords, haulageFilteringRecords);
		this.crossDockingPolicy = crossDockingPolicy;
	}
	
	@Override
	public CrossDockingPolicy getCrossDockingPolicy() {
		return crossDockingPolicy;
	}
}
