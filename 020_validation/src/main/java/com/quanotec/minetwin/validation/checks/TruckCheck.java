/*
 * Validates each truck. After the equipment-unit base checks run with the road arc type, it
 * requires a truck type and checks the fill factor and initial energy level distributions.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class TruckCheck extends EquipmentUnitCheck<Truck> {

    public TruckCheck() {
        super(s -> s.getTrucks(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(Truck object, ValidationContext context) {
        List<Issue> result = super.validateOneObject(object, context);
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.TRUCK__TRUCK_TYPE).ifPresent(result::add);
        // checkDistribution returns a collection that may hold several issues for one
        // distribution, so addAll is used instead of ifPresent.
        result.addAll(checkDistribution(object, DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR, true, Issue.Type.ERROR));
        result.addAll(checkDistribution(object, DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL, true, Issue.Type.ERROR));
        return result;
    }
}
