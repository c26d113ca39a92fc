/*
 * Reports an error for each ore type in the scenario whose mining type is empty; nothing else
 * about an ore type is checked.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class OreTypeCheck extends MultiplyObjectsCheck<OreType> {

	public OreTypeCheck() {
		// The lambda picks the scenario's ore types as the objects the base class iterates.
		super(s -> s.getOreTypes());
	}

	@Override
	protected List<Issue> validateOneObject(OreType object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();
		
		checkNotEmpty(Issue.Type.ERROR, object, 
				DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE).ifPresent(result::add);
		
		return result;
	}
}
