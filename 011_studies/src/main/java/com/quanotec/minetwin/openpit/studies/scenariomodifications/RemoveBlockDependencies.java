/*
 * Clears the prerequisite list of every block in a copy of an open-pit scenario, so no block waits
 * on another block. It is applicable only when some block has at least one prerequisite.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoveBlockDependencies  extends Modification {

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_REMOVE_BLOCK_DEPENDENCIES;
    }

    public String description() {
        return "Remove all dependencies limiting blocks from becoming available due to unmined prerequisite blocks.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof OpenpitScenario openpitScenario) {
            OpenpitScenario scenarioCopy = EcoreUtil.copy(openpitScenario);
            // The lists are cleared on the deep copy, so the base scenario keeps its dependencies.
            scenarioCopy.getBlocks().stream().forEach(block -> block.getPrerequisites().clear());
            return scenarioCopy;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof OpenpitScenario openpitScenario) {
            // Flattens all prerequisite lists; anyMatch(x -> true) is true at the first element it
            // finds, meaning some block has a prerequisite.
            if (openpitScenario.getBlocks().stream()
                    .flatMap(b -> b.getPrerequisites().stream())
                    .anyMatch(x -> true))
                return true;
        }
        return false;
    }
}
