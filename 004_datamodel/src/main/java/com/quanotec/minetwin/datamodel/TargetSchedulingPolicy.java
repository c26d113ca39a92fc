/*
 * Refines the scheduling policy with a haulage scheduling mode and two lists of records, one for
 * sorting haulage and one for filtering it.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>TargetSchedulingPolicy</b></em>'.
 */
public interface TargetSchedulingPolicy extends SchedulingPolicy {

	HaulageSchedulingMode getHaulageSchedulingMode();

	void setHaulageSchedulingMode(HaulageSchedulingMode value);

	EList<HaulageSortingRecord> getHaulageSortingRecords();

	EList<HaulageFilteringRecord> getHaulageFilteringRecords();

} // TargetSchedulingPolicy
