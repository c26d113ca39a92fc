/*
 * Dialog for variation axes over a discrete set of values. The subclass lists the candidate values
 * once at construction and says how to print each one. The user picks an ordered subset through a
 * nested selection dialog. axis() turns that subset into a CategorialVariationAxis for the
 * feature, limited to the objects that objectIdentifiers() returns.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.builders.TextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.ISection;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.studies.core.CategorialVariationAxis;
import com.quanotec.studies.core.FieldVariationAxis;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;

public abstract class CategorialVariationAxisDialog<T> extends AttributeVariationAxisDialog<T> {

	private List<T> possibleValues;
	
	
	/**
	 * Called from the constructor, before any subclass field is assigned, so implementations must
	 * work from the arguments alone.
	 */
	protected abstract List<T> possibleValues(EStructuralFeature attributeOrReference, 
			EObject instance, EObject scenario);
	
	protected abstract String elementToString(T element);
	
	
	public List<T> selectedValues() {
		return selectedValues;
	}

	private List<T> selectedValues;

	/**
	 * On OK the nested dialog's ordered selection replaces the current one; on cancel the current
	 * list is returned unchanged.
	 */
	protected List<T> selectValues(List<T> possibleValues, List<T> selectedValues) {
		var dialog = new SelectOrderedObjectsDialog<T>(getShell(), possibleValues, selectedValues, this::elementToString, "Possible values");
		if (dialog.open() == Dialog.OK) {
			return dialog.getSelectedObjects();
		} else
			return selectedValues;
	}
	
	protected CategorialVariationAxisDialog(EStructuralFeature attributeOrReference, EObject instance, EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(attributeOrReference, instance, scenario, activeVariationStudies);
		this.possibleValues = possibleValues(attributeOrReference, instance, scenario);
		// Every candidate starts selected; List.copyOf gives an unmodifiable list, which is later
		// replaced as a whole rather than changed in place.
		selectedValues = List.copyOf(possibleValues);
	}

	@Override
	protected void createDialogControls(Composite composite) {
		createVariationScopeBlock(composite);
		// The text shows the selection joined with ", ". The handler does nothing, so typed text
		// never changes selectedValues; only the attached button does.
		selectedValuesSection = Sections.stringEditor(() -> selectedValues.stream().map(this::elementToString)
				.collect(Collectors.joining(", "))).parent(composite).label("Values:")
				.validationStrategy(ValidationStrategies.stringAny()).handler(x -> {}).addButton(Buttons.simpleButton().action((e, x) -> {
					selectedValues = selectValues(possibleValues, selectedValues);
					// Refreshes the text so the joined string shows the new selection.
					selectedValuesSection.updateSection();
				}))
				.labelProperties(LabelProperties.label().width(250)).create();
		createAddToCurrentStudyBlock(composite);
	}

	private ISection selectedValuesSection;
	
	@Override
	public FieldVariationAxis<T> axis() {
		// The axis gets the selected values in their chosen order, the containing class name, the
		// feature name and the identifiers that limit which objects vary.
		return new CategorialVariationAxis<>(com.quanotec.studies.core.VariationScope.of(selectedValues),
				attributeOrReference().getEContainingClass().getName(),
				attributeOrReference().getName(), objectIdentifiers());
	}

}
