/*
 * Validates each task of a scenario and collects the errors in a list. The constructor gives the
 * base check a function that selects the scenario's tasks, and that base calls validateOneObject
 * for each task. Every task is checked for a begin date, an end date and their order. At most one
 * subtype branch then adds checks for that subtype's required references and its wells count.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class TaskCheck extends MultiplyObjectsCheck<Task> {

    public TaskCheck() {
        super(s -> s.getTasks());
    }

    @Override
    protected List<Issue> validateOneObject(Task object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        // Each helper returns an Optional issue that ifPresent adds to the list, so a passing
        // check adds nothing and a valid task yields an empty list.
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.TASK__BEGIN_DATE).ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.TASK__END_DATE).ifPresent(result::add);
        checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, object, DatamodelPackage.Literals.TASK__BEGIN_DATE, DatamodelPackage.Literals.TASK__END_DATE).ifPresent(result::add);
        // The branches form an else-if chain, so only the first matching subtype is checked. A
        // task that is none of the three subtypes gets only the date checks.
        if (object instanceof LoadOutTask) {
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT).ifPresent(result::add);
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION).ifPresent(result::add);
        } else if (object instanceof ChargingTask) {
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.CHARGING_TASK__CHARGER).ifPresent(result::add);
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT).ifPresent(result::add);
            // Charging tasks go through the same wells-count rule as drilling tasks, each against
            // its own attribute literal.
            checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT, object).ifPresent(result::add);
        } else if (object instanceof DrillingTask) {
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE).ifPresent(result::add);
            checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT).ifPresent(result::add);
            checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT, object).ifPresent(result::add);
        }
        return result;
    }
}
