/*
 * Builds the general-tab property page for a skip hoist. It has three numeric editors (skip
 * capacity, cycle time, loading-and-dumping time) and a selector for the hoist type, followed by a
 * separator. Each editor is bound to its model feature through the generic page base. The three
 * numeric fields accept any double and each carries a variation-study button. The hoist type
 * choice is labelled through the private description helper.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class SkipHoistsPage extends EmfPage<SkipHoist> {

	public SkipHoistsPage() {
		// Passing the model class lets the base page type its observable and editors as SkipHoist.
		super(SkipHoist.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<SkipHoist> pageConfiguration) {
		// Gives the same localized type name for every edited object, whatever its state.
		pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_SKIP_HOIST);
	}

	@Override
	protected void createContentsInternal() {

		// doubleAny applies no range check, so zero and negative capacities or times are accepted
		// here.
		emfDoubleEditor()
		.feature(UndergroundPackage.Literals.SKIP_HOIST__SKIP_CAPACITY)
		.label(UndergroundMessages.messages().SKIP_HOIST__SKIP_CAPACITY)
		.validationStrategy(ValidationStrategies.doubleAny())
		.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SKIP_HOIST__SKIP_CAPACITY)
		.addButton(new VariationStudyButton())
		.create();

		emfDoubleEditor()
		.feature(UndergroundPackage.Literals.SKIP_HOIST__CYCLE_TIME)
		.label(UndergroundMessages.messages().SKIP_HOIST__CYCLE_TIME)
		.validationStrategy(ValidationStrategies.doubleAny())
		.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SKIP_HOIST__CYCLE_TIME)
		.addButton(new VariationStudyButton())
		.create();

		emfDoubleEditor()
		.feature(UndergroundPackage.Literals.SKIP_HOIST__LOADING_AND_DUMPING_TIME)
		.label(UndergroundMessages.messages().SKIP_HOIST__LOADING_AND_DUMPING_TIME)
		.validationStrategy(ValidationStrategies.doubleAny())
		.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SKIP_HOIST__LOADING_AND_DUMPING_TIME)
		.addButton(new VariationStudyButton())
		.create();

		// The selector offers every constant of SkipHoistType, in declaration order.
		emfEnumEditor(SkipHoistType.class)
		.feature(UndergroundPackage.Literals.SKIP_HOIST__SKIP_HOIST_TYPE)
		.label(UndergroundMessages.messages().SKIP_HOIST__SKIP_HOIST_TYPE)
		.elements(SkipHoistType.values())
		.format((value, type) -> getSkipHoistTypeDescription(type))
		.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SKIP_HOIST__SKIP_HOIST_TYPE)
		.create();

		separator();
	}

	/**
	 * Maps a hoist type to its localized label, so TWO_SKIPS shows the two-skips message.
	 */
	private String getSkipHoistTypeDescription(SkipHoistType skipHoistType) {
		// A null selection shows as an empty label instead of failing in the switch.
		if (skipHoistType == null)
			return "";
		switch (skipHoistType) {
			case TWO_SKIPS:
				return UndergroundMessages.messages().SKIP_HOIST_TYPE__TWO_SKIPS;
			case ONE_SKIP:
				return UndergroundMessages.messages().SKIP_HOIST_TYPE__ONE_SKIP;
			// Any constant without its own case, including ones added to the enum later, also
			// shows as an empty label.
			default:
				return "";
		}
	}
}
