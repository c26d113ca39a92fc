package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>StoppagesOwner</b></em>'.
 */
public interface StoppagesOwner extends IdentifiedObject {

	EList<MaintenanceSet> getMaintenanceSets();

	EList<FailureSet> getFailureSets();

} // StoppagesOwner
