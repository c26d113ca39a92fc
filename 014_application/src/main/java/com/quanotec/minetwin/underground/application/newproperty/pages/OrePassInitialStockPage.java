/*
 * Initial-stock tab for ore passes, built on the material mix page. The first section shows the
 * capacity read-only, followed by the initial quantity and density, which both allow zero. A
 * heading for the material containment records comes next, and super.createContentsInternal() then
 * adds the inherited mix content beneath it. Calling super last is what puts those records under
 * the heading. Tab priority 1 ranks this page ahead of the ore pass inbound (2) and outbound (3)
 * pages.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.MaterialMixPage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class OrePassInitialStockPage extends MaterialMixPage<OrePass> {
	
	public OrePassInitialStockPage() {
		super(OrePass.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_INITIAL_STOCK;
	}

	@Override
	protected void configureInternal(IPageConfiguration<OrePass> pageConfiguration) {
		// The priority is a constant 1 whatever ore pass is shown.
		pageConfiguration.tabPriority(arc -> 1d);
	}
	
	@Override
	protected void createContentsInternal() {
		custom()
			.addLabel(LabelProperties.label().text(UndergroundMessages.messages().LABEL_INITIAL_STOCK_ORE_PASS))
			.createSection();
		// Capacity has strict positive validation, but enabled returns false for every ore pass,
		// so this page only displays the volume.
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__VOLUME)
			.label(UndergroundMessages.messages().ORE_PASS_CAPACITY)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS_CAPACITY)
			.addButton(new VariationStudyButton())
			.enabled(orePass -> false)
			.create();
		// Initial quantity and density accept 0, so an ore pass can start empty.
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__INITIAL_QUANTITY)
			.label(UndergroundMessages.messages().DUMP_AREA__INITIAL_QUANTITY)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__INITIAL_QUANTITY)
			.addButton(new VariationStudyButton())
			.create();
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__INITIAL_STOCK_DENSITY)
			.label(UndergroundMessages.messages().DUMP_AREA__INITIAL_STOCK_DENSITY)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__INITIAL_STOCK_DENSITY)
			.addButton(new VariationStudyButton())
			.create();
		separator();
		// The heading is created before the super call so that it introduces the inherited
		// material mix editors.
		custom()
			.addLabel(LabelProperties.label().text(UndergroundMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS))
			.createSection();
		super.createContentsInternal();
	}
}
