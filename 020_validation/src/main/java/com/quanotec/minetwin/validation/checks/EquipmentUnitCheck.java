/*
 * Validates one equipment unit of subclass type E and collects its issues in a new list. It checks
 * that the base node is present and that its type matches the arc type given to the constructor.
 * It then checks the unit's unavailability records, its commissioning dates against each other and
 * against the scenario, and its maintenance run values. Subclasses supply the scenario getter for
 * their units and the arc type, which also selects the message for a mismatched base node.
 */
package com.quanotec.minetwin.validation.checks;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public abstract class EquipmentUnitCheck<E extends EquipmentUnit> extends MultiplyObjectsCheck<E> {
    /**
     * Arc type that each unit's base node must have; it also chooses the text of the mismatch
     * message.
     */
    protected ArcType arcType;

    protected EquipmentUnitCheck(Function<Scenario, List<E>> getterObjects, ArcType arcType) {
        super(getterObjects);
        this.arcType = arcType;
    }

    @Override
    protected List<Issue> validateOneObject(E unit, ValidationContext context) {
        List<Issue> result = new ArrayList<>();

        checkBaseNodeIsNotEmpty(unit).ifPresent(result::add);
        checkBaseNodeType(unit).ifPresent(result::add);

        validateUnavailabilityRecord(unit, result);

        validateUnscheduledPeriod(context.getScenario(), unit, result);

        // Only a negative run value is an error; zero passes. The message names the record by its
        // basis, and each issue goes to the maintenance runs tab.
        unit.getMaintenanceRuns().forEach(
                maintenanceRun -> check(
                        maintenanceRun.getRun() < 0,
                        Issue.Type.ERROR,
                        unit,
                        messages().VALUE_SHOULD_BE_A_POSITIVE_NUMBER + " (" + MineTwinMessages.messages().MAINTENANCE_SET_RECORD__BASIS + " = " + maintenanceRun.getBasis() + ")"
                ).ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(messages().TAB_MAINTENANCE_RUNS);
                })
        );

        return result;
    }

    protected Optional<ObjectIssue> checkBaseNodeIsNotEmpty(E unit) {
        return checkNotEmpty(Issue.Type.ERROR, unit, DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE);
    }

    protected Optional<ObjectIssue> checkBaseNodeType(E unit) {
        MineNode node = unit.getBaseNode();
        // A missing node or node type is not reported here. A null node is covered by
        // checkBaseNodeIsNotEmpty, so the two checks never both fire for it.
        if (node != null && node.getMineNodeType() != null && node.getMineNodeType() != arcType) {
            return check(true, Issue.Type.ERROR, unit, getMessage());
        }
        return Optional.empty();
    }

    private String getMessage(){
        // Arc types not listed in these branches give an empty message.
        if(arcType == ArcType.ROAD){
            return messages().not_valid_base_node_type_road;
        } else if (arcType == ArcType.RAIL){
            return messages().not_valid_base_node_type_rail;
        } else if (arcType == ArcType.RAIL_VEYOR){
            return messages().not_valid_base_node_type_rail_veyor;
        } else if (arcType == ArcType.CONVEYOR){
            return messages().not_valid_base_node_type_road;
        }
        return "";
    }

    /**
     * Compares the commissioning and decommissioning dates, falling back to the scenario bounds
     * when one is missing. With neither date set, nothing is checked.
     */
    protected void validateUnscheduledPeriod(Scenario scenario, EquipmentUnit equipmentUnit, List<Issue> result) {
        LocalDateTime beginDate = equipmentUnit.getCommissioningDate();
        LocalDateTime endDate = equipmentUnit.getDecommissioningDate();
        // With both dates set, commissioning must be strictly earlier, so equal dates are also
        // reported as an error.
        if (beginDate != null && endDate != null) {
            check(
                    beginDate.compareTo(endDate) >= 0,
                    Issue.Type.ERROR,
                    equipmentUnit,
                    messages().COMMISSIONING_DATE + " (" + beginDate + ") " +
                            messages().SHOULD_BE_EARLIER_OR_EQUALS_THAN + " " +
                            messages().DECOMMISSIONING_DATE.toLowerCase() + " (" + endDate + ")"
            ).ifPresent(iss -> {
                result.add(iss);
                iss.setTab(messages().TAB_COMMISSIONING);
            });
        } else if (beginDate == null && endDate != null) {
            // With only decommissioning set, a warning is raised if it falls on or before the
            // scenario begin date. The scenario begin date is dereferenced here, so it must be
            // set.
            check(
                    scenario.getBeginDate().compareTo(endDate) >= 0,
                    Issue.Type.WARNING,
                    equipmentUnit,
                    messages().DECOMMISSIONING_DATE + " (" + endDate + ") " +
                            messages().SHOULD_BE_LATER_OR_EQUALS_THAN + " " +
                            messages().SCENARIO__BEGIN_DATE.toLowerCase() + " " +
                            messages().SCENARIO_SUFFIX + " (" + scenario.getBeginDate() + ")"
            ).ifPresent(iss -> {
                result.add(iss);
                iss.setTab(messages().TAB_COMMISSIONING);
            });
        } else if (beginDate != null && endDate == null) {
            // With only commissioning set, a warning is raised if it falls on or after the
            // scenario end date. The scenario end date is dereferenced here, so it must be set.
            check(
                    beginDate.compareTo(scenario.getEndDate()) >= 0,
                    Issue.Type.WARNING,
                    equipmentUnit,
                    messages().COMMISSIONING_DATE + " (" + beginDate + ") " +
                            messages().SHOULD_BE_EARLIER_OR_EQUALS_THAN + " " +
                            messages().SCENARIO__END_DATE.toLowerCase() + " " +
                            messages().SCENARIO_SUFFIX + " (" + scenario.getEndDate() + ")"
            ).ifPresent(iss -> {
                result.add(iss);
                iss.setTab(messages().TAB_COMMISSIONING);
            });
        }
    }
}
