/*
 * Copy-one-unit modification for scalers, built on the shared copy-equipment base. It contributes
 * only what differs per equipment type: the localized name with the unit identifier, the word
 * "scaler" and how to reach the scaler list.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnit;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class CopyScaler extends CopyEquipmentUnit<Scaler> {

	public CopyScaler(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_COPY_SCALER.formatted(equipmentUnitIdentifier);
	}

	public String equipmentClassName() {
		return "scaler";
	}

	/**
	 * For an underground scenario this is the scenario's own scaler list. Any other type gets an
	 * immutable empty EList, so there is never a null result.
	 */
	public EList<Scaler> equipmentUnitsList(Scenario scenario) {
		return scenario instanceof UndergroundScenario us ? us.getScalers() : ECollections.emptyEList();
	}

}
