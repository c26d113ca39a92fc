/*
 * Specializes the incremental equipment-adding study to drilling machines: units come from the
 * scenario's drilling machine list, utilization is read under the "Drilling machines" result
 * group, and each step adds a copy of one existing machine.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.CopyDrillingMachine;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.EList;

public class IncrementalDrillingMachinesStudy
        extends IncrementalEquipmentUnitsStudy<DrillingMachine> {

    public IncrementalDrillingMachinesStudy(int maxExperimentsCount) {
        super(maxExperimentsCount);
    }

    @Override
    public String name() {
        return MineTwinMessages.messages().STUDY_INCREMENTAL_DRILLING_MACHINES;
    }

    @Override
    public String equipmentClassName() {
        return "drilling machine";
    }

    @Override
    public EList<DrillingMachine> equipmentUnitsList(Scenario scenario) {
        return scenario.getDrillingMachines();
    }

    @Override
    public String equipmentClassGroupResultId() {
        return "Drilling machines";
    }

    @Override
    public Modification unitCapacityExtensionModification(String unitId) {
        return new CopyDrillingMachine(unitId);
    }

    /**
     * The copy keeps the step limit, is attached to the parent first and receives copies of every
     * child. It is initialized last, once its subtree is in place.
     */
    @Override
    public IncrementalDrillingMachinesStudy copy(StudyStep parent) {
        IncrementalDrillingMachinesStudy result =
                new IncrementalDrillingMachinesStudy(maxStepsCount());
        parent.addChild(result);
        children().forEach(child -> child.copy(result));
        result.initialize();
        return result;
    }
}
