/*
 * Root of the validation checks: each check turns a validation context into a list of issues.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public abstract class Check {

    public abstract List<Issue> validate(ValidationContext context);
}
