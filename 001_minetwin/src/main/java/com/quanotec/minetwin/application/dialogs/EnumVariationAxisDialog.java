/*
 * Supplies the choices for a categorical variation axis when the varied feature is an enum
 * attribute, listing its literals and labelling each by name.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.minetwin.application.newproperty.VariationStudyButton;

import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EnumVariationAxisDialog extends CategorialVariationAxisDialog<Enumerator>{

	public EnumVariationAxisDialog(EStructuralFeature attributeOrReference, EObject instance, EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(attributeOrReference, instance, scenario, activeVariationStudies);
	}

	@Override
	protected List<Enumerator> possibleValues(EStructuralFeature attributeOrReference, EObject instance,	EObject scenario) {
		// Only an attribute whose type is an EEnum yields choices; references and other attribute
		// types get an empty list.
		if (attributeOrReference instanceof EAttribute) {
			var type = ((EAttribute)attributeOrReference).getEAttributeType();
			if (type instanceof EEnum) {
				var enumerator = (EEnum)type;
				// Literals keep their declared order and are mapped to their Enumerator instances;
				// List.copyOf returns an unmodifiable list.
				return List.copyOf(enumerator.getELiterals().stream().map(l -> l.getInstance()).toList());
			}
		}
		return List.of();
	}

	@Override
	protected String elementToString(Enumerator element) {
		// Labels each value with its name rather than its literal string.
		return element.getName();
	}

}
