/*
 * Doubles the size of every block in a copy of an open-pit scenario by scaling each block's
 * advancement type. Front, top-surface and whole-block types have both width and ore mass to haul
 * doubled. A dozing type has only its width doubled, and any other type is left alone. The
 * modification applies whenever the scenario has at least one block.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateTonsInBlocks extends Modification {

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_DUPLICATE_TONS_IN_BLOCKS;
    }

    public String description() {
        return "Multiply the amount of crushed and in-situ ore in all production and development blocks by the factor of 2 " +
                "thus increasing the number of tons available for haulage in every block.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof OpenpitScenario openpitScenario) {
            OpenpitScenario scenarioCopy = EcoreUtil.copy(openpitScenario);
            // Works on the deep copy, so the base scenario keeps its values; a block whose
            // advancement type is null matches no branch and is skipped.
            scenarioCopy.getBlocks().stream()
                    .map(Block::getAdvancementType)
                    .forEach(advancementType -> {
                        if (advancementType instanceof DozingAdvancementType dat){
                            // Dozing advancement has no ore mass to haul set here, only its width.
                            dat.setWidth(2 * dat.getWidth());
                        } else if (advancementType instanceof FrontAdvancementType fat){
                            fat.setWidth(2 * fat.getWidth());
                            // Example: width 10 and ore mass 500 become 20 and 1000.
                            fat.setOreMassToHaul(2 * fat.getOreMassToHaul());
                        } else if (advancementType instanceof TopSurfaceAdvancementType tsat){
                            tsat.setWidth(2 * tsat.getWidth());
                            tsat.setOreMassToHaul(2 * tsat.getOreMassToHaul());
                        } else if (advancementType instanceof WholeBlockAdvancementType wbat){
                            wbat.setWidth(2 * wbat.getWidth());
                            wbat.setOreMassToHaul(2 * wbat.getOreMassToHaul());
                        }
                    });
            return scenarioCopy;
        }
        // Input that is not an open-pit scenario throws an exception with no message.
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof OpenpitScenario openpitScenario) {
            // Only the presence of blocks is checked, not their advancement types, so a scenario
            // whose blocks match no branch is still applicable.
            return !openpitScenario.getBlocks().isEmpty();
        }
        return false;
    }
}
