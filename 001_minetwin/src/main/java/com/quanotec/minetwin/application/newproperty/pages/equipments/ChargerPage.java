/*
 * Builds the general tab for a Charger. A combobox picks the charger's type from the shared list
 * in DataBindings, and a value must always be chosen. Below a separator, four editors show fields
 * of whichever type is currently selected. They bind through a detail observable that follows the
 * charger's type reference, so choosing another type rebinds them to that type's values. Their
 * enabled lambdas return false for any input, so this page shows type data but offers no way to
 * edit it.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class ChargerPage extends EmfPage<Charger> {
 
	/**
	 * Detail observable over the charger-type feature of the object held by the inherited page
	 * observable. Field initializers run after the superclass constructor, so that inherited
	 * observable must already be set when this field is built.
	 */
	private IObservableValue<ChargerType> chargerTypeObservable = EMFProperties
			.value(DatamodelPackage.Literals.CHARGER__CHARGER_TYPE)
			.observeDetail(observable);

	/**
	 * Assigned by page-service injection rather than by this class; createContentsInternal reads
	 * its chargerTypes list, so it must be set before contents are created.
	 */
	@PageServiceInject
	private DataBindings dataBindings;
	
	public ChargerPage() {
		super(Charger.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Charger> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_CHARGER);
	}

	@Override
	protected void createContentsInternal() {
	    // Entries come from the injected charger types and are shown by their identifier. The
	    // canBeNull supplier returns false, so this editor does not offer an empty type.
	    emfComboboxEditor(ChargerType.class)
    	   .feature(DatamodelPackage.Literals.CHARGER__CHARGER_TYPE)
    	   .label(MineTwinMessages.messages().CHARGER__CHARGER_TYPE)
    	   .elements(dataBindings.chargerTypes)
    	   .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
    	   .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER__CHARGER_TYPE)
    	   .addButton(Buttons.showProperty())
    	   .canBeNull(() -> false)
    	   .create();
		
		separator();
		
		// Here the container is the selected type, not the charger, so speed is read from whatever
		// type the combobox currently points at.
		emfDoubleEditor()
    		.container(chargerTypeObservable)
    		.feature(DatamodelPackage.Literals.CHARGER_TYPE__SPEED)
    		.label(MineTwinMessages.messages().CHARGER_TYPE__SPEED)
    		.validationStrategy(ValidationStrategies.doublePositiveWithZero())
    		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__SPEED)
    		.enabled(type -> false) 		
    		.create();

		emfEnumEditor(ChargingDurationSetupMode.class)
			.container(chargerTypeObservable)
			.feature(DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE)
			.label(MineTwinMessages.messages().CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE)
			.elements(ChargingDurationSetupMode.values())
			.format((t, sm) -> {
				switch (sm) {
				case PER_WELL:
					return MineTwinMessages.messages().CHARGING_DURATION_SETUP_MODE__PER_WELL;
				case PER_WELL_DEPTH:
					return MineTwinMessages.messages().CHARGING_DURATION_SETUP_MODE__PER_WELL_DEPTH;
				// Any constant other than PER_WELL and PER_WELL_DEPTH formats as an empty string,
				// so such a value appears as a blank entry.
				default:
					return "";
				}
			})
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE)
			.enabled(type -> false) 		
			.create();

		// Setup and well-charging durations are distributions of the selected type, shown
		// read-only like the fields above.
		emfRealDistributionEditor()
			.container(chargerTypeObservable)
			.feature(DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION)
			.label(MineTwinMessages.messages().CHARGER_TYPE__SETUP_DURATION)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__SETUP_DURATION)
			.enabled(type -> false) 		
			.create();
		
		emfRealDistributionEditor()
			.container(chargerTypeObservable)
			.feature(DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION)
			.label(MineTwinMessages.messages().CHARGER_TYPE__WELL_CHARGING_DURATION)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__WELL_CHARGING_DURATION)
			.enabled(type -> false) 		
			.create();		
	}

}
