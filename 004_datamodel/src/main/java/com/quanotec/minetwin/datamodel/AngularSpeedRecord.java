package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>AngularSpeedRecord</b></em>'.
 */
public interface AngularSpeedRecord extends EObject {

	double getGradePercent();

	void setGradePercent(double value);

	double getEmptySpeed();

	void setEmptySpeed(double value);

	double getLoadedSpeed();

	void setLoadedSpeed(double value);

} // AngularSpeedRecord
