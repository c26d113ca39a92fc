/*
 * Plugs roof bolters into the generic equipment duplication of DuplicateEquipmentUnits by
 * supplying a localized display name, a lowercase class label and the list of units to copy.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateEquipmentUnits;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class DuplicateRoofBolters extends DuplicateEquipmentUnits<RoofBolter> {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_ROOFBOLTERS;
	}

	@Override
	public String equipmentClassName() {
		return "roof bolter";
	}

	@Override
	public EList<RoofBolter> equipmentUnitsList(Scenario scenario) {
		// A scenario of any other kind yields an empty EMF list rather than a failed cast or a
		// null.
		return scenario instanceof UndergroundScenario ? ((UndergroundScenario) scenario).getRoofBolters()
				: ECollections.emptyEList();
	}

}
