/*
 * EMF model object whose one declared property is a settable mined-ore recognition rule.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface OreFlowDestination extends EObject {
	
	MinedOreRecognitionRule getMinedOreRecognitionRule();

	void setMinedOreRecognitionRule(MinedOreRecognitionRule value);

} // OreFlowDestination
