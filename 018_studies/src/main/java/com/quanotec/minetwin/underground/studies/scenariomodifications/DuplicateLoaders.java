/*
 * Duplicates the loaders of an underground scenario on top of the generic equipment duplication.
 * It supplies the localized name, the word "loader" and the scenario's loader list.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateEquipmentUnits;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class DuplicateLoaders extends DuplicateEquipmentUnits<Loader> {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_LOADERS;
	}

	public String equipmentClassName() {
		return "loader";
	}

	/**
	 * For an underground scenario this returns its own loader list, not a copy. Any other scenario
	 * type gets an immutable empty EList, never null.
	 */
	public EList<Loader> equipmentUnitsList(Scenario scenario) {
		return scenario instanceof UndergroundScenario us ? us.getLoaders() : ECollections.emptyEList(); 
	}

}
