package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>HaulageSortingRecord</b></em>'.
 */
public interface HaulageSortingRecord extends EObject {

	HaulageSortingRule getSortingRule();

	void setSortingRule(HaulageSortingRule value);

	double getDiscretization();

	void setDiscretization(double value);

} // HaulageSortingRecord
