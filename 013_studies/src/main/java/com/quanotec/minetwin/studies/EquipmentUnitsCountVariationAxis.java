/*
 * Numeric variation axis over an equipment unit count; it holds its scope and turns each axis
 * value into a modification through the subclass hook createModificationSettingUnitsCount.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationAxis;
import com.quanotec.studies.core.NumericVariationScope;

public abstract class EquipmentUnitsCountVariationAxis implements NumericVariationAxis {
	
	private NumericVariationScope scope;
	
	protected EquipmentUnitsCountVariationAxis(NumericVariationScope scope) {
		this.scope = scope;
	}
	
	@Override
	public NumericVariationScope scope() {
		return scope;
	}

	public abstract Modification createModificationSettingUnitsCount(int unitsCount);

	@Override
	public Modification createModification(Double number) {
		// Unboxes, then casts, truncating toward zero, e.g. 3.9 becomes 3; a null number throws
		// NullPointerException on unboxing.
		return createModificationSettingUnitsCount((int) (double)number);
	}

}
