/*
 * Builds the general tab of the equipment type editor: one boolean editor bound to the
 * bypassing-enabled feature, followed by a separator, for EquipmentType objects.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfBooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class EquipmentTypePage extends EmfPage<EquipmentType> {

	public EquipmentTypePage() {
		super(EquipmentType.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<EquipmentType> pageConfiguration) {
		// Returns the same priority, 1, for every object; HaulerTypePage returns 3 for its own
		// page.
		pageConfiguration.pagePriority(o -> 1);
	}

	@Override
	protected void createContentsInternal() {
		// The label and the tooltip are fixed message strings, not functions of the edited object.
		emfBooleanEditor().feature(DatamodelPackage.Literals.EQUIPMENT_TYPE__BYPASSING_ENABLED)
		.label(MineTwinMessages.messages().EQUIPMENT_TYPE__BYPASSING_ENABLED)
		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_TYPE__BYPASSING_ENABLED)
		.create();

		separator();
	}

}
