/*
 * Hides the retarding page for shuttle car types and leaves it shown for every other hauler type.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeRetardingPage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;

public class UndergroundHaulerTypeRetardingPage extends HaulerTypeRetardingPage {

	protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
		// The predicate is false only for ShuttleCarType instances. A null hauler type also keeps
		// the page visible, since instanceof is false on null.
		pageConfiguration.visible(ht -> !(ht instanceof ShuttleCarType));
	}

}
