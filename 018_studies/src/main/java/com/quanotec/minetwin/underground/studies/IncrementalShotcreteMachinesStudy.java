/*
 * Adapts the generic incremental equipment-units study to shotcrete machines. It supplies the
 * localized study name, the class label "shotcrete machine", the shotcrete machine list of an
 * underground scenario, the result group "Shotcrete machines", and a CopyShotcreteMachine
 * modification that adds capacity for a unit given by identifier.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.IncrementalEquipmentUnitsStudy;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyShotcreteMachine;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class IncrementalShotcreteMachinesStudy extends IncrementalEquipmentUnitsStudy<ShotcreteMachine> {

	public IncrementalShotcreteMachinesStudy(int maxEquipmentUnitsCount) {
		super(maxEquipmentUnitsCount);		
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().STUDY_INCREMENTAL_SHOTCRETE_MACHINES;
	}

	@Override
	public String equipmentClassName() {
		return "shotcrete machine";
	}

	@Override
	public EList<ShotcreteMachine> equipmentUnitsList(Scenario scenario) {
		// A scenario that is not underground yields an empty EList, leaving no shotcrete machines
		// for the study.
		return (scenario instanceof UndergroundScenario)
				? ((UndergroundScenario)scenario).getShotcreteMachines()
				: ECollections.emptyEList();
	}

	@Override
	public String equipmentClassGroupResultId() {
		// Group name used in result paths; it must match the name under which shotcrete machine
		// results are stored.
		return "Shotcrete machines";
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new CopyShotcreteMachine(unitId);
	}
	
	@Override
	public IncrementalShotcreteMachinesStudy copy(StudyStep parent) {
		// The maximum count comes from maxStepsCount(). Registering with the parent and copying
		// the children both happen before initialize() is called on the new study.
		IncrementalShotcreteMachinesStudy result = new IncrementalShotcreteMachinesStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
