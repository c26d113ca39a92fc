/*
 * A directed link between two locations whose loaded and empty travel times depend on the truck.
 * Each time comes from a function given at construction and is cached per truck, and
 * oreGettingMined compares the flags at the two ends.
 */
package com.quanotec.minetwin.openpit.scheduling.network;

import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Route {

    private Location source;
    private Location destination;

    private Function<Truck, Double> loadedTravelTimeFunction;
    private Function<Truck, Double> emptyTravelTimeFunction;

    /**
     * Keyed by Truck, which inherits identity equality from Object through Equipment, so each
     * truck instance is cached separately.
     */
    private Map<Truck, Double> loadedTravelTimes;
    private Map<Truck, Double> emptyTravelTimes;

    public Route(
            Location source,
            Location destination,
            Function<Truck, Double> loadedTravelTimeFunction,
            Function<Truck, Double> emptyTravelTimeFunction
    ) {
        loadedTravelTimes = new LinkedHashMap<>();
        emptyTravelTimes = new LinkedHashMap<>();

        this.source = source;
        this.destination = destination;
        this.loadedTravelTimeFunction = loadedTravelTimeFunction;
        this.emptyTravelTimeFunction = emptyTravelTimeFunction;
    }

    public Location source() {
        return source;
    }

    public Location destination() {
        return destination;
    }

    public double loadedTravelTime(Truck truck) {
        // The function runs only on the first request for a given truck; later calls reuse the
        // stored value.
        return loadedTravelTimes.computeIfAbsent(truck, loadedTravelTimeFunction);
    }

    public double emptyTravelTime(Truck truck) {
        return emptyTravelTimes.computeIfAbsent(truck, emptyTravelTimeFunction);
    }

    public boolean oreGettingMined() {
        // Only false-to-true counts: a trip from a location with the flag false to one with it
        // true gives true, while true-to-true or true-to-false gives false.
        if (!source().oreConsideredMined() && destination().oreConsideredMined()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Route from " + source.name() + " to " + destination.name();
    }
}
