package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Bendpoint</b></em>'.
 */
public interface Bendpoint extends EObject {

	double getY();

	void setY(double value);

	double getX();

	void setX(double value);

	double getZ();

	void setZ(double value);

} // Bendpoint
