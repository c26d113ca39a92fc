/*
 * Adapts the generic equipment exclusion to underground scenarios by mixing in
 * UndergroundScenarioUtils, while keeping the behaviour of ExcludeEquipmentUnit for the given unit
 * identifier.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.studies.scenariomodifications.ExcludeEquipmentUnit;
import com.quanotec.minetwin.underground.studies.UndergroundScenarioUtils;

public class ExcludeUndergroundEquipmentUnit extends ExcludeEquipmentUnit implements UndergroundScenarioUtils {

	public ExcludeUndergroundEquipmentUnit(String unitIdentifier) {
		super(unitIdentifier);
	}

}
