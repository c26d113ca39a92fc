/*
 * Validates processing plants: performance must be positive, and the shared ore flow node checks
 * then run with both flags false, so a plant missing inbound or outbound connections is reported
 * as an error.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class ProcessingPlantCheck extends OreFlowNodeCheck<ProcessingPlant> {

	public ProcessingPlantCheck() {
		super(s -> s.getProcessingPlants());
	}

	@Override
	protected List<Issue> validateOneObject(ProcessingPlant object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();
		
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.PROCESSING_PLANT__PERFORMANCE, object).ifPresent(result::add);
		
		validateOreFlowNode(result, object, context, false, false);
		
		return result;
	}

}
