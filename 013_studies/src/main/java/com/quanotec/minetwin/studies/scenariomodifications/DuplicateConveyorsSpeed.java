/*
 * Produces a copy of a scenario in which every conveyor runs at twice its speed, leaving the given
 * scenario untouched. isApplicable accepts only a Scenario holding at least one conveyor. modify
 * throws for anything that is not a Scenario, so callers are expected to check applicability
 * first.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Duplicates the speed of every conveyor of a scenario.
 */
public class DuplicateConveyorsSpeed extends Modification implements ConstraintsAnalysisModification {

    @Override
    public String name() {
        return MineTwinMessages.messages().MODIFICATION_DUPLICATE_CONVEYORS_SPEED;
    }

    @Override
    public String description() {
        return "Multiply the maximum possible speed of every conveyor by the factor of 2.";
    }

    @Override
    public Scenario modify(EObject baseScenario) {
        if (baseScenario instanceof Scenario) {
            Scenario mineTwinScenario = (Scenario) baseScenario;
            // EcoreUtil.copy deep-copies the whole containment tree, so the speed changes below
            // touch only the copy and never the caller's scenario.
            Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
            // Doubles every conveyor in the copy, whether included or not; for example a speed of
            // 3 becomes 6.
            scenarioCopy.getConveyors().stream().forEach(conveyor -> conveyor.setSpeed(2 * conveyor.getSpeed()));
            return scenarioCopy;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public boolean isApplicable(EObject scenario) {
        if (scenario instanceof Scenario) {
            Scenario mineTwinScenario = (Scenario) scenario;
            if (!mineTwinScenario.getConveyors().isEmpty())
                return true;
        }
        return false;
    }

    @Override
    public ConstraintType constraintType() {
        return ConstraintsAnalysisModification.ConstraintType.PRACTICAL;
    }

    @Override
    public String constraintName() {
        return "Conveyors' transportation capacity";
    }
}
