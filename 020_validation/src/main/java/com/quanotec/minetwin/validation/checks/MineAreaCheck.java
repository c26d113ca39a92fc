/*
 * Runs the shared per-object loop over every mine area of the scenario but reports nothing.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class MineAreaCheck extends MultiplyObjectsCheck<MineArea> {
    public MineAreaCheck() {
        super(s -> s.getMineAreas());
    }

    @Override
    protected List<Issue> validateOneObject(MineArea object, ValidationContext context) {
        // A fresh empty list is returned, so mine areas never add issues.
        return new ArrayList<>();
    }
}
