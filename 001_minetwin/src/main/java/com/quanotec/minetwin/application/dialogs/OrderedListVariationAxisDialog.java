/*
 * Provides the shared base for variation axes defined by an explicit ordered list of values. It
 * seeds the list with the instance's current feature value, shows the list as a read-only joined
 * string and opens OrderedListVariationValuesDialog to change it. Subclasses supply default
 * creation, editing and display of values, and may override copyValueForList so the list holds
 * copies. The OK button is enabled only while the list has from 2 to 999 entries.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.common.ISection;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Base dialog for editing ordered list variation axis values.
 * Concrete axis dialogs provide value creation/editing logic and string representation.
 */
abstract class OrderedListVariationAxisDialog<T>
extends AttributeVariationAxisDialog<T> {

	private final EObject instance;
	private final List<T> selectedValues = new ArrayList<>();
	private ISection selectedValuesSection;

	protected OrderedListVariationAxisDialog(
			EStructuralFeature attributeOrReference,
			EObject instance,
			EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(attributeOrReference, instance, scenario, activeVariationStudies);
		this.instance = instance;

		// A null feature value leaves the list empty, so OK starts disabled until the user adds at
		// least two values.
		Object currentValue = instance.eGet(attributeOrReference);
		if (currentValue != null) {
			@SuppressWarnings("unchecked")
			T valueForList = copyValueForList((T)currentValue);
			selectedValues.add(valueForList);
		}
	}

	/**
	 * Identity by default. The same function is used when seeding the list and when handing values
	 * to the values dialog.
	 */
	protected T copyValueForList(T value) {
		return value;
	}

	protected List<T> selectedValues() {
		return selectedValues;
	}

	/**
	 * Creates a default value for a new list element.
	 */
	protected abstract T createDefaultValue();

	/**
	 * Edits the given value, or creates a new one when the given value is null.
	 * @return edited value or null if editing is canceled
	 */
	protected abstract T editValue(T value, Shell shell);

	protected abstract String elementToString(T element);

	@Override
	public void create() {
		// The button bar exists only after super.create(), so the OK state is set here.
		super .create();
		updateOkButtonState();
	}

	@Override
	protected void createDialogControls(Composite composite) {
		createVariationScopeBlock(composite);

		// The supplier rebuilds the comma-joined text from selectedValues on each section update.
		// Text typed into the field is ignored by the empty handler.
		selectedValuesSection = Sections.stringEditor(
				() -> selectedValues.stream()
						.map(this::elementToString)
						.collect(Collectors.joining(", ")))
				.parent(composite)
				.label("Values:")
				.validationStrategy(
						ValidationStrategies.stringAny())
				.handler(newX -> {
					//No direct editing, changes are applied by the popup table dialog.
				})
				.addButton(Buttons.simpleButton()
						.action((e, x) -> openValuesDialog()))
				.labelProperties(LabelProperties.label().width(250))
				.create();

		createAddToCurrentStudyBlock(composite);
	}

	private void openValuesDialog() {
		OrderedListVariationValuesDialog<T> dialog = new OrderedListVariationValuesDialog<>(
				getShell(),
				selectedValues,
				this::copyValueForList,
				this::editValue,
				this::elementToString);
		// Cancel leaves selectedValues untouched. On OK the list is replaced wholesale with the
		// dialog's working list, and then the text and the OK state refresh.
		if (dialog.open() != Dialog.OK) {
			return;
		}
		selectedValues.clear();
		selectedValues.addAll(dialog.getValues());
		selectedValuesSection.updateSection();
		updateOkButtonState();
	}

	private void updateOkButtonState() {
		// The null check covers calls made before the button bar exists.
		if (getButton(IDialogConstants.OK_ID) != null) {
			int count = selectedValues.size();
			getButton(IDialogConstants.OK_ID).setEnabled(count >= 2 && count < 1000);
		}
	}

	protected EObject instance() {
		return instance;
	}

}
