/*
 * Ore pass version of the generic inbound rules page. It places ore-pass-specific fields above the
 * inherited rules. The first labelled section holds the acceptance thresholds, and the second
 * holds the allowed grade range, with every field validated as a percentage. Calling
 * super.createContentsInternal() last appends the base page's content below them, so moving that
 * call changes the layout. Tab priority 2 ranks this page between the ore pass initial stock page
 * (1) and outbound rules page (3).
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.InboundRulesPage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.impl.OrePassImpl;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class OrePassInboundRulesPage extends InboundRulesPage<OrePass> {

	public OrePassInboundRulesPage() {
		super(OrePass.class);
	}

	@Override
	protected void configureInternal(IPageConfiguration<OrePass> pageConfiguration) {
		// The priority is a constant 2 for every object, and the lambda parameter is unused.
		pageConfiguration.tabPriority(arc -> 2d);
	}

	@Override
	protected void createContentsInternal() {
		custom()
			.addLabel(LabelProperties.label().text(UndergroundMessages.messages().LABEL_INBOUND_RULES))
			.createSection();
		// The highest relative stock at which transporters are still accepted, entered as a
		// percentage.
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS)
			.label(UndergroundMessages.messages().ORE_PASS__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS)
			.validationStrategy(ValidationStrategies.doublePercentage())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS)
			.visible((Object t) -> t instanceof OrePassImpl)
			.addButton(new VariationStudyButton())
			.create();
		// This feature comes from DatamodelPackage, not UndergroundPackage, so it binds to the
		// blockage threshold attribute the ore pass carries as a conveyor output bunker.
		emfDoubleEditor().feature(DatamodelPackage.Literals.CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD)
			.label(UndergroundMessages.messages().CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD)
			.validationStrategy(ValidationStrategies.doublePercentage())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD)
			.addButton(new VariationStudyButton())
			.create();
		separator();
		custom()
			.addLabel(LabelProperties.label().text(UndergroundMessages.messages().LABEL_INBOUND_RULES_ORE_PASS_ALLOWED_GRADE))
			.createSection();
		// Minimum and maximum quality are each checked as percentages on their own, and this page
		// does not compare them, so a minimum above the maximum is not rejected here.
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__MIN_QUALITY)
			.label(UndergroundMessages.messages().ORE_PASS__MIN_QUALITY)
			.validationStrategy(ValidationStrategies.doublePercentage())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__MIN_QUALITY)
			.addButton(new VariationStudyButton())
			.create();		
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__MAX_QUALITY)
			.label(UndergroundMessages.messages().ORE_PASS__MAX_QUALITY)
			.validationStrategy(ValidationStrategies.doublePercentage())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__MAX_QUALITY)
			.addButton(new VariationStudyButton())
			.create();		
		separator();
		// The inherited inbound rules come last, after the ore-pass sections and the separator.
		super.createContentsInternal();
	}

}
