package com.quanotec.minetwin.openpit.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.EquipmentUnitCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

/**
 * Dozers: the shared equipment unit checks on the road network (a base node the model places the
 * dozer at), and a dozer type.
 */
public class DozerCheck extends EquipmentUnitCheck<Dozer> {

	public DozerCheck() {
		super(s -> ((OpenpitScenario) s).getDozers(), ArcType.ROAD);
	}

	@Override
	protected List<Issue> validateOneObject(Dozer unit, ValidationContext context) {
		List<Issue> result = super.validateOneObject(unit, context);
		checkNotEmpty(Issue.Type.ERROR, unit, OpenpitPackage.Literals.DOZER__DOZER_TYPE).ifPresent(result::add);
		return result;
	}
}
