/*
 * Shows the shared speed calculation rule page for every hauler type except shuttle cars, whose
 * speeds are edited on UndergroundShuttleTypeSpeedPage.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.SpeedCalculationRulePage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;

public class UndergroundSpeedCalculationRulePage extends SpeedCalculationRulePage {

	@Override
	protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
		super.configureInternal(pageConfiguration);
		// Runs after the base configuration, and hides the page whenever the hauler type is a
		// ShuttleCarType.
		pageConfiguration.visible(ht -> !(ht instanceof ShuttleCarType));
	}

}
