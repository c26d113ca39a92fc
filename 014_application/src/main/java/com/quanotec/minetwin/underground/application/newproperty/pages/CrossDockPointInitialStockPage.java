/*
 * Builds the initial-stock tab of a CrossDockPoint's property editor. It shows a heading, then
 * three numeric editors bound to the point's volume, initial quantity and initial stock density,
 * and a second heading. Below that comes the material mix content that MaterialMixPage supplies.
 * Sections appear in the order createContentsInternal calls them, so the inherited content always
 * ends up last.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.MaterialMixPage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class CrossDockPointInitialStockPage extends MaterialMixPage<CrossDockPoint>{

	public CrossDockPointInitialStockPage() {
		super(CrossDockPoint.class);
	}

	@Override
	protected void configureInternal(IPageConfiguration<CrossDockPoint> config) {
		// The priority lambda ignores the object and returns 1.0, so every cross dock point gets
		// the same tab position.
		config
			.tabPriority(object -> 1.0);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_INITIAL_STOCK;
	}

	@Override
	protected void createContentsInternal() {
		
		custom()
			.addLabel(
					LabelProperties.label()
						.text(UndergroundMessages.messages().LABEL_INITIAL_STOCK_CROSS_DOCK_POINT)
			)
			.createSection();
		
		// Volume uses doublePositive, while the two editors below use doublePositiveWithZero, so a
		// zero volume is treated differently from a zero quantity or density.
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME)
			.label(UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CROSS_DOCK_POINT__VOLUME)
			.addButton(new VariationStudyButton())
			.create();
		
		// Each of the three numeric editors adds a VariationStudyButton, so all three fields can
		// be used in a variation study.
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__INITIAL_QUANTITY)
			.label(UndergroundMessages.messages().CROSS_DOCK_POINT__INITIAL_QUANTITY)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CROSS_DOCK_POINT__INITIAL_QUANTITY)
			.addButton(new VariationStudyButton())
			.create();
		
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__INITIAL_STOCK_DENSITY)
			.label(UndergroundMessages.messages().CROSS_DOCK_POINT__INITIAL_STOCK_DENSITY)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CROSS_DOCK_POINT__INITIAL_STOCK_DENSITY)
			.addButton(new VariationStudyButton())
			.create();
		
		separator();		
		
		// This heading belongs to the inherited content added next, not to the editors above, and
		// the separator keeps the two groups apart.
		custom()
			.addLabel(
					LabelProperties.label()
						.text(UndergroundMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS)
			)
			.createSection();
		
		// Called last so the superclass's material records render under the containment-records
		// heading rather than above the stock fields.
		super.createContentsInternal();
	}

}
