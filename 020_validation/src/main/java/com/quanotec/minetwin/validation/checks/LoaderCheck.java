/*
 * Validates loaders on top of the equipment unit checks, which are configured with the road arc
 * type. It adds checks on the loader type, fill factor and initial energy level.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class LoaderCheck extends EquipmentUnitCheck<Loader> {

	public LoaderCheck() {
		super(s -> s.getLoaders(), ArcType.ROAD);
	}

	@Override
	protected List<Issue> validateOneObject(Loader object, ValidationContext context) {
		// The parent's issues come first and this list is appended to, so the parent must return a
		// mutable list.
		List<Issue> result = super.validateOneObject(object, context);

		checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.LOADER__LOADER_TYPE)
				.ifPresent(result::add);
		result.addAll(
				checkDistribution(object, DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR, true, Issue.Type.ERROR));
		result.addAll(checkDistribution(object, DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL,
				true, Issue.Type.ERROR));

		return result;
	}

}
