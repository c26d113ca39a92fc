package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>FailureSet</b></em>'.
 */
public interface FailureSet extends IdentifiedObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	EList<FailureSetRecord> getFailureSetRecords();

} // FailureSet
