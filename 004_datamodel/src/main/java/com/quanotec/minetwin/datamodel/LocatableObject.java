package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>LocatableObject</b></em>'.
 */
public interface LocatableObject extends EObject {

	double getX();

	void setX(double value);

	double getY();

	void setY(double value);

	double getZ();

	void setZ(double value);

} // LocatableObject
