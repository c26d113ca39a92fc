package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Any model object that holds a material mix, which is a list of material and fraction records.
 * MiningFront is one of these.
 */
public interface MaterialMixContainer extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Material Mix</b></em>' list.
	 * The list contents are of type {@link com.quanotec.minetwin.datamodel.MaterialMixRecord}.
	 * @return the value of the '<em>Material Mix</em>' list.
	 */
	EList<MaterialMixRecord> getMaterialMix();

} // MaterialMixContainer
