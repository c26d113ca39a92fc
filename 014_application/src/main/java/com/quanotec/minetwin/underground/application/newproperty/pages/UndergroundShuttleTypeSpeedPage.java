/*
 * Reuses the shared hauler-type speed page for shuttle cars. It shows the page only for
 * ShuttleCarType and supplies shuttle-specific labels for speed by angle, maximum empty speed and
 * maximum loaded speed.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeSpeedPage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class UndergroundShuttleTypeSpeedPage extends HaulerTypeSpeedPage {

	protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
		// Any hauler type that is not a ShuttleCarType, including null, hides the page.
		pageConfiguration.visible(ht -> ht instanceof ShuttleCarType);
	}

	protected String getSpeedLiteral() {
		return UndergroundMessages.messages().SHUTTLE_CAR__SPEED_BY_ANGLE;
	}

	protected String getMaxEmptySpeedLiteral() {
		return UndergroundMessages.messages().COLUMN_SHUTTLE_CAR_MAX_EMPTY_SPEED;
	}

	protected String getMaxLoadedSpeedLiteral() {
		return UndergroundMessages.messages().COLUMN_SHUTTLE_CAR_MAX_LOADED_SPEED;
	}
}
