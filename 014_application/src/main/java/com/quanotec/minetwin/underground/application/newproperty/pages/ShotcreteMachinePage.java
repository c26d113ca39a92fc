/*
 * Builds the general-tab page for a ShotcreteMachine. A combobox picks the machine's
 * ShotcreteMachineType from the injected UndergroundDataBindings. Five disabled editors then show
 * that type's shotcreting performance, setup time, teardown time, rebound rate and speed. These
 * editors bind through shotcreteMachineTypeObservable rather than to the machine, so they follow
 * the current type selection.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class ShotcreteMachinePage extends EmfPage<ShotcreteMachine> {
	/**
	 * This tracks the type reference of the machine held by the inherited observable. Because it
	 * is a field initializer, it runs only after the super constructor has returned.
	 */
	private IObservableValue<ShotcreteMachineType> shotcreteMachineTypeObservable = EMFProperties
		.value(UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
		.observeDetail(observable);

    /**
     * Its shotcreteMachineTypes list is read in createContentsInternal without a null check, so it
     * must be injected before the contents are built.
     */
    @PageServiceInject
    private UndergroundDataBindings dataBindings;

	public ShotcreteMachinePage() {
		super(ShotcreteMachine.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<ShotcreteMachine> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_SHOTCRETE_MACHINE);
	}

	@Override
	protected void createContentsInternal() {
		// The combobox writes the machine's type reference, which shotcreteMachineTypeObservable
		// then reports to the editors below. canBeNull(() -> false) rules out an empty choice, and
		// entries are labelled by their identifier.
		emfComboboxEditor(ShotcreteMachineType.class)
		.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
		.label(UndergroundMessages.messages().SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
		.elements(dataBindings.shotcreteMachineTypes)
		.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
		.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
		.addButton(Buttons.showProperty())
		.canBeNull(() -> false)
		.create();
		separator();

		// Performance, setup time and teardown time are distributions, so each uses the
		// distribution editor, and enabled(t -> false) makes each one display-only on this page.
		emfRealDistributionEditor().container(shotcreteMachineTypeObservable)
				.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE).label(
						UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE).tooltip(
								UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE).enabled(
										t -> false)
				.create();

		emfRealDistributionEditor().container(shotcreteMachineTypeObservable)
				.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SETUP_TIME).label(
						UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME).tooltip(
								UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__SETUP_TIME).enabled(
										t -> false)
				.create();

		emfRealDistributionEditor()
				.container(shotcreteMachineTypeObservable)
						.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
						.label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
						.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
						.enabled(t -> false)
				.create();

		// Rebound rate uses the doublePercentage strategy while speed below uses doublePositive.
		// The validation is configured even though both editors are disabled.
		emfDoubleEditor()
				.container(shotcreteMachineTypeObservable)
						.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
						.label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
						.validationStrategy(ValidationStrategies.doublePercentage())
						.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
						.enabled(t -> false)
				.create();

		emfDoubleEditor()
				.container(shotcreteMachineTypeObservable)
						.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SPEED)
						.label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED)
						.validationStrategy(ValidationStrategies.doublePositive())
						.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__SPEED)
						.enabled(t -> false)
				.create();
	}

}
