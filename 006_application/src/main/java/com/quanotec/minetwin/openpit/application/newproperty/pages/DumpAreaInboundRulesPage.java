/*
 * Inbound-rules page for dump areas that puts dump-area limits above the generic inbound rules of
 * the superclass. It opens with the inbound rules heading and the maximum relative stock at which
 * trucks are still accepted. A labelled group for the allowed grade range follows, with minimum
 * and maximum quality. All three values are validated as percentages.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.InboundRulesPage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class DumpAreaInboundRulesPage extends InboundRulesPage<DumpArea> {

	public DumpAreaInboundRulesPage() {
		super(DumpArea.class);
	}

	@Override
	protected void configureInternal(IPageConfiguration<DumpArea> pageConfiguration) {
		// Fixed tab priority of 2.0, whatever the argument.
		pageConfiguration.tabPriority(t -> 2.0);
	}

	@Override
	protected void createContentsInternal() {
		// Heading for the dump-area fields that come before the inherited rules.
		custom()
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().LABEL_INBOUND_RULES))
                .createSection();
		emfDoubleEditor().feature(OpenpitPackage.Literals.DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS)
				.label(OpenPitMessages.messages().DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS)
				.validationStrategy(ValidationStrategies.doublePercentage()).tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS)
				.addButton(new VariationStudyButton())
				.create();
		separator();
		custom()
				.addLabel(LabelProperties.label().text(OpenPitMessages.messages().LABEL_INBOUND_RULES_DUMP_AREA_ALLOWED_GRADE))
				.createSection();
		// Each quality bound is validated on its own as a percentage.
		emfDoubleEditor().feature(OpenpitPackage.Literals.DUMP_AREA__MIN_QUALITY)
				.label(OpenPitMessages.messages().DUMP_AREA__MIN_QUALITY)
				.validationStrategy(ValidationStrategies.doublePercentage()).tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__MIN_QUALITY)
				.addButton(new VariationStudyButton())
				.create();
		emfDoubleEditor().feature(OpenpitPackage.Literals.DUMP_AREA__MAX_QUALITY)
				.label(OpenPitMessages.messages().DUMP_AREA__MAX_QUALITY)
				.validationStrategy(ValidationStrategies.doublePercentage()).tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__MAX_QUALITY)
				.addButton(new VariationStudyButton())
				.create();
		separator();
		// Called last, so the inherited rule editors appear below the dump-area fields and
		// separator.
		super.createContentsInternal();
	}
}
