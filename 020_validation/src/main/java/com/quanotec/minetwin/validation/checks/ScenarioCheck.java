/*
 * Validates a whole scenario: its dates, scale, shift list, comparison tolerances, energy
 * replenishment coverage, rail veyor routes, the base nodes of trains and rail veyors, the
 * scheduling policy, identifier uniqueness, emission factors and history slot counts. validate
 * runs these checks in a fixed order and appends each issue to one list, which it returns, with
 * errors and warnings mixed. The energy checks draw on getEnergySourceEquipmentTypes, which yields
 * nothing here, so fueling and recharging gaps can only be reported by a subclass that overrides
 * it. validateMiningFronts, with its recursive helper existCycle, reports prerequisite cycles
 * among mining fronts into a list the caller passes in.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;
import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;
import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.validation.Utils;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static com.quanotec.minetwin.validation.issues.Issue.Type.ERROR;
import static com.quanotec.minetwin.validation.issues.Issue.Type.WARNING;
import static java.lang.String.format;
import static java.util.Collections.emptyList;

public class ScenarioCheck extends EMFCheck {
    @Override
    public List<Issue> validate(ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        Scenario scenario = context.getScenario();
        // Each helper returns an Optional issue, and ifPresent appends it only when the check
        // finds a problem.
        checkNotEmpty(Issue.Type.ERROR, scenario, DatamodelPackage.Literals.SCENARIO__BEGIN_DATE).ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, scenario, DatamodelPackage.Literals.SCENARIO__END_DATE).ifPresent(result::add);
        checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, scenario, DatamodelPackage.Literals.SCENARIO__BEGIN_DATE,
                DatamodelPackage.Literals.SCENARIO__END_DATE).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.SCENARIO__SCALE, scenario).ifPresent(result::add);
        checkListIsEmpty(Issue.Type.ERROR, DatamodelPackage.Literals.SCENARIO__SHIFTS, scenario).ifPresent(result::add);

        // Each of the three tolerances is compared against this fixed bound of 1E-8, and a failing
        // comparison is only a warning, not an error.
        final double minValue = 1E-8;
        checkFirstDoubleIsMoreThanSecondDouble(WARNING, scenario,
                DatamodelPackage.Literals.SCENARIO__DISTANCE_COMPARISON_TOLERANCE, minValue).ifPresent(result::add);
        checkFirstDoubleIsMoreThanSecondDouble(WARNING, scenario,
                DatamodelPackage.Literals.SCENARIO__VELOCITY_COMPARISON_TOLERANCE, minValue).ifPresent(result::add);
        checkFirstDoubleIsMoreThanSecondDouble(WARNING, scenario,
                DatamodelPackage.Literals.SCENARIO__TIME_COMPARISON_TOLERANCE, minValue).ifPresent(result::add);

        // Replenishment coverage is checked only when the scenario simulates it; otherwise missing
        // stations or bays are not reported at all.
        if (scenario.isSimulateEnergyReplenishment()) {
            // Raises an error when at least one equipment type runs on fuel and the scenario has
            // no fueling station; with no fueled types, an empty station list is accepted.
            check(!getFueledEquipmentTypes(scenario).isEmpty() && scenario.getFuelingStations().isEmpty(),
                    ERROR, scenario, messages().SCENARIO__NO_SUITABLE_FUELING_STATIONS)
                    .ifPresent(result::add);

            // One error per fixed battery that some equipment type uses but that no recharging
            // station lists among its allowed batteries; the battery identifier is added to the
            // message in parentheses, e.g. " (B1)".
            for (FixedBattery fixedBattery : scenario.getFixedBatteries()) {
                check(!getRechargingEquipmentTypes(scenario, fixedBattery).isEmpty()
                                && scenario.getRechargingStations().stream()
                                .noneMatch(rs -> rs.getAllowedBatteries().contains(fixedBattery)),
                        ERROR, scenario, format(messages().SCENARIO__NO_SUITABLE_RECHARGING_STATIONS,
                                " (" + fixedBattery.getIdentifier() + ")"))
                        .ifPresent(result::add);
            }

            // Same rule for swappable batteries, but coverage is looked up in the recharging bays
            // instead of the recharging stations.
            for (SwappableBattery swappableBattery : scenario.getSwappableBatteries()) {
                check(!getRechargingEquipmentTypes(scenario, swappableBattery).isEmpty()
                                && scenario.getRechargingBays().stream()
                                .noneMatch(rs -> rs.getAllowedBatteries().contains(swappableBattery)),
                        ERROR, scenario, format(messages().SCENARIO__NO_SUITABLE_RECHARGING_STATIONS,
                                " (" + swappableBattery.getIdentifier() + ")"))
                        .ifPresent(result::add);
            }
        }

        check(!scenario.getRailVeyors().isEmpty() && scenario.getRailVeyorRoutes().isEmpty(),
                Issue.Type.WARNING, scenario, messages().RAIL_VEYOR_ROUTES_IS_EMPTY).ifPresent(result::add);

        // Trains and rail veyors are checked in separate calls, each with its own node map, so a
        // train and a rail veyor sharing a base node are not reported.
        result.addAll(checkTrainBasePositions(scenario, s -> s.getTrains()));
        result.addAll(checkTrainBasePositions(scenario, s -> s.getRailVeyors()));

        validateSchedulingPolicy(scenario, result);
        validateIdentifiers(result, scenario);

        // Emission factors may be zero but not negative, while the two history counts below must
        // be strictly positive.
        checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.SCENARIO__FUEL_EMISSION_FACTOR, scenario).ifPresent(result::add);
        checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.SCENARIO__ELECTRICITY_EMISSION_FACTOR, scenario).ifPresent(result::add);

        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.SCENARIO__LAST_SAVED_POSITION_SLOTS_COUNT, scenario).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.SCENARIO__LAST_SAVED_VELOCITY_STATS_COUNT, scenario).ifPresent(result::add);
        return result;
    }

    /**
     * Source of the equipment types whose energy sources drive the replenishment checks; the empty
     * list here makes getFueledEquipmentTypes and getRechargingEquipmentTypes return empty lists
     * too, so both replenishment errors in validate stay silent unless this is overridden.
     */
    protected List<? extends EnergySourceEquipmentType> getEnergySourceEquipmentTypes(Scenario scenario) {
        return emptyList();
    }

    /**
     * Keeps only types whose energy source is a FuelEnergySource; a null energy source fails
     * instanceof and is dropped.
     */
    protected List<? extends EnergySourceEquipmentType> getFueledEquipmentTypes(Scenario scenario) {
        return getEnergySourceEquipmentTypes(scenario).stream()
                .filter(sct -> sct.getEnergySource() instanceof FuelEnergySource)
                .toList();
    }

    /**
     * Finds the equipment types powered by exactly this battery object: the match is by reference
     * (==), not by equals or identifier, so a distinct battery object with the same identifier
     * does not count. Battery kinds other than fixed and swappable yield an empty list.
     */
    protected List<? extends EnergySourceEquipmentType> getRechargingEquipmentTypes(Scenario scenario, Battery battery) {
        if (battery instanceof FixedBattery) {
            FixedBattery fixedBattery = (FixedBattery)battery;
            return getEnergySourceEquipmentTypes(scenario).stream()
                    .filter(sct -> {
                        EnergySource es = sct.getEnergySource();
                        if (es instanceof FixedBatteryEnergySource) {
                            FixedBatteryEnergySource fbes = (FixedBatteryEnergySource)es;
                            if (fbes.getFixedBattery() == fixedBattery)
                                return true;
                        }
                        return false;
                    })
                    .toList();
        } else if (battery instanceof SwappableBattery) {
            SwappableBattery swappableBattery = (SwappableBattery)battery;
            return getEnergySourceEquipmentTypes(scenario).stream()
                    .filter(sct -> {
                        EnergySource es = sct.getEnergySource();
                        if (es instanceof SwappableBatteryEnergySource) {
                            SwappableBatteryEnergySource fbes = (SwappableBatteryEnergySource)es;
                            if (fbes.getSwappableBattery() == swappableBattery)
                                return true;
                        }
                        return false;
                    })
                    .toList();
        } else {
            return emptyList();
        }
    }

    /**
     * Utils.findNotUniqId fills result as class, then identifier, then the set of objects sharing
     * that identifier; classesToObjects is handed over empty alongside it.
     */
    protected void validateIdentifiers(List<Issue> issues, Scenario scenario) {
        Map<EClass, Map<String, EObject>> classesToObjects = new LinkedHashMap<>();
        Map<EClass, Map<String, Set<EObject>>> result = new LinkedHashMap<>();
        Utils.findNotUniqId(scenario, result, classesToObjects);
        result.forEach((ecl, map) -> {
            map.forEach((id, set) -> {
                for (EObject eobj : set) {
                    // The condition is always true, so every object in each duplicate set gets its
                    // own error, including the first holder of the identifier; the cast requires
                    // each reported object to be an IdentifiedObject.
                    check(true, Issue.Type.ERROR, eobj,
                            format(messages().ERROR_NOT_UNIQ_IDENTIFIER, ((IdentifiedObject)eobj).getIdentifier()))
                            .ifPresent(issues::add);
                }
            });
        });
    }

    /**
     * Searches for prerequisite cycles starting from each front in turn. Fronts already found on a
     * reported cycle are skipped as starting points, so a cycle between A and B is reported on A
     * only. Each prerequisite of a front is searched separately with a fresh visited set, so a
     * front with two prerequisites on different cycles gets two errors.
     */
    protected void validateMiningFronts(Scenario scenario,
                                        List<? extends MiningFront> miningFronts, List<Issue> result) {
        Set<MiningFront> alreadyCycles = new HashSet<>();
        for (MiningFront miningFront : miningFronts) {
            if (alreadyCycles.contains(miningFront))
                continue;
            for (MiningFront prereqMF : miningFront.getPrerequisites()) {
                StringBuilder path = new StringBuilder();
                Set<MiningFront> mfInCycle = new HashSet<>();
                mfInCycle.add(miningFront);
                path.append(miningFront.getIdentifier());
                // Trace: A has prerequisite B and B has prerequisite A. The search from B reaches
                // A, path becomes "A - B - A", mfInCycle becomes {A, B}, and both go into
                // alreadyCycles. A front listed as its own prerequisite gives the path "A - A".
                if (existCycle(prereqMF, miningFront, path, mfInCycle, new HashSet<>())) {
                    alreadyCycles.addAll(mfInCycle);
                    result.add(new ObjectIssue(ERROR, miningFront, format(messages().ERROR_MINING_FRONT_CYCLE, path.toString())));
                }
            }
        }
    }

    /**
     * Depth-first search along prerequisites for a way back to firstMiningFront. On success, path
     * and mfInCycle hold the cycle and are left as they are; on failure, this call undoes its own
     * append and insertion so the caller's path stays exact.
     */
    private boolean existCycle(MiningFront prereqMF, MiningFront firstMiningFront,
                               StringBuilder path, Set<MiningFront> mfInCycle, Set<MiningFront> visited) {
        int pathLength = path.length();
        path.append(" - " + prereqMF.getIdentifier());
        mfInCycle.add(prereqMF);
        if (prereqMF == firstMiningFront)
            return true;
        visited.add(prereqMF);
        for (MiningFront mf : prereqMF.getPrerequisites()) {
            // A front already searched from this start, other than the start, is skipped: it does
            // not lead back to the start, or it lies on the current path.
            if (visited.contains(mf) && mf != firstMiningFront)
                continue;
            boolean result = existCycle(mf, firstMiningFront, path, mfInCycle, visited);
            if (result)
                return result;
        }
        // Backtrack: restore the path to its length on entry and drop this front from the cycle
        // set before the caller tries its next prerequisite.
        path.setLength(pathLength);
        mfInCycle.remove(prereqMF);
        return false;
    }

    /**
     * A missing policy is an error and skips the remaining checks. Each of the three known policy
     * types only warns when its matching plan data is empty; any other policy type gets no further
     * check.
     */
    protected void validateSchedulingPolicy(Scenario scenario, List<Issue> result) {
        checkNotEmpty(ERROR, scenario, DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY).ifPresent(result::add);

        if (scenario.getSchedulingPolicy() != null) {
            if (scenario.getSchedulingPolicy() instanceof TasksSchedulingPolicy) {
                if (scenario.getTasks().isEmpty()) {
                    result.add(new ObjectIssue(Issue.Type.WARNING, scenario,
                            messages().SCENARIO_HAS_SELECTED_SCHEDULING_MODE + " '" + messages().SCHEDULING_MODE__BY_TASKS + "' " +
                                    messages().BUT_NO_TASKS_SET));
                }
            } else if (scenario.getSchedulingPolicy() instanceof TargetSchedulingPolicy) {
                if (scenario.getTargetPlanRecords().isEmpty())
                    result.add(new ObjectIssue(Issue.Type.WARNING, scenario,
                            messages().SCENARIO_HAS_SELECTED_SCHEDULING_MODE + " '" + messages().SCHEDULING_MODE__BY_TARGET + "' " +
                                    messages().BUT_NO_TARGET_RECORDS_SET));
            } else if (scenario.getSchedulingPolicy() instanceof MiningFrontsSchedulingPolicy) {
                if (scenario.getMiningFrontPlanRecords().isEmpty())
                    result.add(new ObjectIssue(Issue.Type.WARNING, scenario,
                            messages().SCENARIO_HAS_SELECTED_SCHEDULING_MODE + " '" + messages().SCHEDULING_MODE__BY_BLOCKS + "' " +
                                    messages().BUT_NO_MINING_FRONT_RECORDS_SET));
            }
        }
    }

    /**
     * Reports every unit whose base node was already claimed by an earlier unit in the list; the
     * first unit at a node is never reported, and units without a base node are ignored. Example:
     * T1 and T2 both based at N gives one error, on T2, with the suffix " (N, T2)".
     */
    protected List<Issue> checkTrainBasePositions(Scenario scenario,
                                                  Function<Scenario, List<? extends EquipmentUnit>> units) {
        List<Issue> result = new ArrayList<>();
        Map<MineNode, EquipmentUnit> trainBasePositions = new HashMap<>();
        for (EquipmentUnit unit : units.apply(scenario)) {
            MineNode baseNode = unit.getBaseNode();
            if (baseNode != null) {
                if (trainBasePositions.containsKey(baseNode)) {
                    // A duplicate unit that is neither a Train nor a RailVeyor is passed over with
                    // no issue and without claiming the node.
                    if (unit instanceof Train) {
                        Train train = (Train)unit;
                        result.add(new ObjectIssue(ERROR, unit,
                                messages().INCONSISTENT_TRAIN_BASE_POSITION__MULTIPLE_TRAINS_ERROR + " (" +
                                        train.getBaseNode().getIdentifier() + ", " + train.getIdentifier()
                                        + ")"));
                    } else if (unit instanceof RailVeyor) {
                        RailVeyor railVeyor = (RailVeyor)unit;
                        result.add(new ObjectIssue(ERROR, unit,
                                messages().INCONSISTENT_RAIL_VEYOR_BASE_POSITION__MULTIPLE_TRAINS_ERROR + " (" +
                                        railVeyor.getBaseNode().getIdentifier() + ", " + railVeyor.getIdentifier()
                                        + ")"));
                    }
                } else
                    trainBasePositions.put(baseNode, unit);
            }
        }
        return result;
    }
}
