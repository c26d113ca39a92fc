/*
 * Builds the general-tab property page for a roof bolter. A combo box picks its type from the
 * injected roofBolterTypesObservable and does not allow an empty choice. Two disabled editors
 * below show the chosen type's speed and time per bolt through roofBolterTypeObservable, so they
 * change whenever the type changes.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfComboboxSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class RoofBolterPage extends EmfPage<RoofBolter> {
	
	/**
	 * A detail observable of the roof bolter's type; it is the container for the speed and
	 * time-per-bolt editors, so they read the type rather than the bolter.
	 */
	private IObservableValue<RoofBolterType> roofBolterTypeObservable = EMFProperties
		.<RoofBolterType>value(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE).observeDetail(observable);
	@PageServiceInject
	private UndergroundDataBindings dataBindings;

	public RoofBolterPage() {
		super(RoofBolter.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<RoofBolter> pageConfiguration) {
		pageConfiguration
			.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_ROOF_BOLTER);
	}

	@Override
	protected void createContentsInternal() {

		// Lists the available types by identifier; canBeNull returning false keeps the type field
		// from being set empty.
		emfComboboxEditor(RoofBolterType.class)
			.feature(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE)
			.label(UndergroundMessages.messages().ROOF_BOLTER__ROOF_BOLTER_TYPE)
			.elements(dataBindings.roofBolterTypesObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ROOF_BOLTER__ROOF_BOLTER_TYPE)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> false)
		.create();
		separator();

		// Shows the type's speed with a positive-double strategy, but enabled returns false, so it
		// cannot be edited here.
		emfDoubleEditor().container(roofBolterTypeObservable).feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED)
			.label(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ROOF_BOLTER_TYPE__SPEED)
			.enabled(t -> false)
		.create();

		// Shows the type's time-per-bolt distribution, also disabled, so this page never writes to
		// the RoofBolterType.
		emfRealDistributionEditor().container(roofBolterTypeObservable).feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT)
			.label(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ROOF_BOLTER_TYPE__TIME_PER_BOLT)
		.enabled(t -> false)
		.create();
	}

}
