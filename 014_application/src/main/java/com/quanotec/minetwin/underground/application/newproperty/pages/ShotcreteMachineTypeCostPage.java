/*
 * Adds a cost tab to ShotcreteMachineType pages. The tab holds one double editor for the installed
 * cubic-meter cost, with a VariationStudyButton and a label and tooltip that include the currency.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ShotcreteMachineTypeCostPage extends EmfPage<ShotcreteMachineType> {

	public ShotcreteMachineTypeCostPage() {
		super(ShotcreteMachineType.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_COST;
	}

	@Override
	protected void configureInternal(IPageConfiguration<ShotcreteMachineType> pageConfiguration) {
		// Only the tab priority is configured, fixed at 20.0 for every object. Unlike the general
		// pages, this page sets no object type name.
		pageConfiguration.tabPriority(obj -> 20.0);
	}

	@Override
	protected void createContentsInternal() {

		// String.format inserts the localized CURRENCY text into both the label and the tooltip;
		// if a message has no format specifier, the extra argument is silently ignored. The
		// WithZero variant of the positive strategy is used here, where the speed fields use
		// doublePositive.
		emfDoubleEditor()
				.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST)
				.label(String.format(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST,
						MineTwinMessages.messages().CURRENCY))
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(String.format(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST,
						MineTwinMessages.messages().CURRENCY))
				.addButton(new VariationStudyButton())
				.create();
	}
}
