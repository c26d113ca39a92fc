/*
 * Specializes the incremental equipment-adding study to chargers: units come from the scenario's
 * charger list, per-unit results are read under the "Chargers" group, and capacity is added by
 * copying an existing charger.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.CopyCharger;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;

import org.eclipse.emf.common.util.EList;

public class IncrementalChargersStudy
        extends IncrementalEquipmentUnitsStudy<Charger> {

    protected IncrementalChargersStudy(int maxExperimentsCount) {
        super(maxExperimentsCount);
    }

    @Override
    public String name() {
        return MineTwinMessages.messages().STUDY_INCREMENTAL_CHARGERS;
    }

    @Override
    public String equipmentClassName() {
        return "charger";
    }

    @Override
    public EList<Charger> equipmentUnitsList(Scenario scenario) {
        return scenario.getChargers();
    }

    @Override
    public String equipmentClassGroupResultId() {
        return "Chargers";
    }

    @Override
    public Modification unitCapacityExtensionModification(String unitId) {
        return new CopyCharger(unitId);
    }

    /**
     * Builds a study with the same step limit and attaches it to the new parent before copying
     * children into it. initialize runs last, so it sees the copied subtree.
     */
    @Override
    public IncrementalChargersStudy copy(StudyStep parent) {
        IncrementalChargersStudy result = new IncrementalChargersStudy(maxStepsCount());
        parent.addChild(result);
        children().forEach(child -> child.copy(result));
        result.initialize();
        return result;
    }

}
