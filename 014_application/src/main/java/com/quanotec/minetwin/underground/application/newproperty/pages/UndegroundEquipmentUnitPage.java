/*
 * Hides the base node, policy and availability sections of the equipment unit page for skip
 * hoists. The visibility of every other unit is left to the parent page's rules.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentUnitPage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;

public class UndegroundEquipmentUnitPage extends EquipmentUnitPage {

	@Override
	protected boolean visibleBaseNodeSection(EquipmentUnit equipmentUnit) {
		// A skip hoist never shows this section, whatever the parent would decide.
		if (equipmentUnit instanceof SkipHoist) {
			return false;
		}
		return super.visibleBaseNodeSection(equipmentUnit);
	}
	
	@Override
	protected boolean visiblePolicySection(EquipmentUnit equipmentUnit) {
		if (equipmentUnit instanceof SkipHoist) {
			return false;
		}
		return super.visiblePolicySection(equipmentUnit);
	}
	
	@Override
	protected boolean visibleAvailabilitySection(EquipmentUnit equipmentUnit) {
		if (equipmentUnit instanceof SkipHoist) {
			return false;
		}
		return super.visibleAvailabilitySection(equipmentUnit);
	}

}
