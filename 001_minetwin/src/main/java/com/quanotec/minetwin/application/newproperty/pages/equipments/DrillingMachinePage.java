/*
 * Builds the general tab for a DrillingMachine. A combobox chooses the machine's type from the
 * shared list in DataBindings, and the type cannot be left empty. Below a separator, six editors
 * show fields of the selected type. They bind through a detail observable on the machine's type
 * reference, so switching the type rebinds them to that type's values. Each of these six has an
 * enabled lambda that returns false, so type data is displayed here but cannot be changed.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class DrillingMachinePage extends EmfPage<DrillingMachine> {

	/**
	 * Detail observable over the type feature of the object held by the inherited observable. It
	 * depends on that inherited field being set before this initializer runs, which happens after
	 * the superclass constructor.
	 */
	private IObservableValue<DrillingMachineType> drillingMachineTypeObservable = EMFProperties
			.value(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
			.observeDetail(observable);

	/**
	 * Injected rather than set here; createContentsInternal reads drillingMachineTypes from it for
	 * the combobox entries.
	 */
	@PageServiceInject
	private DataBindings dataBindings;
	
	public DrillingMachinePage() {
		super(DrillingMachine.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<DrillingMachine> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_DRILLING_MACHINE);
	}

	@Override
	protected void createContentsInternal() {
	    // Entries are the injected machine types, shown by identifier. The canBeNull supplier
	    // returns false, so no empty choice is offered.
	    emfComboboxEditor(DrillingMachineType.class)
    	   .feature(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
    	   .label(MineTwinMessages.messages().DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
    	   .elements(dataBindings.drillingMachineTypes)
    	   .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
    	   .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
    	   .addButton(Buttons.showProperty())
			.canBeNull(() -> false)
    	   .create();
		
		separator();
		
		// The drill count is an integer field of the selected type and uses the positive-integer
		// strategy, unlike the double fields below.
		emfIntegerEditor()
    		.container(drillingMachineTypeObservable)
    		.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT)
    		.label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
    		.validationStrategy(ValidationStrategies.integerPositive())
    		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__DRILLS_COUNT)
    		.enabled(type -> false) 		
    		.create();

		// The maximum depth uses the strategy named for positive values including zero.
		emfDoubleEditor()
    		.container(drillingMachineTypeObservable)
    		.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
    		.label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
    		.validationStrategy(ValidationStrategies.doublePositiveWithZero())
    		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
    		.enabled(type -> false) 		
    		.create();
		
		// The maximum performance passes an explicit lower bound of 0.0 to doubleMoreOrEqualValue
		// instead of using a named positive strategy. Its label and tooltip keys omit the TYPE
		// segment that the feature name carries.
		emfDoubleEditor()
    		.container(drillingMachineTypeObservable)
    		.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
    		.label(MineTwinMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
    		.validationStrategy(ValidationStrategies.doubleMoreOrEqualValue(0.0))
    		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
    		.enabled(type -> false) 		
    		.create();
		
		// Speed uses doublePositive, not the with-zero strategy used for depth, so the two fields
		// are checked by different rules.
		emfDoubleEditor()
    		.container(drillingMachineTypeObservable)
    		.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED)
    		.label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SPEED)
    		.validationStrategy(ValidationStrategies.doublePositive())
    		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SPEED)
    		.enabled(type -> false) 		
    		.create();

		// Setup time per drill set and per drilling session are distributions of the selected
		// type. Both are bound through the same container and shown read-only.
		emfRealDistributionEditor()
			.container(drillingMachineTypeObservable)
			.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL_SET)
			.label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
			.enabled(type -> false) 		
			.create();
		
		emfRealDistributionEditor()
			.container(drillingMachineTypeObservable)
			.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
			.label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
			.enabled(type -> false) 		
			.create();		
	}
}
