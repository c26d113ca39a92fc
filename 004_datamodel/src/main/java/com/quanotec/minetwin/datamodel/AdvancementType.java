package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>AdvancementType</b></em>'.
 */
public interface AdvancementType extends EObject {

	EList<AdvancementDelay> getAdvancementDelays();

} // AdvancementType
