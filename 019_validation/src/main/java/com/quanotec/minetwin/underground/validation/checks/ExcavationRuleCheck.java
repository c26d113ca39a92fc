/*
 * Validates each excavation rule. Drilling depth must be positive and drilling wells per face
 * square meter non-negative. The roof-bolting and shotcrete fields are checked only when those
 * steps are enabled. Problems with the advancing-fraction distribution are reported as warnings,
 * and all other problems as errors.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MultiplyObjectsCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class ExcavationRuleCheck extends MultiplyObjectsCheck<ExcavationRule> {

    public ExcavationRuleCheck() {
        super((scenario) -> ((UndergroundScenario) scenario).getExcavationRules());
    }

    @Override
    protected List<Issue> validateOneObject(ExcavationRule object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH, object).ifPresent(result::add);

        // When roof bolting is off, its fields are not checked. For example, a rule with bolting
        // off and 0 bolts per square meter passes, but with bolting on it gets an error. A max
        // unbolted length of 0 is accepted in both cases.
        if (object.isDoRoofbolting()) {
            checkNumberNonNegative(Issue.Type.ERROR, UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH, object).ifPresent(result::add);
            checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER, object).ifPresent(result::add);
        }
        // The shotcrete thickness must be above zero only when shotcreting is enabled.
        if (object.isDoShotcreting()) {
            checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.EXCAVATION_RULE__SHOTCRETE_THICKNESS, object).ifPresent(result::add);
        }
        // Zero wells per face square meter is allowed, because only negative values are flagged.
        checkNumberNonNegative(Issue.Type.ERROR, UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER, object).ifPresent(result::add);
        // Unlike every other check in this method, distribution problems here are only warnings,
        // so they do not raise an error.
        result.addAll(checkDistribution(object, UndergroundPackage.Literals.EXCAVATION_RULE__ADVANCING_FRACTION,
                true, Issue.Type.WARNING));
        return result;
    }

}
