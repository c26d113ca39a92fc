/*
 * Describes a fleet as loader counts per LoaderType plus the individual trucks, and answers count
 * queries over both. The static of method builds one from loader and truck lists, ordering both by
 * name so iteration order is repeatable. The constructor tallies trucks per TruckType into an
 * Accumulator once. Loader totals are summed on first request and cached, and equality and hashing
 * look only at the two configurations.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

import com.quanotec.utils.container.Accumulator;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class FleetConfiguration {

    private Map<LoaderType, Integer> loadersConfiguration;
    private Set<Truck> trucksConfiguration;
    /**
     * Filled only in the constructor from trucksConfiguration, so it reflects the trucks passed at
     * construction.
     */
    private Accumulator<TruckType> trucksCount = new Accumulator<>();
    /**
     * Null until the first call to loadersCount(), then holds the sum over all loader types.
     */
    private Integer loadersCount; //lazy initialization

    public FleetConfiguration(Map<LoaderType, Integer> loadersConfiguration, Set<Truck> trucksConfiguration) {
        this.loadersConfiguration = loadersConfiguration;
        this.trucksConfiguration = trucksConfiguration;

        for (Truck truck : trucksConfiguration) {
            trucksCount.add(truck.type(), 1);
        }
    }

    public Map<LoaderType, Integer> loadersConfiguration() {
        return loadersConfiguration;
    }

    public Set<Truck> trucksConfiguration() {
        return trucksConfiguration;
    }

    /**
     * Loaders are sorted by name before grouping, so the LinkedHashMap keeps types in order of
     * first appearance; loaders L1 (type A), L2 (type B) and L3 (type A) give {A=2, B=1}.
     */
    public static FleetConfiguration of(List<Loader> loaders, List<Truck> trucks) {
        return new FleetConfiguration(
                loaders.stream().sorted(Comparator.comparing(Loader::name)).collect(
                        Collectors.groupingBy(
                                Loader::type, LinkedHashMap::new, Collectors.reducing(0, e -> 1, Integer::sum)
                        )
                ),
                trucks.stream().sorted(Comparator.comparing(Truck::name))
                .collect(Collectors.toCollection(LinkedHashSet::new))
        );
    }

    public int loadersCount(LoaderType loaderType) {
        return loadersConfiguration.getOrDefault(loaderType, 0);
    }

    public int trucksCount(TruckType truckType) {
        return (int) trucksCount.get(truckType);
    }

    /**
     * The type of the loader at the given position, each type counted as many times as it has
     * loaders, in iteration order. Throws when there is no loader at that index.
     */
    public LoaderType loaderTypeByIndex(int index) {
        // With {A=2, B=1}, index 0 and 1 give A, index 2 gives B, and index 3 finds nothing.
        return loadersConfiguration.entrySet().stream().flatMap(e -> Collections.nCopies(e.getValue(), e.getKey()).stream()).skip(index).findFirst().orElseThrow();
    }

    public int loadersCount() {
        if (loadersCount == null) {
            loadersCount = loadersConfiguration.values().stream().mapToInt(x -> x).sum();
        }
        return loadersCount;
    }

    public int trucksCount() {
        return trucksConfiguration.size();
    }

    @Override
    public String toString() {
        return loadersConfiguration + " " + trucksConfiguration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.loadersConfiguration, this.trucksConfiguration);
    }

    @Override
    public boolean equals(Object obj) {
        // Map and Set equality ignore iteration order, so the same counts and trucks given in a
        // different order compare equal.
        if (obj instanceof FleetConfiguration other) {
            if (
                    Objects.equals(this.loadersConfiguration, other.loadersConfiguration())
                    && Objects.equals(this.trucksConfiguration, other.trucksConfiguration())
            ) {
                return true;
            }
        }
        return false;
    }

}
