/*
 * Lets every block of an open-pit scenario be passed through whether or not it has been mined. It
 * works on a copy and leaves the input as it was. It is applicable only while some block still
 * forbids passage.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AllowUnminedPassage extends Modification {

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_ALLOW_PASSAGE_OF_UNMINED_BLOCKS;
    }

    public String description() {
        return "Allow passage of all equipment units through all blocks regardless of whether it has been mined or not.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof OpenpitScenario openpitScenario) {
            // EcoreUtil.copy makes a deep copy, so setting the flag never touches the base
            // scenario.
            OpenpitScenario scenarioCopy = EcoreUtil.copy(openpitScenario);
            scenarioCopy.getBlocks().stream().forEach(block -> block.setUnminedPassageAllowed(true));
            return scenarioCopy;
        }
        // Input that is not an open-pit scenario throws an exception with no message; isApplicable
        // returns false for such input.
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof OpenpitScenario openpitScenario) {
            // A scenario with no blocks, or one where every block already allows passage, is not
            // applicable.
            if (openpitScenario.getBlocks().stream().anyMatch(block -> !block.isUnminedPassageAllowed()))
                return true;
        }
        return false;
    }
}
