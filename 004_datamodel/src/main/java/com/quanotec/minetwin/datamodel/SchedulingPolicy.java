package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>SchedulingPolicy</b></em>'.
 */
public interface SchedulingPolicy extends EObject {

	double getPercentile();

	void setPercentile(double value);

} // SchedulingPolicy
