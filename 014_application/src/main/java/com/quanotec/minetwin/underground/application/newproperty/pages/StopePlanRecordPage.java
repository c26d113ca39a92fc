/*
 * Shows a stope plan record page: it builds the inherited mining-front plan record contents and
 * then appends four text fields about the record's stope. These fields show its remaining tonnes,
 * ore type, advancement type and mine area. Each field takes its text from the plan record through
 * a value extractor. Its handler does nothing and its text is disabled, so it only displays the
 * value, with a refresh button beside it. The remaining overrides supply underground message
 * strings for labels the parent page asks for.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.pages.MiningFrontPlanRecordPage;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

public class StopePlanRecordPage extends MiningFrontPlanRecordPage {
	
	@Override
	protected void createContentsInternal() {
		// The parent contents are created first, so the extra fields come after them.
		super.createContentsInternal();
		createAdditionalProperty();
	}
	
	protected void createAdditionalProperty() {
		stringEditor()
		.valueExtractor(planRecord -> {
			// Stays 0 when the record has no mining front, so the field then shows zero formatted
			// without decimals.
			double tonnesRemaining = 0; 
			if (planRecord.getMiningFront() != null) {
				// The cast requires the record's mining front to be a Stope; the remaining mass
				// comes from the inherited mass change manager.
				tonnesRemaining = massChangeManager.getMass((Stope) planRecord.getMiningFront());
			}

			return Formats.getDefaultFormats().noDecimals(tonnesRemaining);
		})
		.label(UndergroundMessages.messages().STOPE_TONNES_REMAINING)
		.validationStrategy(ValidationStrategies.stringAny())
		.handler((observable, newValue) -> {})
		.textProperties(TextProperties.newInstance().enable(false))
		.addButton(Buttons.refresh())
		.create();
	
		stringEditor()
		.valueExtractor(planRecord -> {
				// Both the front and its ore type must be present; otherwise the field is blank.
				if (planRecord.getMiningFront() != null && planRecord.getMiningFront().getOreType() != null) {
					return planRecord.getMiningFront().getOreType().getIdentifier();
				} else {
					return "";
				}
		})
		.label(UndergroundMessages.messages().OBJECT_ORE_TYPE)
		.validationStrategy(ValidationStrategies.stringAny())
		.handler((observable, newValue) -> {})
		.textProperties(TextProperties.newInstance().enable(false))
		.addButton(Buttons.refresh())
		.create();
		
		stringEditor()
		.valueExtractor(planRecord -> {
				if (planRecord.getMiningFront() == null) {
					return "";
				} else {
					Stope stope = (Stope) planRecord.getMiningFront();
					// Any advancement type that is not an excavation type is shown as cleaning,
					// including a null one, since instanceof is false for null.
					if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
						return UndergroundMessages.messages().EXCAVATION;
					} else {
						return UndergroundMessages.messages().CLEANING;
					}
					
				}
		})
		.label(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
		.validationStrategy(ValidationStrategies.stringAny())
		.handler((observable, newValue) -> {})
		.textProperties(TextProperties.newInstance().enable(false))
		.addButton(Buttons.refresh())
		.create();
		
		stringEditor()
		.valueExtractor(planRecord -> {
				// Walks from front to mine segment to mine area, giving a blank value at the first
				// missing link.
				if (planRecord.getMiningFront() != null && planRecord.getMiningFront().getMineSegment() != null
						&& planRecord.getMiningFront().getMineSegment().getMineArea() != null) {
					return planRecord.getMiningFront().getMineSegment().getMineArea().getIdentifier();
				} else {
					return "";
				}
		})
		.label(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
		.validationStrategy(ValidationStrategies.stringAny())
		.handler((observable, newValue) -> {})
		.textProperties(TextProperties.newInstance().enable(false))
		.addButton(Buttons.refresh())
		.create();

	}

	@Override
	protected String getAdvancmentTypeLiteral(AdvancementType advancementType) {
		return UndergroundUtils.getAdvancmentTypeLiteral(advancementType);
	}
	
	@Override
	protected String getMiningFrontPlanRecordStr() {
		return UndergroundMessages.messages().OBJECT__STOPE_PLAN_RECORD;
	}
	
	@Override
	protected String getMiningFrontLiteral() {
		return UndergroundMessages.messages().OBJECT_STOPE;
	}
	
}
