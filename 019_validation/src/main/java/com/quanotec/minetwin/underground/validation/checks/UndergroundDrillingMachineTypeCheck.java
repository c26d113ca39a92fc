/*
 * Adds one underground rule to the base drilling machine type validation.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.DrillingMachineTypeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class UndergroundDrillingMachineTypeCheck extends DrillingMachineTypeCheck {
  
  @Override
  protected List<Issue> validateOneObject(DrillingMachineType object, ValidationContext context) {
    // The base issues come first; this then adds an error when the drill type is not set.
    List<Issue> result = super.validateOneObject(object, context);
    checkNotEmpty(Issue.Type.ERROR, object, UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE)
      .ifPresent(result::add);
    return result;
  }

}
