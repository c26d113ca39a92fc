/*
 * Identifies an equipment cluster by class, type and mine areas, and names it as the pluralized
 * class followed by type and areas, each omitted when blank.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.utils.format.Formats;

public record EquipmentClusterKey(
		String equipmentClassName,
		String equipmentTypeName,
		String mineAreas
) {
	public String name() {
		return 
				Formats.pluralizedEnglishNoun(equipmentClassName())
				+ (equipmentTypeName().isBlank() ? "" : (" of type " + equipmentTypeName()))
				+ (mineAreas().isBlank() ? "" : (" assigned to " + mineAreas()));
	}
}
