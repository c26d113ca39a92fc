/*
 * Copy-one-unit modification for roof bolters in underground scenarios. It gives the inherited
 * copy logic a localized name that includes the unit identifier, the class word "roof bolter" and
 * the scenario's roof bolter list.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnit;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class CopyRoofBolter extends CopyEquipmentUnit<RoofBolter> {

	public CopyRoofBolter(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_COPY_ROOFBOLTER.formatted(equipmentUnitIdentifier);
	}

	public String equipmentClassName() {
		return "roof bolter";
	}

	/**
	 * Gives the live roof bolter list of an underground scenario. Any other scenario gets an
	 * immutable empty EList, so callers never receive null.
	 */
	public EList<RoofBolter> equipmentUnitsList(Scenario scenario) {
		return scenario instanceof UndergroundScenario us ? us.getRoofBolters() : ECollections.emptyEList();
	}

}
