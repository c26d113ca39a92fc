/*
 * Specializes the incremental equipment-adding study to trucks: units come from the scenario's
 * truck list, utilization is read under the "Trucks" result group, and each step adds a copy of
 * one existing truck.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.CopyTruck;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.EList;

public class IncrementalTrucksStudy
		extends IncrementalEquipmentUnitsStudy<Truck> {

	public IncrementalTrucksStudy(int maxExperimentsCount) {
		super(maxExperimentsCount);
	}

	@Override
	public String name() {
		return MineTwinMessages.messages().STUDY_INCREMENTAL_TRUCKS;
	}

	@Override
	public String equipmentClassName() {
		return "truck";
	}

	@Override
	public EList<Truck> equipmentUnitsList(Scenario scenario) {
		return scenario.getTrucks();
	}

	@Override
	public String equipmentClassGroupResultId() {
		return "Trucks";
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new CopyTruck(unitId);
	}

	/**
	 * Keeps the original's step limit. The copy is attached to the parent and filled with copies
	 * of the children before initialize runs.
	 */
	@Override
	public IncrementalTrucksStudy copy(StudyStep parent) {
		IncrementalTrucksStudy result = new IncrementalTrucksStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
