/*
 * Validates each train. The equipment-unit base check runs first with the rail arc type, then six
 * numeric attributes get the positive-number check. A train that has a base node must also have at
 * least one rail arc entering that node, found by looking up the node's arcs in the validation
 * context's connected-arcs map.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class TrainCheck extends EquipmentUnitCheck<Train> {

    public TrainCheck() {
        super(s -> s.getTrains(), ArcType.RAIL);
    }

    @Override
    protected List<Issue> validateOneObject(Train object, ValidationContext context) {
        // Starting from the base result list keeps the inherited issues ahead of the
        // train-specific ones.
        List<Issue> result = super.validateOneObject(object, context);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRAIN__SPEED, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRAIN__RAIL_CAR_CAPACITY, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRAIN__RAIL_CAR_LENGTH, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRAIN__RAIL_CARS_COUNT, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRAIN__BATCH_LOADING_DURATION, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRAIN__BATCH_UNLOADING_DURATION, object).ifPresent(result::add);

        // When there is no base node, the inbound-arc test is not made.
        if (object.getBaseNode() != null) {
            // An arc counts as inbound when it ends at the base node or is bidirectional, so a
            // bidirectional rail arc leaving the base also qualifies, while a road arc into it
            // does not. findFirst stops at the first match because only existence matters.
            MineArc firstArcIn = context.getConnectedArcs().get(object.getBaseNode()).stream()
                    .filter(ma -> (ma.getDestNode() == object.getBaseNode() || ma.isBidirectional()) && ma.getType() == ArcType.RAIL)
                    .findFirst()
                    .orElse(null);
            check(firstArcIn == null, Issue.Type.ERROR, object, MineTwinMessages.messages().TRAIN_BASE_NODE_SHOULD_CONTAINS_ATLEAST_ONE_INBOUND_ARC).ifPresent(result::add);
        }
        return result;
    }
}
