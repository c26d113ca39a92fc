/*
 * Changes the mine area assignments of trucks, drilling machines, chargers, loaders and roof
 * bolters in a copy of an underground scenario. equipmentUnits gathers those five lists into one,
 * and both modify and isApplicable work through it, so another kind of equipment only takes part
 * once it is added there. isApplicable returns true only when at least one of these units already
 * has a mine area. The change is labelled a practical constraint on equipment allocation.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoveEquipmentMineAreasAssignments extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_REMOVE_EQUIPMENT_MINE_AREA_ASSIGNMENTS;
	}

	@Override
	public String description() {
		return "Remove assignments of all equipment units to mine areas allowing the built-in scheduler to "
		+ "dynamically allocate them anywhere they are required.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) baseScenario;
			UndergroundScenario scenarioCopy = EcoreUtil.copy(undergroundScenario);
			// Mine areas are read from the copy rather than the base, so the units end up pointing
			// at objects inside the same copied scenario.
			EList<MineArea> allMineAreas = scenarioCopy.getMineAreas();
			for(EquipmentUnit equipmentUnit: equipmentUnits(scenarioCopy)) {
				// With no mine areas defined, each unit's list is emptied; otherwise every mine
				// area of the scenario is added to the unit's list, tying the unit to all areas
				// instead of to a subset.
				if(allMineAreas.isEmpty()) equipmentUnit.getMineAreas().clear();
				else equipmentUnit.getMineAreas().addAll(allMineAreas);
			}
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) scenario;
			// Units with an empty mine area list already count as unassigned, so a scenario in
			// which all five lists hold only such units is rejected.
			if (equipmentUnits(undergroundScenario).stream()
					.anyMatch(equipmentUnit -> !equipmentUnit.getMineAreas().isEmpty())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses Combinatorics.union to join the five lists into one list of EquipmentUnit; scalers,
	 * shotcrete machines and shuttle cars are not part of it.
	 */
	private List<EquipmentUnit> equipmentUnits(UndergroundScenario undergroundScenario) {
		return Combinatorics.union(
				undergroundScenario.getTrucks(),
				undergroundScenario.getDrillingMachines(),
				undergroundScenario.getChargers(),
				undergroundScenario.getLoaders(),
				undergroundScenario.getRoofBolters()
			);
	}

	@Override
	public ConstraintType constraintType() {
		return ConstraintType.PRACTICAL;
	}

	@Override
	public String constraintName() {
		return "Equipment allocation to mine areas";
	}

}
