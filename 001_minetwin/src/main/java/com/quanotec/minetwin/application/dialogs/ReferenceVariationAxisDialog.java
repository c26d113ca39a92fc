/*
 * Builds the categorical variation dialog for a reference feature. Its choices are the identifiers
 * of the scenario's contained objects whose class fits the reference type. The selected
 * identifiers become a ReferenceVariationAxis through axis(), and each identifier is displayed as
 * it is.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.studies.core.FieldVariationAxis;
import com.quanotec.studies.core.ReferenceVariationAxis;
import com.quanotec.studies.core.VariationScope;

import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ReferenceVariationAxisDialog
		extends
			CategorialVariationAxisDialog<String> {

	public ReferenceVariationAxisDialog(
			EStructuralFeature attributeOrReference,
			EObject instance,
			EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(attributeOrReference, instance, scenario, activeVariationStudies);
	}

	@Override
	protected List<String> possibleValues(
			EStructuralFeature attributeOrReference,
			EObject instance,
			EObject scenario) {
		// Walks every object contained in the scenario tree in order. It keeps those assignable to
		// the reference's target type that are IdentifiedObject instances and returns their
		// identifiers. A feature that is not an EReference gets an empty list.
		return attributeOrReference instanceof EReference reference
				? StreamSupport
						.stream(Spliterators.spliteratorUnknownSize(
								scenario.eAllContents(),
								Spliterator.ORDERED),
								false)
						.filter(eObj -> reference.getEReferenceType().isSuperTypeOf(eObj.eClass()))
						.filter(IdentifiedObject.class::isInstance)
						.map(IdentifiedObject.class::cast)
						.map(eObj -> eObj.getIdentifier()).toList()
				: List.of();
	}
	
	@Override
	protected String elementToString(String element) {
		return element;
	}
	
	@Override
	public FieldVariationAxis<String> axis() {
		// The raw cast adapts ReferenceVariationAxis to FieldVariationAxis<String>, and
		// VariationScope.of builds the scope from the values chosen in the base dialog.
		return (FieldVariationAxis) new ReferenceVariationAxis(
				VariationScope.of(selectedValues()),
				attributeOrReference().getEContainingClass().getName(), attributeOrReference().getName(),
				objectIdentifiers());
	}
}
