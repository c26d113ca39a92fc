/*
 * Categorial variation axis dialog for boolean features: the candidate values are fixed to true
 * and false and shown as their toString text.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.minetwin.application.newproperty.VariationStudyButton;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class BooleanVariationAxisDialog extends CategorialVariationAxisDialog<Boolean> {

	public BooleanVariationAxisDialog(EStructuralFeature attributeOrReference, EObject instance, EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(attributeOrReference, instance, scenario, activeVariationStudies);
	}

	@Override
	protected List<Boolean> possibleValues(EStructuralFeature attributeOrReference, EObject instance,
			EObject scenario) {
		// The arguments are ignored. This order is the initial selection order, TRUE before FALSE,
		// because the parent starts with every value selected.
		return List.of(Boolean.TRUE, Boolean.FALSE);
	}

	@Override
	protected String elementToString(Boolean element) {
		return element.toString();
	}
	
	
	
}
