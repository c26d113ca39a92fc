/*
 * Builds the dialog for varying a numeric attribute across a generated range of values. The user
 * picks relative or absolute variation plus min, max and step, and axis() turns those fields into
 * a NumericAttributeVariationAxis with a NumericVariationScope. createDialogControls first shows
 * the range of the current values of the selected attributes. It then adds the type, scope, min,
 * max and step editors, a live scenario count and the add-to-study block. Each numeric editor
 * handler writes its field and calls updateVariationParameters, which sets the OK button's state
 * and refreshes the count label.
 */
package com.quanotec.minetwin.application.dialogs;

import static com.quanotec.desktop.ui.editor.Sections.customSectionBuilder;
import static com.quanotec.desktop.ui.editor.Sections.doubleEditor;
import static com.quanotec.desktop.ui.editor.Sections.enumEditor;
import static com.quanotec.desktop.ui.editor.Sections.separator;
import static com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties.label;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static com.quanotec.utils.format.Formats.getDefaultFormats;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.common.ICustomSection;
import com.quanotec.desktop.ui.studies.DistributionStatisticsFormatters;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.NumericAttributeVariationAxis;
import com.quanotec.studies.core.NumericVariationScope;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

public class NumericAttributeVariationAxisDialog
		extends
			AttributeVariationAxisDialog<Double> {

	/**
	 * Choice shown in the variation-type editor. The label text is read from the localized
	 * messages once, when the enum class initializes, and axis() maps ABSOLUTE to true and
	 * RELATIVE to false.
	 */
	private static enum VariationType {
		RELATIVE(MineTwinMessages.messages().RELATIVE),
		ABSOLUTE(MineTwinMessages.messages().ABSOLUTE);

		private String description;

		VariationType(String description) {
			this.description = description;
		}

		String description() {
			return description;
		}
	}

	// Axis parameters fields initialized with default values
	private VariationType variationType = VariationType.RELATIVE;
	/**
	 * The defaults give a range of 0.5 to 1.5 in steps of 0.1, which is ceil((1.5 - 0.5) / 0.1) =
	 * 10 steps and is shown as 11 scenarios.
	 */
	private double min = 0.5;
	private double max = 1.5;
	private double step = 0.1;

	/**
	 * Assigned at the end of createDialogControls. updateVariationParameters dereferences it, so
	 * the editor handlers must only fire after the dialog is built.
	 */
	private ICustomSection scenariosCountLabel;

	/**
	 * Dialog constructor for numeric attribute variation.
	 * @param attribute - numeric attribute
	 * @param instance - object instance to apply variation to
	 * @param scenario - active scenario to perform variation in
	 * @param activeVariationStudies - currently active variation studies in the scenario
	 */
	public NumericAttributeVariationAxisDialog(
			EAttribute attribute,
			EObject instance,
			EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(attribute, instance, scenario, activeVariationStudies);
	}

	/**
	 * Enables OK only when the step count is from 2 to 999. A min at or above max gives zero or a
	 * negative count, and a range covered by a single step gives one, so both disable it. For
	 * example, min 0, max 1 and step 0.4 give ceil(2.5) = 3 and are accepted. Button id 0 is the
	 * JFace OK id.
	 */
	private void updateVariationParameters() {
		//Recalculate scenarios count
		int stepsCount = (int) Math.ceil((max - min) / step);
		//Update scenarios count label and ok button enabled state
		if (stepsCount > 1 && stepsCount < 1000) {
			getButton(0).setEnabled(true);
		} else {
			getButton(0).setEnabled(false);
		}
		scenariosCountLabel.updateSection();
	}

	@Override
	public NumericAttributeVariationAxis axis() {
		// The containing class name and the feature name identify the attribute, and the scope
		// carries min, max and step exactly as entered.
		return new NumericAttributeVariationAxis(
				attributeOrReference().getEContainingClass().getName(), attributeOrReference().getName(),
				variationType == VariationType.ABSOLUTE, new NumericVariationScope(min, max, step),
				objectIdentifiers());
	}

	@Override
	protected int getLabelWidth() {
		// Sizes the label column at eight pixels per character of the range caption, so the editor
		// labels line up.
		return messages().VALUES_RANGE_IN_CURRENT_SCENARIO.length()*8;
	}

	@Override
	protected void createDialogControls(Composite composite) {

		// Folds every selected attribute value into one DistributionStatistics through a mutable
		// collect, so the range label covers all of them rather than only the edited instance.
		DistributionStatistics valuesDistributionStats = attributesSelection()
				.values()
				.stream()
				.collect(DistributionStatistics::new, DistributionStatistics::add, DistributionStatistics::combine);
		customSectionBuilder(composite)
				.addLabel(
						label()
						.text(messages().VALUES_RANGE_IN_CURRENT_SCENARIO)
						.width(getLabelWidth()+10))
				.addLabel(
						label()
						.text(() -> DistributionStatisticsFormatters.range(getDefaultFormats()::twoDecimals, valuesDistributionStats)))
				.createSection();

		enumEditor(() -> variationType)
				.parent(composite)
				.label(messages().VARIATION_TYPE)
				.elements(VariationType.values())
				.format(VariationType::description)
				.handler(newValue -> variationType = newValue)
				.labelProperties(label().width(getLabelWidth()))
				.create();

		createVariationScopeBlock(composite);

		separator(composite);
		// Min and max accept any double. Handlers run only on valid input, so the fields always
		// hold parsed numbers.
		doubleEditor(() -> min)
		.parent(composite)
		.label(messages().VARIATION_MIN_VALUE)
		.validationStrategy(
				ValidationStrategies.doubleAny())
		.handler(newX -> { //Applied only on valid value
			min = newX;
			updateVariationParameters();
		})
		.labelProperties(label().width(getLabelWidth()))
		.create();

		doubleEditor(() -> max)
		.parent(composite)
		.label(messages().VARIATION_MAX_VALUE)
		.validationStrategy(
				ValidationStrategies.doubleAny())
		.handler(newX -> { //Applied only on valid value
			max = newX;
			updateVariationParameters();
		})
		.labelProperties(label().width(getLabelWidth()))
		.create();

		// Step must be positive, which keeps the step-count division from dividing by zero or
		// flipping sign.
		doubleEditor(() -> step)
		.parent(composite)
		.label(messages().VARIATION_STEP)
		.validationStrategy(
				ValidationStrategies.doublePositive())
		.handler(newX -> { //Applied only on valid value
			step = newX; //must be positive
			updateVariationParameters();
		})
		.labelProperties(label().width(getLabelWidth()))
		.create();

		// Shows ceil((max - min) / step) + 1, the step count plus the starting value. The text
		// supplier is evaluated again on each updateSection call.
		scenariosCountLabel = customSectionBuilder(composite)
				.addLabel(
						label()
						.text(MineTwinMessages.messages().TOTAL_NUMBER_OF_SCEANRIOS)
						.width(getLabelWidth()+10))
				.addLabel(
						label()
						.text(() -> ""+getDefaultFormats().noDecimals((Math.ceil((max-min)/step)+1))))
				.createSection();
		createAddToCurrentStudyBlock(composite);
	}

}
