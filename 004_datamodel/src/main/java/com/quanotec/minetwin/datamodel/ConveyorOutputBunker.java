package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ConveyorOutputBunker</b></em>'.
 */
public interface ConveyorOutputBunker extends EObject {

	double getInputConveyorBlockageTreshold();

	void setInputConveyorBlockageTreshold(double value);

} // ConveyorOutputBunker
