/*
 * Builds the outbound-rules tab for a CrossDockPoint with a fixed tab priority of 3.0. The tab
 * holds a heading, a checkbox for the only-allowed-destinations flag and a separator, followed by
 * the rule content that OutboundRulesPage creates.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.builders.EmfBooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.pages.OutboundRulesPage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class CrossDockPointOutboundRulesPage extends OutboundRulesPage<CrossDockPoint>{

	public CrossDockPointOutboundRulesPage() {
		super(CrossDockPoint.class);
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<CrossDockPoint> config) {
		config
			.tabPriority(object -> 3.0);
	}
	
	@Override
	protected void createContentsInternal() {
		
		custom()
			.addLabel(
					LabelProperties.label()
						.text(MineTwinMessages.messages().LABEL_OUTBOUND_RULES)
			)
			.createSection();
		
		// The feature comes from DatamodelPackage's TRANSPORTATION_SOURCE, not from
		// UndergroundPackage, so the checkbox binds to an attribute defined on the transportation
		// source type. The same message is used for both the label and the tooltip.
		emfBooleanEditor()
			.feature(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__USE_ONLY_ALLOWED_DESTINATIONS)
			.label(UndergroundMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
			.tooltip(UndergroundMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
			.create();
		
		separator();
		
		// Runs after the local controls so the inherited rule editors appear below the separator.
		super.createContentsInternal();
	}

}
