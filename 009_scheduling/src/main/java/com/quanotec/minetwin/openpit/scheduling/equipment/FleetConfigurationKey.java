/*
 * Reduces a FleetConfiguration to counts per loader type and per truck type, so fleets that differ
 * only in which individual trucks they hold give equal keys; trucks are sorted by name first, so
 * the truck map lists types in order of first appearance.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public record FleetConfigurationKey(Map<LoaderType, Integer> loadersConfiguration, Map<TruckType, Integer> trucksConfiguration) {

    public static FleetConfigurationKey of(FleetConfiguration fleetConfiguration) {
        return new FleetConfigurationKey(
                fleetConfiguration.loadersConfiguration(),
                fleetConfiguration.trucksConfiguration().stream()
                .sorted(Comparator.comparing(Truck::name)).collect(Collectors.groupingBy(
                        Truck::type, LinkedHashMap::new, Collectors.reducing(0, e -> 1, Integer::sum)
                ))
        );
    }

    @Override
    public final String toString() {
        return loadersConfiguration() + " " + trucksConfiguration();
    }

}
