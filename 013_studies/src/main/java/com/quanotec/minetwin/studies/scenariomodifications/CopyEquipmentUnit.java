/*
 * Copies one equipment unit, chosen by identifier, inside a deep copy of a scenario and returns
 * that copy. Subclasses decide which list of the scenario holds the units and what class name
 * appears in texts. modify finds the unit in that list, derives a fresh identifier from all
 * identifiers in the list, and appends the copy to the same list. isApplicable does the same
 * lookup on the input, so it is true exactly when modify would find the unit.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.core.UniqueIdentifiers;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.studies.core.Modification;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Modification which duplicates an equipment unit (e.g. a truck, a drilling
 * machine or a charger) within MineTwin scenario.
 */
public abstract class CopyEquipmentUnit<E extends EquipmentUnit> extends Modification
		implements EquipmentUnitClassModificationOrStudy<E> {
	protected String equipmentUnitIdentifier;

	protected CopyEquipmentUnit(String equipmentUnitIdentifier) {
		this.equipmentUnitIdentifier = equipmentUnitIdentifier;
	}

	@Override
	public String name() {
		return "Duplicate " + equipmentClassName() + " " + equipmentUnitIdentifier;
	}

	@Override
	public String description() {
		return "Add anohter " + equipmentClassName() + " identical to " + equipmentUnitIdentifier + ".";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario mineTwinScenario) {
			Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			EList<E> equipmentUnitsList = equipmentUnitsList(scenarioCopy);
			// Collected before the copy is added, so nextId sees every identifier already in the
			// list; units that share an identifier count once.
			Set<String> allEquipmentUnitsIdentifiers = equipmentUnitsList.stream().map(IdentifiedObject::getIdentifier)
					.collect(Collectors.toSet());
			// If several units share the identifier, only the first in list order is copied; if
			// none matches, IllegalStateException is thrown.
			E equipmentUnit = equipmentUnitsList.stream()
					.filter(u -> u.getIdentifier().equals(equipmentUnitIdentifier))
					.findFirst()
					.orElseThrow(() -> new IllegalStateException(
							equipmentClassName() + " with id " + equipmentUnitIdentifier + " is absent in the scenario"));
			E equipmentUnitCopy = EcoreUtil.copy(equipmentUnit);
			equipmentUnitCopy.setIdentifier(
					UniqueIdentifiers.nextId(allEquipmentUnitsIdentifiers, equipmentUnit.getIdentifier()));
			equipmentUnitsList.add(equipmentUnitCopy);
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario mineTwinScenario) {
			if (equipmentUnitsList(mineTwinScenario).stream()
					.anyMatch(u -> u.getIdentifier().equals(equipmentUnitIdentifier))) {
				return true;
			}
		}
		return false;
	}

	public String equipmentUnitIdentifier() {
		return equipmentUnitIdentifier;
	}
}
