package com.quanotec.minetwin.openpit.validation;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.validation.checks.BlockCheck;
import com.quanotec.minetwin.openpit.validation.checks.DumpAreaCheck;
import com.quanotec.minetwin.openpit.validation.checks.ExcavatorTypeCheck;
import com.quanotec.minetwin.openpit.validation.checks.OpenpitTaskCheck;
import com.quanotec.minetwin.openpit.validation.checks.TypedEquipmentUnitCheck;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.Validator;
import com.quanotec.minetwin.validation.checks.Check;
import com.quanotec.minetwin.validation.checks.TaskCheck;

import java.util.List;

/**
 * Validator for open-pit scenarios: the base checks, with the open-pit task check in place of the
 * base one, and those of blocks, dump areas, excavator types, dozers and excavators, run against
 * the open-pit ore-flow rules.
 */
public class OpenpitValidator extends Validator {

	public OpenpitValidator() {

	}

	/**
	 * Sets the language, then loads the open-pit messages and literals in it.
	 */
	public OpenpitValidator(String nl) {
		super(nl);
		OpenPitMessages.messages();
		OpenpitLiterals.literal(null);
	}

	/**
	 * The object must be a Scenario. Checks that read connection rules from this context get the
	 * open-pit rules, in which dump areas take part.
	 */
	@Override
	protected ValidationContext getContext(Object object) {
		Scenario scenario = (Scenario) object;
		return new ValidationContext(scenario, new OpenPitOreFlowConnectionRules(scenario));
	}

	@Override
	protected List<Check> defaultChecks() {
		List<Check> result = super.defaultChecks();
		result.removeIf(check -> check instanceof TaskCheck);
		result.add(new OpenpitTaskCheck());
		result.add(new BlockCheck());
		result.add(new DumpAreaCheck());
		result.add(new ExcavatorTypeCheck());
		result.add(new TypedEquipmentUnitCheck<>(s -> ((OpenpitScenario) s).getDozers(), OpenpitPackage.Literals.DOZER__DOZER_TYPE));
		result.add(new TypedEquipmentUnitCheck<>(s -> ((OpenpitScenario) s).getExcavators(), OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE));
		return result;
	}
}
