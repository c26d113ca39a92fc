/*
 * Base for studies that add one equipment unit at a time, filling the generic capacity study's
 * hooks with MineTwin results. Experiment output is the "Total tons" result, and a unit's
 * utilization is its "Effective utilization" result under the subclass's group id and the unit
 * identifier. Subclasses supply the unit list, class names, group id and the modification that
 * copies a unit.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.EquipmentUnitClassModificationOrStudy;
import com.quanotec.studies.core.IncrementalUnitsCapacityStudy;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.ResultsList;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public abstract class IncrementalEquipmentUnitsStudy<E extends EquipmentUnit>
        extends IncrementalUnitsCapacityStudy implements EquipmentUnitClassModificationOrStudy<E> {

    protected IncrementalEquipmentUnitsStudy(int maxStepsCount) {
        super("Incremental equipment units adding study", maxStepsCount);
    }

    /**
     * First element of per-unit result paths; for example, "Trucks" gives Trucks / unitId /
     * Effective utilization.
     */
    public abstract String equipmentClassGroupResultId();

    @Override
    public String name() {
        return "Incremental " + equipmentClassNamePlural() + " adding study";
    }

    @Override
    public List<Report> reports() {
        return List.of(new IncrementalEquipmentUnitsStudyReport<>(this));
    }

    @Override
    public DistributionStatistics experimentOutput(ResultsList results) {
        return results.distributionStatistics(ResultPath.of("Total tons"));
    }

    @Override
    public DistributionStatistics unitUtilization(String unitId, ResultsList results) {
        return results.distributionStatistics(ResultPath.of(equipmentClassGroupResultId(),
                unitId,
                "Effective utilization"));
    }

    /**
     * Scenarios of any other model type yield an empty list rather than an error.
     */
    @Override
    public List<String> unitsIdList(EObject scenario) {
        return scenario instanceof Scenario mineTwinScenario
                ? equipmentUnitsList(mineTwinScenario).stream()
                        .map(e -> e.getIdentifier())
                        .toList()
                : List.of();
    }

}
