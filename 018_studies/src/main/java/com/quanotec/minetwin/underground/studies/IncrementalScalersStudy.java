/*
 * Adapts the generic incremental equipment-units study to scalers. It supplies the localized study
 * name, the class label "scaler", the scaler list of an underground scenario, the result group
 * "Scalers", and a CopyScaler modification that adds capacity for the unit with a given
 * identifier.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.IncrementalEquipmentUnitsStudy;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyScaler;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class IncrementalScalersStudy extends IncrementalEquipmentUnitsStudy<Scaler> {	

	public IncrementalScalersStudy(int maxEquipmentUnitsCount) {
		super(maxEquipmentUnitsCount);		
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().STUDY_INCREMENTAL_SCALERS;
	}

	@Override
	public String equipmentClassName() {
		return "scaler";
	}

	@Override
	public EList<Scaler> equipmentUnitsList(Scenario scenario) {
		// A scenario that is not underground yields an empty EList, so there are no scalers to
		// study.
		return (scenario instanceof UndergroundScenario)
				? ((UndergroundScenario)scenario).getScalers()
				: ECollections.emptyEList();
	}

	@Override
	public String equipmentClassGroupResultId() {
		// Group name used in result paths; it must match the name under which scaler results are
		// stored.
		return "Scalers";
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new CopyScaler(unitId);
	}
	
	@Override
	public IncrementalScalersStudy copy(StudyStep parent) {
		// The maximum count comes from maxStepsCount(). The new study is attached to the parent
		// and its children are copied into it before initialize() runs.
		IncrementalScalersStudy result = new IncrementalScalersStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
