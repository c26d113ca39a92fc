/*
 * Builds a variant of an underground scenario in which every stope has priority 0, and counts as
 * applicable only while the stopes still carry differing priorities. It is reported to constraints
 * analysis as a practical constraint.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoveStopePriorities extends Modification
        implements ConstraintsAnalysisModification {

    @Override
    public String name() {
        return UndergroundMessages.messages().MODIFICATION_REMOVE_STOPE_PRIORITIES;
    }

    public String description() {
        return "Remove all dependencies limiting stopes from becoming available due to unmined prerequisite stopes.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        // Any other scenario type falls through to the IllegalArgumentException below. Edits go to
        // a deep copy, so the scenario passed in keeps its priorities.
        if (baseScenario instanceof UndergroundScenario undergroundScenario) {
            UndergroundScenario scenarioCopy = EcoreUtil.copy(undergroundScenario);
            scenarioCopy.getStopes().stream().forEach(b -> b.setPriority(0));
            return scenarioCopy;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isApplicable(EObject scenario) {
        // True only for at least two distinct priorities. Priorities 3,3,3 give a count of 1 and
        // return false, as does an empty stope list, while 0,2 give 2 and return true. A scenario
        // returned by modify therefore never qualifies again.
        if (scenario instanceof UndergroundScenario undergroundScenario 
                && undergroundScenario.getStopes()
                .stream()
                .mapToInt(b -> b.getPriority()).distinct().count() > 1) {
            return true;
        }
        return false;
    }

    public ConstraintType constraintType() {
        return ConstraintType.PRACTICAL;
    }

    public String constraintName() {
        return "Manual stope priorities";
    }

}
