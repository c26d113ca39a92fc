/*
 * Defines the general-tab property page for a Shift, with editors for its index, duration and
 * schedule time series; each editor also carries a variation-study button. The page configuration
 * names the object type and describes each shift by that type label followed by its index.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class ShiftPage extends EmfPage<Shift> {
	
	public ShiftPage() {
		super(Shift.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createContentsInternal() {
		// The index accepts zero or positive integers.
		emfIntegerEditor().feature(DatamodelPackage.Literals.SHIFT__SHIFT_INDEX)
				.label(MineTwinMessages.messages().SHIFT__SHIFT_INDEX)
				.validationStrategy(ValidationStrategies.integerPositiveWithZero())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SHIFT__SHIFT_INDEX)
				.addButton(new VariationStudyButton<>())
				.create();

		// The duration accepts zero or any positive double.
		emfDoubleEditor().feature(DatamodelPackage.Literals.SHIFT__DURATION)
				.label(MineTwinMessages.messages().SHIFT__DURATION)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SHIFT__DURATION)
				.addButton(new VariationStudyButton<>())
				.create();

		emfTimeSeriesEditor()
			.feature(DatamodelPackage.Literals.SHIFT__SCHEDULE)
			.label(MineTwinMessages.messages().SHIFT__SCHEDULE)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SHIFT__TIME_SERIES)
			.addButton(new VariationStudyButton<>())
			.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<Shift> pageConfiguration) {
		pageConfiguration.objectTypeName(i -> MineTwinMessages.messages().OBJECT_SHIFT);
		// For example, a shift with index 2 is described as the OBJECT_SHIFT message, a space, and
		// then 2.
		pageConfiguration.objectDescription(s -> MineTwinMessages.messages().OBJECT_SHIFT + " " + s.getShiftIndex());
		
		// Only the shift index is registered, which is the one feature that objectDescription
		// reads.
		pageConfiguration.features(
				DatamodelPackage.Literals.SHIFT__SHIFT_INDEX
				);
	}

}
