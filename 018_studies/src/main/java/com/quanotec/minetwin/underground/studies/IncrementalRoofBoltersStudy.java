/*
 * Adapts the generic incremental equipment-units study to roof bolters. It supplies the localized
 * study name, the class label "roof bolter", the roof bolter list of an underground scenario, the
 * result group "Roof bolters", and a CopyRoofBolter modification that adds one unit's capacity by
 * its identifier.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.IncrementalEquipmentUnitsStudy;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyRoofBolter;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class IncrementalRoofBoltersStudy extends IncrementalEquipmentUnitsStudy<RoofBolter> {	

	public IncrementalRoofBoltersStudy(int maxEquipmentUnitsCount) {
		super(maxEquipmentUnitsCount);		
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().STUDY_INCREMENTAL_ROOFBOLTERS;
	}

	@Override
	public String equipmentClassName() {
		return "roof bolter";
	}

	@Override
	public EList<RoofBolter> equipmentUnitsList(Scenario scenario) {
		// A scenario that is not underground yields an empty EList, so there are no roof bolters
		// to study.
		return (scenario instanceof UndergroundScenario)
				? ((UndergroundScenario)scenario).getRoofBolters()
				: ECollections.emptyEList();
	}

	@Override
	public String equipmentClassGroupResultId() {
		// Group name used in result paths; it must match the name under which roof bolter results
		// are stored.
		return "Roof bolters";
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new CopyRoofBolter(unitId);
	}
	
	@Override
	public IncrementalRoofBoltersStudy copy(StudyStep parent) {
		// The maximum count is taken from maxStepsCount(). The new study is attached to the parent
		// and its children are copied into it before initialize() is called.
		IncrementalRoofBoltersStudy result = new IncrementalRoofBoltersStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
