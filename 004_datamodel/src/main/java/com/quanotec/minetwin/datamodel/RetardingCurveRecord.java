/*
 * One speed and force point of a retarding curve, both stored as doubles.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface RetardingCurveRecord extends EObject {
	
	double getSpeed();

	void setSpeed(double value);

	double getForce();

	void setForce(double value);

} // RetardingCurveRecord
