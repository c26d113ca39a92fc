/*
 * Checks each shuttle car of an underground scenario. After the base equipment unit checks, run
 * with the road arc type, it reports a missing shuttle car type. It then checks the fill factor
 * and initial energy level distributions, which are transporter features from the shared data
 * model. Every finding is an error.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.EquipmentUnitCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class ShuttleCarCheck extends EquipmentUnitCheck<ShuttleCar> {

    public ShuttleCarCheck() {
        super(s -> ((UndergroundScenario) s).getShuttleCars(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(ShuttleCar unit, ValidationContext context) {
        // The later checks add to this list, so the base check must return a modifiable list.
        List<Issue> result = super.validateOneObject(unit, context);

        checkNotEmpty(
                Issue.Type.ERROR,
                unit,
                UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE
        ).ifPresent(result::add);

        // Each distribution check returns a list, so it can add several issues at once or none.
        result.addAll(checkDistribution(unit,
                DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR,
                true,
                Issue.Type.ERROR
        ));

        result.addAll(checkDistribution(unit,
                DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL,
                true,
                Issue.Type.ERROR
        ));
        return result;
    }

}
