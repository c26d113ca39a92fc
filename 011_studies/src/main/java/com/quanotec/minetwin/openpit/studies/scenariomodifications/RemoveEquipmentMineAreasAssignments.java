/*
 * Clears the mine-area assignments of trucks, drilling machines, chargers and excavators in a copy
 * of an open-pit scenario. It is applicable when any of these units has at least one mine area.
 * The equipmentUnits helper defines which units both methods look at.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.studies.core.Modification;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoveEquipmentMineAreasAssignments extends Modification {

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_REMOVE_ASSIGNMENTS_MINE_AREAS;
    }

    public String description() {
        return "Remove assignments of all equipment units to mine areas allowing the built-in scheduler to dynamically allocate them anywhere they are required.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof OpenpitScenario openpitScenario) {
            OpenpitScenario scenarioCopy = EcoreUtil.copy(openpitScenario);
            // The units come from the copy, so clearing their mine areas leaves the base scenario
            // as it was.
            for (EquipmentUnit equipmentUnit: equipmentUnits(scenarioCopy)){
                equipmentUnit.getMineAreas().clear();
            }
            return scenarioCopy;
        }
        // Input that is not an open-pit scenario throws an exception with no message.
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof OpenpitScenario openpitScenario) {
            if (equipmentUnits(openpitScenario).stream().anyMatch(equipmentUnit -> !equipmentUnit.getMineAreas().isEmpty()))
                return true;
        }
        return false;
    }

    /**
     * Only these four lists are gathered; equipment kept anywhere else in the scenario keeps its
     * mine areas and does not count toward isApplicable.
     */
    private List<EquipmentUnit> equipmentUnits(OpenpitScenario openpitScenario){
        return Combinatorics.union(
                openpitScenario.getTrucks(),
                openpitScenario.getDrillingMachines(),
                openpitScenario.getChargers(),
                openpitScenario.getExcavators());
    }
}
