/*
 * Validates each continuous miner type. Relocation speed and performance must be positive, the
 * output type must be set and the time-per-bolt distribution is checked, with every problem
 * reported as an error. The lambda in the constructor casts the scenario to UndergroundScenario.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MultiplyObjectsCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class ContinuousMinerTypeCheck extends MultiplyObjectsCheck<ContinuousMinerType> {

    public ContinuousMinerTypeCheck() {
        super((scenario) -> ((UndergroundScenario) scenario).getContinuousMinerTypes());
    }

    @Override
    protected List<Issue> validateOneObject(ContinuousMinerType object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE, object).ifPresent(result::add);
        // The unloading rate matters only when the miner unloads into shuttle cars. For example, a
        // type with output SHUTTLE_CAR and an unloading rate of 0 gets an error, while the same
        // type with another output gets none for that field.
        if (object.getOutputType() == ContinuousMinerOutputType.SHUTTLE_CAR) {
            checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__UNLOADING_RATE_TO_SHUTTLE_CAR, object).ifPresent(result::add);
        }
        // If the output type is null, the condition above is false. The rate is then skipped and
        // only this missing-value error is reported.
        checkNotEmpty(Issue.Type.ERROR, object, UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__OUTPUT_TYPE).ifPresent(result::add);
        // Any issues from the distribution check are appended at ERROR level, next to the
        // single-field checks.
        result.addAll(checkDistribution(object, UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT,
                true, Issue.Type.ERROR));
        return result;
    }


}
