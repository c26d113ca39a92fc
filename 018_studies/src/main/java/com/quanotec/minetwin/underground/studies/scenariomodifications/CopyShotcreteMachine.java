/*
 * Copy-one-unit modification for shotcrete machines in underground scenarios. It plugs three
 * type-specific pieces into the generic copy base: a localized name formatted with the unit
 * identifier, the class word "shotcrete machine" and access to the scenario's machine list.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnit;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class CopyShotcreteMachine extends CopyEquipmentUnit<ShotcreteMachine> {

	public CopyShotcreteMachine(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_COPY_SHOTCRETE_MACHINE.formatted(equipmentUnitIdentifier);
	}

	public String equipmentClassName() {
		return "shotcrete machine";
	}

	/**
	 * An underground scenario gives its live shotcrete machine list. Any other scenario yields an
	 * immutable empty EList instead of null.
	 */
	public EList<ShotcreteMachine> equipmentUnitsList(Scenario scenario) {
		return scenario instanceof UndergroundScenario us ? us.getShotcreteMachines() : ECollections.emptyEList();
	}

}
