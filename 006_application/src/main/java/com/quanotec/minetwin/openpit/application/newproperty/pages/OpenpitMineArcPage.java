package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.MineArcPage;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.openpit.application.utils.OpenpitArcTypes;

/**
 * Mine arc page of the open-pit product, whose arcs cannot be rail-veyor arcs.
 */
public class OpenpitMineArcPage extends MineArcPage {

	@Override
	protected ArcType[] getVisisbleArcTypes() {
		return OpenpitArcTypes.getVisibleMineArcTypes();
	}
}
