/*
 * Builds the general-tab property editor for a Truck, showing the truck's own fields together with
 * a read-only view of its assigned truck type. The truck's fill factor and initial energy level
 * are editable distributions. A combobox picks the TruckType from the injected data bindings. A
 * detail observable follows the selected type, and every editor after the separator reads its
 * value through that observable with editing switched off. Choosing a different type in the
 * combobox therefore swaps the displayed capacity, volume, durations, weight and speeds.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfComboboxSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class TruckPage extends EmfPage<Truck> {

	/**
	 * Follows the TRUCK__TRUCK_TYPE value of whichever truck the inherited observable holds. As a
	 * field initializer it runs after the super constructor returns, so it uses the observable as
	 * set up there.
	 */
	private IObservableValue<TruckType> truckTypeObservable = EMFProperties.value(DatamodelPackage.Literals.TRUCK__TRUCK_TYPE).observeDetail(observable);
	
	/**
	 * Injected by the page framework. createContentsInternal reads its truckTypes list, so
	 * injection must finish before the contents are built.
	 */
	@PageServiceInject
	private DataBindings dataBindings;

	@PageServiceInject
    private PagesUtil pagesUtil;

	public TruckPage() {
		super(Truck.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<Truck> pageConfiguration) {
		pageConfiguration.objectTypeName(t -> MineTwinMessages.messages().OBJECT_TRUCK);
	}
	
	@Override
	protected void createContentsInternal() {
		// Fill factor and initial energy level are transporter features, edited as real
		// distributions whose values must pass percentage validation.
		emfRealDistributionEditor().feature(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR)
				.label(MineTwinMessages.messages().FILL_FACTOR)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FILL_FACTOR)
				.addButton(new VariationStudyButton<>())
				.validationStrategy(ValidationStrategies.realDistributionPercentage())
				.create();
		emfRealDistributionEditor().feature(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL)
				.label(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_INITIAL_ENERGY_LEVEL)
				.validationStrategy(ValidationStrategies.realDistributionPercentage())
				.addButton(new VariationStudyButton<>())
				.create();
		// Lists the available truck types by their identifier. canBeNull always returns false, so
		// the truck cannot be left without a type.
		emfComboboxEditor(TruckType.class).feature(DatamodelPackage.Literals.TRUCK__TRUCK_TYPE)
				.label(MineTwinMessages.messages().TRUCK__TRUCK_TYPE)
				.elements(dataBindings.truckTypes)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRUCK__TRUCK_TYPE)
				.addButton(Buttons.showProperty())
				.addButton(new VariationStudyButton<>())
				.canBeNull(() -> false)
				.create();
		// Divides the truck's own fields from the type-derived fields below.
		separator();
		// container binds this editor to the selected TruckType instead of the truck. enabled
		// always returns false, so these values are display-only here and can only be changed on
		// the type itself.
		emfDoubleEditor()
				.container(truckTypeObservable)
				.feature(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
				.label(MineTwinMessages.messages().TRUCK_TYPE__CAPACITY)
                .validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRUCK_TYPE__CAPACITY)
				.enabled(type -> false)
				.create();
		emfDoubleEditor()
                .container(truckTypeObservable)
                .feature(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
                .label(MineTwinMessages.messages().TRUCK_TYPE__VOLUME)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRUCK_TYPE__VOLUME)
                .enabled(type -> false)
                .create();
        // The duration fields are distributions and set no validation strategy, unlike the double
        // fields around them.
        emfRealDistributionEditor()
        		.container(truckTypeObservable)
        		.feature(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION)
                .label(MineTwinMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRUCK_TYPE__DUMPING_DURATION)
                .enabled(type -> false)
                .create();
        emfRealDistributionEditor()
				.container(truckTypeObservable)
				.feature(DatamodelPackage.Literals.TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION)
				.label(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION)
				.tooltip(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION)
				.enabled(type -> false)
				.create();
        emfRealDistributionEditor()
				.container(truckTypeObservable)
				.feature(DatamodelPackage.Literals.TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION)
				.label(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION)
				.tooltip(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION)
				.enabled(type -> false)
				.create();
        // Weight and speed use HAULER_TYPE feature literals but are still read from the same
        // truck-type container. Empty weight accepts zero, while both maximum speeds must be
        // positive.
        emfDoubleEditor()
        		.container(truckTypeObservable)
        		.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
                .label(MineTwinMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT)
                .enabled(type -> false)
                .create();
        emfDoubleEditor()
				.container(truckTypeObservable)
				.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
				.label(MineTwinMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().HAULER_TYPE__MAX_EMPTY_SPEED__TOOLTIP)
				.enabled(type -> false)
				.create();
        emfDoubleEditor()
				.container(truckTypeObservable)
				.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.label(MineTwinMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().HAULER_TYPE__MAX_LOADED_SPEED__TOOLTIP)
				.enabled(type -> false)
				.create();
	}
}
