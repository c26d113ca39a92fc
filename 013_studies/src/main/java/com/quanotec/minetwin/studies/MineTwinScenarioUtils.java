package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.studies.result.ResultGroup;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.ResultsList;
import com.quanotec.utils.format.Formats;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Provides utility methods for accessing and manipulating MineTwin scenario data.
 */
public interface MineTwinScenarioUtils {

    /**
     * Represents statistical indicators for equipment performance analysis.
     *
     * @param scheduledTime          Statistics for scheduled operating time
     * @param availability           Statistics for equipment availability rates
     * @param utilization            Statistics for equipment utilization rates
     * @param effectiveUtilization   Statistics for effective utilization
     */
    public record EquipmentUnitIndicators(
        DistributionStatistics scheduledTime,
        DistributionStatistics availability,
        DistributionStatistics utilization,
        DistributionStatistics effectiveUtilization
    ) {}

    /**
     * Retrieves all included equipment units from the scenario.
     *
     * @param scenario The MineTwin scenario to extract equipment units from
     * @return List of all included equipment units in the scenario
     */
    default List<EquipmentUnit> equipmentUnits(Scenario scenario) {
        // eAllContents walks the whole containment tree, so nested units are found as well.
        // ORDERED plus a sequential stream keeps the list in tree order. Units that are not
        // included are dropped.
        return StreamSupport
            .stream(Spliterators.spliteratorUnknownSize(scenario.eAllContents(), Spliterator.ORDERED),
                false)
            .filter(EquipmentUnit.class::isInstance)
            .map(EquipmentUnit.class::cast)
            .filter(EquipmentUnit::isIncluded)
            .toList();
    }

    /**
     * Finds the result path for a specific equipment unit in the results list.
     *
     * @param unit    The equipment unit to find in results
     * @param results List of simulation results
     * @return Optional containing the result path if found, empty otherwise
     */
    default Optional<ResultPath> equipmentUnitGroupResultPath(EquipmentUnit unit, ResultsList results) {
        // This guard keeps getFirst below from being called on an empty results list.
        if (results.isEmpty()) {
            return Optional.empty();
        }
        // Only the first result's descendants are searched. If several groups share the unit's
        // identifier, the earliest one wins.
        return results.getFirst().descendants()
            .stream()
            .filter(e -> e instanceof ResultGroup rg && rg.id().equals(unit.getIdentifier()))
            .map(s -> s.path())
            .findFirst();
    }

    /**
     * Retrieves the set of mine areas associated with an equipment unit.
     *
     * @param equipmentUnit The equipment unit to get mine areas for
     * @return Set of associated mine areas
     */
    default Set<MineArea> mineAreas(EquipmentUnit equipmentUnit) {
        // Copying keeps the units' area order and drops duplicates. Changing the returned set does
        // not touch the unit.
        return new LinkedHashSet<>(equipmentUnit.getMineAreas());
    }

    /**
     * Retrieves the equipment type of an equipment unit.
     *
     * @param unit The equipment unit to get the type for
     * @return Optional containing the equipment type if found, empty otherwise
     */
    default Optional<EquipmentType> type(EquipmentUnit unit) {
        // The type is found through the metamodel's references instead of a typed getter, so this
        // works for any unit subclass. The first reference whose value is set and is an
        // EquipmentType wins. Unset references are filtered out by isInstance.
        return unit.eClass().getEAllReferences().stream()
            .filter(ref -> EquipmentType.class.isAssignableFrom(ref.getEReferenceType().getInstanceClass()))
            .map(unit::eGet)
            .filter(EquipmentType.class::isInstance)
            .map(EquipmentType.class::cast)
            .findFirst();
    }

    /**
     * Creates a clustering key for grouping equipment units.
     * Key components: class name + type identifier + sorted list of mine area identifiers
     *
     * @param unit The equipment unit to create a key for
     * @return Clustering key for the equipment unit
     */
    default EquipmentClusterKey equipmentClusterKey(EquipmentUnit unit) {
        // A unit without a type gets "" as its type part, so such units still share keys. Sorting
        // the area identifiers makes the key independent of list order, e.g. areas B, A give "A,
        // B".
        return new EquipmentClusterKey(
            equipmentClassName(unit),
            type(unit).map(IdentifiedObject::getIdentifier).orElse(""),
            unit.getMineAreas().stream()
                .map(ma -> ma.getIdentifier())
                .sorted()
                .collect(Collectors.joining(", "))
        );
    }

    /**
     * Gets the standard result group name for equipment unit type.
     *
     * @param equipmentUnit The equipment unit to get the group name for
     * @return Standard plural name for the equipment type
     * @throws NoSuchElementException for unknown equipment unit types
     */
    default String resultGroupName(EquipmentUnit equipmentUnit) {
        return switch (equipmentUnit) {
            case DrillingMachine dm -> "Drilling machines";
            case Charger c -> "Chargers";
            case Truck t -> "Trucks";
            case Train c -> "Trains";
            case RailVeyor t -> "Rail veyors";
            // Any other unit subtype throws instead of falling back to a generic name.
            default -> throw new NoSuchElementException("Cannot result group name for " + equipmentUnit);
        };
    }

    /**
     * Gets formatted class name for equipment unit type.
     *
     * @param equipmentUnit The equipment unit to get the class name for
     * @return Formatted class name string
     */
    default String equipmentClassName(EquipmentUnit equipmentUnit) {
        String result = equipmentUnit.eClass().getInstanceTypeName();
        // The package prefix is cut off, e.g. "x.y.DrillingMachine" becomes "DrillingMachine"
        // before word splitting. A name without a dot is kept whole, since -1 + 1 = 0.
        return Formats.camelCaseToWords(result.substring(result.lastIndexOf(".") + 1));
    }

    /**
     * Retrieves performance indicators for equipment unit.
     *
     * @param equipmentUnit The equipment unit to get indicators for
     * @param results       List of simulation results
     * @return Performance indicators, or empty statistics if not found
     */
    default EquipmentUnitIndicators indicators(EquipmentUnit equipmentUnit, ResultsList results) {
        Optional<ResultPath> path = equipmentUnitGroupResultPath(equipmentUnit, results);
        // A unit with no result group gets four empty statistics instead of an exception.
        if (path.isEmpty()) {
            return new EquipmentUnitIndicators(
                DistributionStatistics.empty(),
                DistributionStatistics.empty(),
                DistributionStatistics.empty(),
                DistributionStatistics.empty()
            );
        }
        // The metric names must match the child result names under the unit's group exactly.
        // orElseThrow cannot throw here because emptiness was checked above.
        return new EquipmentUnitIndicators(
            results.distributionStatistics(path.orElseThrow().append("Scheduled time, days")),
            results.distributionStatistics(path.orElseThrow().append("Availability")),
            results.distributionStatistics(path.orElseThrow().append("Utilization")),
            results.distributionStatistics(path.orElseThrow().append("Effective utilization"))
        );
    }
}
