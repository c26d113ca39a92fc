package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.pages.OutboundRulesPage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;

/**
 * Outbound rules tab of a dump area: whether trucks loading out of it may go only to its allowed
 * destinations, then the base outbound rules.
 */
public class DumpAreaOutboundRulesPage extends OutboundRulesPage<DumpArea> {

	public DumpAreaOutboundRulesPage() {
		super(DumpArea.class);
	}

	@Override
	protected void createContentsInternal() {
		custom()
			.addLabel(LabelProperties.label().text(MineTwinMessages.messages().LABEL_OUTBOUND_RULES))
			.createSection();

		emfBooleanEditor()
			.feature(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__USE_ONLY_ALLOWED_DESTINATIONS)
			.label(MineTwinMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
			.tooltip(MineTwinMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
			.create();

		separator();

		super.createContentsInternal();
	}

}
