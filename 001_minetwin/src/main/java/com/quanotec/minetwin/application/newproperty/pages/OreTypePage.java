/*
 * Editor page for an ore type, shown on the general tab, with one enum selector for its mining
 * type that offers every MiningType value.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class OreTypePage extends EmfPage<OreType> {

	public OreTypePage() {
		super(OreType.class);
	}

	@Override
	protected void createContentsInternal() {
		emfEnumEditor(MiningType.class)
				.feature(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE)
				.label(MineTwinMessages.messages().ORE_TYPE__MINING_TYPE)
				.elements(MiningType.values())
				.format((t, e) -> Utils.getMiningTypeDescription(e))
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ORE_TYPE__MINING_TYPE)
				.create();
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<OreType> pageConfiguration) {
		// Every ore type shows the same fixed type name, whatever the instance.
		pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_ORE_TYPE);
	}
	
}
