/*
 * Fills in the two strings the generic mining-front plan record page asks for, giving the block
 * wording for the record name and the mining front name.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.MiningFrontPlanRecordPage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class BlockPlanRecordPage extends MiningFrontPlanRecordPage {

	@Override
	protected String getMiningFrontPlanRecordStr() {
		// The key name has a double underscore and is used as it stands.
		return OpenPitMessages.messages().OBJECT__BLOCK_PLAN_RECORD;
	}

	@Override
	protected String getMiningFrontLiteral() {
		return OpenPitMessages.messages().OBJECT_BLOCK;
	}

}
