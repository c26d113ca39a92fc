/*
 * EMF model object that carries a settable string identifier.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface IdentifiedObject extends EObject {
	
	String getIdentifier();

	void setIdentifier(String value);

} // IdentifiedObject
