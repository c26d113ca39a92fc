/*
 * Builds the general-tab property editor for a load-out task. createContentsInternal adds, in this
 * order, two read-only date-time fields bound to the task's begin and end dates, two combo boxes
 * that pick a location and an equipment unit from lists held in the injected DataBindings, and an
 * integer field for the cycle limit. configureInternal supplies the type name and description
 * shown for the edited object. The dataBindings field must be injected before
 * createContentsInternal runs, because both combo boxes read their element lists from it.
 */
package com.quanotec.minetwin.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class LoadOutTaskPage extends EmfPage<LoadOutTask> {

	@PageServiceInject
	private DataBindings dataBindings;

	public LoadOutTaskPage() {
		super(LoadOutTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// The text part is disabled, so the date is shown rather than typed; a
		// VariationStudyButton is attached beside it.
		emfLocalDateTimeEditor()
				.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
				.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
				.textProperties(TextProperties.newInstance().enable(false))
				.addButton(new VariationStudyButton<>())
				.create();

		emfLocalDateTimeEditor()
				.feature(DatamodelPackage.Literals.TASK__END_DATE)
				.label(MineTwinMessages.messages().TASK__END_DATE)
				.tooltip(MineTwinMessages.messages().TASK__END_DATE)
				.textProperties(TextProperties.newInstance().enable(false))
				.addButton(new VariationStudyButton<>())
				.create();

		// Choices come from loadOutLocationsObservable and each one is displayed by its
		// identifier. canBeNull returning true lets the location stay empty.
		emfComboboxEditor(TransportationSource.class)
				.feature(DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION)
				.label(MineTwinMessages.messages().LOAD_OUT_TASK__LOCATION)
				.elements(dataBindings.loadOutLocationsObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(MineTwinMessages.messages().LOAD_OUT_TASK__LOCATION)
				.addButton(Buttons.showProperty())
				.canBeNull(() -> true)
				.create();

		// Follows the same pattern as the location, but draws equipment units from
		// loadOutEquipmentsObservable; this field may also stay empty.
		emfComboboxEditor(EquipmentUnit.class)
				.feature(DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT)
				.label(MineTwinMessages.messages().LOAD_OUT_TASK__EQUIPMENT)
				.elements(dataBindings.loadOutEquipmentsObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(MineTwinMessages.messages().LOAD_OUT_TASK__EQUIPMENT)
				.addButton(Buttons.showProperty())
				.canBeNull(() -> true)
				.create();

		// Input is checked with the positive-integer validation strategy before it is accepted
		// into the feature.
		emfIntegerEditor()
				.feature(DatamodelPackage.Literals.LOAD_OUT_TASK__MAX_CYCLES_COUNT)
				.label(MineTwinMessages.messages().LOAD_OUT_TASK__MAX_CYCLES_COUNT)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(MineTwinMessages.messages().LOAD_OUT_TASK__MAX_CYCLES_COUNT)
				.create();

	}

	@Override
	protected void configureInternal(IPageConfiguration<LoadOutTask> pageConfiguration) {
		// Both the type name and the description ignore the lambda argument and return the same
		// localized load-out task text.
		pageConfiguration.objectTypeName(shift -> MineTwinMessages.messages().OBJECT_LOAD_OUT_TASK);
		pageConfiguration.objectDescription(shift -> MineTwinMessages.messages().OBJECT_LOAD_OUT_TASK);
	}

}
