/*
 * Sets the priority of every block to 0 in a copy of an open-pit scenario. It is applicable only
 * when the blocks do not all share one priority value.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoveBlockPriorities extends Modification {

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_REMOVE_BLOCK_PRIORITIES;
    }

    public String description() {
        return "Assign equal priority to all blocks allowing the built-in shceduler to determine the mining sequence automatically.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof OpenpitScenario openpitScenario) {
            OpenpitScenario scenarioCopy = EcoreUtil.copy(openpitScenario);
            // Every block gets the same value, 0, in the copy; the base scenario keeps its
            // priorities.
            scenarioCopy.getBlocks().stream().forEach(block -> block.setPriority(0));
            return scenarioCopy;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof OpenpitScenario openpitScenario) {
            // Needs at least two distinct priorities. Example: priorities 2, 2, 2 give a count of
            // 1, so the modification is not applicable even though modify would change them to 0;
            // an empty block list gives 0.
            if (openpitScenario.getBlocks().stream().mapToInt(Block::getPriority).distinct().count() > 1)
                return true;
        }
        return false;
    }
}
