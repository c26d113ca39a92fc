/*
 * Base class for checks that validate each object of one scenario list separately. The getter
 * passed in by a subclass picks the list, and validate concatenates the issues from
 * validateOneObject in list order.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public abstract class MultiplyObjectsCheck<E extends EObject> extends EMFCheck {
    protected Function<Scenario, List<E>> getterObjects;

    protected MultiplyObjectsCheck(Function<Scenario, List<E>> getterObjects) {
        this.getterObjects = getterObjects;
    }

    @Override
    public List<Issue> validate(ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        // The getter is applied on each validate call, so the objects come from the scenario in
        // the given context.
        getterObjects.apply(context.getScenario())
                .forEach(d -> result.addAll(validateOneObject(d, context)));
        return result;
    }

    protected abstract List<Issue> validateOneObject(E object, ValidationContext context);

}
