/*
 * Validates each material of a scenario, reporting an error when its material type is not set; no
 * other field of a material is checked here.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class MaterialCheck extends MultiplyObjectsCheck<Material> {

	public MaterialCheck() {
		super(s -> s.getMaterials());
	}

	@Override
	protected List<Issue> validateOneObject(Material object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		// Returns an empty list when the type is set, otherwise a list with that one error.
		checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
				.ifPresent(result::add);

		return result;
	}

}
