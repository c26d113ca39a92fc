/*
 * One filter condition combining a HaulageFilteringRule, such as DISTANCE_TO_SOURCE, with a
 * Relation and the double value that relation uses.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>HaulageFilteringRecord</b></em>'.
 */
public interface HaulageFilteringRecord extends EObject {

	HaulageFilteringRule getFilteringRule();

	void setFilteringRule(HaulageFilteringRule value);

	Relation getRelation();

	void setRelation(Relation value);

	double getValue();

	void setValue(double value);

} // HaulageFilteringRecord
