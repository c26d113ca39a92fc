/*
 * Builds a copy of a scenario with every maintenance set deleted, as a constraint-analysis
 * modification. Only the copy is changed, and isApplicable asks the original whether it has any
 * maintenance sets at all.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoveEquipmentMaintenances extends Modification implements ConstraintsAnalysisModification {
    @Override
    public String name() {
        return MineTwinMessages.messages().MODIFICATION_REMOVE_EQUIPMENT_MAINTENANCES;
    }

    @Override
    public String description() {
        return "Remove all maintenance requirements from all equipment units thus increasing their availability.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof com.quanotec.minetwin.datamodel.Scenario mineTwinScenario) {
            Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
            // Iterating a snapshot keeps the loop valid while each delete shrinks the live list.
            // The recursive delete also removes references held elsewhere in the copy to the set
            // and to its contents.
            for(var maintenanceSet : new ArrayList<>(scenarioCopy.getMaintenanceSets())) {
                EcoreUtil.delete(maintenanceSet, true);
            }
            return scenarioCopy;
        }
        throw new IllegalArgumentException();
    }

    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof com.quanotec.minetwin.datamodel.Scenario mineTwinScenario) {
            // Returns false for a non-Scenario and for a scenario with no maintenance sets, where
            // modify would have nothing to remove.
            if(!mineTwinScenario.getMaintenanceSets().isEmpty()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public ConstraintType constraintType() {
        return ConstraintType.THEORETICAL;
    }

    @Override
    public String constraintName() {
        return "Equipment maintenance";
    }
}
