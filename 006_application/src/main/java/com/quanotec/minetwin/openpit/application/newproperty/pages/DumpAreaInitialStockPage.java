/*
 * Builds the initial stock tab of the dump area editor, bound to DumpArea through the class given
 * to the superclass. Its own part is a heading, two double editors for initial quantity and
 * density, each with a variation study button, and a separator; the material mix editors come from
 * MaterialMixPage under a second heading. The tab title and that second heading use the same text.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.MaterialMixPage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

/**
 * Initial stock tab of a dump area: its initial quantity and density come first, then the material
 * mix of the stock from the superclass under its own heading.
 */
public class DumpAreaInitialStockPage extends MaterialMixPage<DumpArea> {

	public DumpAreaInitialStockPage() {
		super(DumpArea.class);
	}

	@Override
	protected String getTab() {
		// The tab is titled with the same text as the heading over the material mix section below.
		return MineTwinMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS;
	}

	@Override
	protected void createContentsInternal() {
		custom()
			.addLabel(LabelProperties.label().text(OpenPitMessages.messages().LABEL_INITIAL_STOCK_DUMP_AREA))
			.createSection();

		emfDoubleEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__INITIAL_QUANTITY)
			.label(MineTwinMessages.messages().DUMP_AREA__INITIAL_QUANTITY)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__INITIAL_QUANTITY)
			.addButton(new VariationStudyButton())
			.create();

		emfDoubleEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__INITIAL_STOCK_DENSITY)
			.label(MineTwinMessages.messages().DUMP_AREA__INITIAL_STOCK_DENSITY)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__INITIAL_STOCK_DENSITY)
			.addButton(new VariationStudyButton())
			.create();

		separator();

		custom()
			.addLabel(LabelProperties.label().text(MineTwinMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS))
			.createSection();

		// Called last so the inherited mix editors appear after this page's own fields.
		super.createContentsInternal();
	}

}
