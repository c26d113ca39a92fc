/*
 * Defines the general-tab property page for a Storage, with numeric editors for volume and
 * input-conveyor blockage threshold and a combo for the mined-ore recognition rule. The volume and
 * threshold editors carry variation-study buttons. Separators set the rule combo apart from the
 * numeric fields, and the configuration gives every storage the same object type name.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class StoragePage extends EmfPage<Storage> {

	public StoragePage() {
		super(Storage.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Storage> pageConfiguration) {
		// The type name is a constant message and does not depend on the individual storage.
		pageConfiguration.objectTypeName(e -> MineTwinMessages.messages().OBJECT_STORAGE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createContentsInternal() {
		// Volume must be strictly positive; zero is rejected, unlike the zero-allowed fields on
		// the other pages.
		emfDoubleEditor().feature(DatamodelPackage.Literals.STORAGE__VOLUME)
				.label(MineTwinMessages.messages().MOBILE_FEEDER_VOLUME)
				.validationStrategy(ValidationStrategies.doublePositive())
				.addButton(new VariationStudyButton<>())
				.create();

		// The threshold is checked by the percentage validation strategy instead of a plain
		// positive check.
		emfDoubleEditor().feature(DatamodelPackage.Literals.CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD)
				.label(MineTwinMessages.messages().CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD)
				.validationStrategy(ValidationStrategies.doublePercentage())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD)
				.addButton(new VariationStudyButton<>())
				.create();
		
		// Opens a block that holds only the recognition rule combo.
		separator();
		
		// Offers every MinedOreRecognitionRule value, each labelled through
		// Utils.getMiningTypeDescription; unlike the numeric fields, it has no variation-study
		// button.
		emfEnumEditor(MinedOreRecognitionRule.class)
				.feature(DatamodelPackage.Literals.ORE_FLOW_DESTINATION__MINED_ORE_RECOGNITION_RULE)
				.label(MineTwinMessages.messages().MINED_ORE_RECOGNITION_RULE)
				.elements(MinedOreRecognitionRule.values())
				.format((o, r) -> Utils.getMiningTypeDescription(r))
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINED_ORE_RECOGNITION_RULE)
				.create();
		
		// Closes the rule block so that any content added below stays visually apart.
		separator();
	}

}
