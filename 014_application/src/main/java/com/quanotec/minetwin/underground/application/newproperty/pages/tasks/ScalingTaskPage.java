/*
 * Builds the general-tab property page for a scaling task. The constructor passes
 * ScalingTask.class to EmfPage. createContentsInternal creates five editors: two date-times, two
 * comboboxes and one double. configureInternal sets the page's name and description text. The
 * combobox choices are read from the injected dataBindings field, so it must be set before
 * createContentsInternal runs.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ScalingTaskPage extends EmfPage<ScalingTask> {

	@PageServiceInject
	private UndergroundDataBindings dataBindings;
	
	public ScalingTaskPage() {
		super(ScalingTask.class);
	}

	@Override
	protected String getTab() {
		// messages() is called again on each invocation rather than cached, so the tab title is
		// looked up every time.
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// Begin and end dates bind to Task features from DatamodelPackage. Each gets a new
		// VariationStudyButton and text properties built with enable(false).
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(new VariationStudyButton())
			.create();
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__END_DATE)
			.label(MineTwinMessages.messages().TASK__END_DATE)
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(new VariationStudyButton())
			.create();
		// Stope choices come from miningFrontsObservable and are shown by their
		// IDENTIFIED_OBJECT__IDENTIFIER; the canBeNull supplier returns true on every call.
		emfComboboxEditor(MiningFront.class)
			.feature(UndergroundPackage.Literals.SCALING_TASK__STOPE)
			.label(UndergroundMessages.messages().SCALING_TASK__STOPE)
			.elements(dataBindings.miningFrontsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SCALING_TASK__STOPE)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// The scaler list works the same way but reads scalersObservable; each combobox adds its
		// own Buttons.showProperty() button.
		emfComboboxEditor(Scaler.class)
			.feature(UndergroundPackage.Literals.SCALING_TASK__SCALER)
			.label(UndergroundMessages.messages().SCALING_TASK__SCALER)
			.elements(dataBindings.scalersObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SCALING_TASK__SCALER)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// Completed square meters are checked with ValidationStrategies.doublePositive(0); label
		// and tooltip reuse one message key.
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.SCALING_TASK__SQUARE_METERS_COMPLETED)
			.label(UndergroundMessages.messages().SCALING_TASK__SQUARE_METERS_COMPLETED)
			.validationStrategy(ValidationStrategies.doublePositive(0))
			.tooltip(UndergroundMessages.messages().SCALING_TASK__SQUARE_METERS_COMPLETED)
			.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<ScalingTask> configuration) {
		// Both lambdas ignore their argument, so every scaling task shows OBJECT_SCALING_TASK as
		// both its type name and its description.
		configuration.objectTypeName(i -> UndergroundMessages.messages().OBJECT_SCALING_TASK);
		configuration.objectDescription(s -> UndergroundMessages.messages().OBJECT_SCALING_TASK);
	}
}
