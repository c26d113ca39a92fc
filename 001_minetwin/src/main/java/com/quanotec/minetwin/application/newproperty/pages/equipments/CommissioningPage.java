/*
 * Builds the commissioning tab for any EquipmentUnit. A heading label comes first, then the
 * commissioning and decommissioning dates, then the commissioning and decommissioning costs. Both
 * date editors accept an empty value and offer a clear button. When a new date is created, they
 * start from the begin date of the current scenario. Every editor on the tab also carries a
 * variation-study button.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class CommissioningPage extends EmfPage<EquipmentUnit> {
	
	/**
	 * Injected by the page framework; only the scenario observable is used here, to seed new
	 * dates.
	 */
	@PageServiceInject
	private DataBindings dataBindings;
	
	public CommissioningPage() {
		super(EquipmentUnit.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_COMMISSIONING;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<EquipmentUnit> pageConfiguration) {
		// The lambda ignores its argument, so every unit gets the same tab priority of 3.0.
		pageConfiguration.tabPriority(c-> 3.0);
	}

	@Override
	protected void createContentsInternal() {
		// The heading uses the tab title with a trailing colon as its text and the bare title as
		// its tooltip.
		custom().addLabel(LabelProperties.label()
				.text(MineTwinMessages.messages().TAB_COMMISSIONING + ":")
				.tooltip(MineTwinMessages.messages().TAB_COMMISSIONING))
				.createSection();
		
		
        // canBeNull returns true, so the date may stay unset, and the clear button can empty it
        // again.
        emfLocalDateTimeEditor()
        	.feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__COMMISSIONING_DATE)
        	.label(MineTwinMessages.messages().COMMISSIONING_DATE)
        	.tooltip(MineTwinMessages.messages().COMMISSIONING_DATE)
        	.canBeNull(() -> true)
        	.newLocalDateTime(() -> dataBindings.scenarioObservable.getValue().getBeginDate())
        	.addButton(Buttons.clear())
        	.addButton(new VariationStudyButton<>())
        	.create();

        emfLocalDateTimeEditor()
        	.feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__DECOMMISSIONING_DATE)
        	.label(MineTwinMessages.messages().DECOMMISSIONING_DATE)
        	.tooltip(MineTwinMessages.messages().DECOMMISSIONING_DATE)
        	.canBeNull(() -> true)
        	.newLocalDateTime(() -> dataBindings.scenarioObservable.getValue().getBeginDate())
        	.addButton(Buttons.clear())
        	.addButton(new VariationStudyButton<>())
        	.create();

        // The CURRENCY text fills the format specifiers of the cost message. The same formatted
        // string serves as both label and tooltip.
        emfDoubleEditor()
				.feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__COMMISSIONING_COST)
				.label(String.format(MineTwinMessages.messages().COMMISSIONING_COST, MineTwinMessages.messages().CURRENCY))
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(String.format(MineTwinMessages.messages().COMMISSIONING_COST, MineTwinMessages.messages().CURRENCY))
				.addButton(new VariationStudyButton<>())
				.create();

		
    	// Same setup as the commissioning cost, bound to the decommissioning-cost feature with the
    	// same zero-or-positive validation.
    	emfDoubleEditor()
			.feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__DECOMMISSIONING_COST)
			.label(String.format(MineTwinMessages.messages().DECOMMISSIONING_COST, MineTwinMessages.messages().CURRENCY))
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(String.format(MineTwinMessages.messages().DECOMMISSIONING_COST, MineTwinMessages.messages().CURRENCY))
			.addButton(new VariationStudyButton<>())
			.create();
	}
}
