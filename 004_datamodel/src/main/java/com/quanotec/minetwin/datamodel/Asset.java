package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Asset</b></em>'.
 */
public interface Asset extends IdentifiedObject {

	EList<UnavailabilityRecord> getUnavailabilityRecords();

	EList<OffschedulePeriodSet> getOffschedulePeriodSets();

} // Asset
