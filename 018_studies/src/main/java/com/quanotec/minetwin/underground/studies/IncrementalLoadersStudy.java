/*
 * Plugs loaders into the generic incremental equipment-units study. It supplies the study name,
 * the equipment class label, the loaders list of an underground scenario, the result group name
 * "Loaders", and a CopyLoader modification that adds capacity for a given unit identifier.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.IncrementalEquipmentUnitsStudy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyLoader;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class IncrementalLoadersStudy extends IncrementalEquipmentUnitsStudy<Loader> {	

	public IncrementalLoadersStudy(int maxEquipmentUnitsCount) {
		super(maxEquipmentUnitsCount);		
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().STUDY_INCREMENTAL_LOADERS;
	}

	@Override
	public String equipmentClassName() {
		return "loader";
	}

	@Override
	public EList<Loader> equipmentUnitsList(Scenario scenario) {
		// A scenario that is not underground gets an empty EList, so the study has no loader units
		// to work on.
		return (scenario instanceof UndergroundScenario)
				? ((UndergroundScenario)scenario).getLoaders()
				: ECollections.emptyEList();
	}

	@Override
	public String equipmentClassGroupResultId() {
		// Group name used in result paths; it must match the name under which loader results are
		// stored.
		return "Loaders";
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new CopyLoader(unitId);
	}
	
	@Override
	public IncrementalLoadersStudy copy(StudyStep parent) {
		// The constructor's maximum count comes from maxStepsCount(). The new study is attached to
		// the parent and its children are copied into it before initialize() runs.
		IncrementalLoadersStudy result = new IncrementalLoadersStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
