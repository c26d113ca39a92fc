/*
 * Outbound rules tab for ore passes. It opens with a labelled section holding the maximum outbound
 * rate, which must be strictly positive, and a flag that limits transport to allowed destinations.
 * The inherited outbound rules follow through super.createContentsInternal(). Tab priority 3 ranks
 * it after the ore pass initial stock and inbound pages.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.OutboundRulesPage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class OrePassOutboundRulesPage extends OutboundRulesPage<OrePass> {

	public OrePassOutboundRulesPage() {
		super(OrePass.class);
	}

	@Override
	protected void configureInternal(IPageConfiguration<OrePass> pageConfiguration) {
		// The priority is a constant 3, so this page follows the priority 1 and 2 ore pass pages.
		pageConfiguration.tabPriority(arc -> 3d);
	}
	
	@Override
	protected void createContentsInternal() {
		custom()
			.addLabel(LabelProperties.label().text(MineTwinMessages.messages().LABEL_OUTBOUND_RULES))
			.createSection();
		// Strict positive validation means a rate of 0 is refused, unlike the zero-allowing fields
		// on the initial stock page.
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__MAX_OUTBOUND_RATE)
			.label(UndergroundMessages.messages().ORE_PASS__MAX_OUTBOUND_RATE)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__MAX_OUTBOUND_RATE)
			.addButton(new VariationStudyButton())
			.create();
		// The flag is the generic transportation source feature, and it uses the same message for
		// both label and tooltip.
		emfBooleanEditor().feature(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__USE_ONLY_ALLOWED_DESTINATIONS)
			.label(UndergroundMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS )
			.tooltip(UndergroundMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
			.create();
		separator();
		// The base outbound rules are appended after the separator.
		super.createContentsInternal();
	}
}
