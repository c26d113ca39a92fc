/*
 * Validates each storage: the checks inherited from the parent, the ore flow node validation with
 * the flags false and true, and a strictly positive volume, all gathered in the list the parent
 * began.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class StorageCheck extends OreFlowNodeCheck<Storage> {
    public StorageCheck() {
        super(s -> s.getStorages());
    }

    @Override
    protected List<Issue> validateOneObject(Storage object, ValidationContext context) {
        List<Issue> result = super.validateOneObject(object, context);
        validateOreFlowNode(result, object, context, false, true);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.STORAGE__VOLUME, object)
                .ifPresent(result::add);
        return result;
    }
}
