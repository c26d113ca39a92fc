/*
 * Underground variant of the generic copy-one-unit modification for loaders. It supplies the
 * localized name, which includes the unit identifier, the equipment class word and the loader list
 * of an underground scenario.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnit;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class CopyLoader extends CopyEquipmentUnit<Loader> {

	public CopyLoader(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		// Fills the unit identifier into the localized template through String.formatted.
		return UndergroundMessages.messages().MODIFICATION_COPY_LOADER.formatted(equipmentUnitIdentifier);
	}

	public String equipmentClassName() {
		return "loader";
	}

	/**
	 * Returns the scenario's own loader list, not a copy. Any other scenario type gets an
	 * immutable empty EList instead of null.
	 */
	public EList<Loader> equipmentUnitsList(Scenario scenario) {
		return scenario instanceof UndergroundScenario us ? us.getLoaders() : ECollections.emptyEList();
	}
	 
}
