/*
 * Doubles the number of unloading points at each included dump area in a copy of an open-pit
 * scenario. It is applicable when at least one included dump area exists.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateUnloadingPoints extends Modification{

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_DUPLICATE_UNLOADING_POINTS;
    }

    public String description() {
        return "Multiply the quantity of unloading points at dumping areas by the factor of 2.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof OpenpitScenario openpitScenario) {
            OpenpitScenario scenarioCopy = EcoreUtil.copy(openpitScenario);
            // Excluded dump areas keep their count. Example: an included area with 3 points gets
            // 6, and one with 0 stays at 0.
            scenarioCopy.getDumpAreas().stream()
                    .filter(DumpArea::isIncluded)
                    .forEach(dumpArea -> dumpArea.setUnloadingPointsCount(2 * dumpArea.getUnloadingPointsCount()));
            return scenarioCopy;
        }
        // Input that is not an open-pit scenario throws an exception with no message.
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof OpenpitScenario openpitScenario) {
            // The count itself is not checked, so an included area with 0 points still makes the
            // modification applicable.
            if (openpitScenario.getDumpAreas().stream().anyMatch(DumpArea::isIncluded))
                return true;
        }
        return false;
    }
}
