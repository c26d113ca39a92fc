/*
 * A loader: named equipment with a LoaderType and a function giving its setup time at a Location.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.openpit.scheduling.network.Location;

import java.util.Set;
import java.util.function.Function;

public class Loader extends Equipment implements LoaderOrType {

    private LoaderType type;
    /**
     * Applied on each call with no caching; the three-argument constructor supplies one returning
     * 0.0 for every location.
     */
    private Function<Location, Double> setupDuration;

    public Loader(
            String name,
            Set<MineArea> mineAreas,
            LoaderType type,
            Function<Location, Double> setupDuration
    ) {
        super(name, mineAreas);
        this.type = type;
        this.setupDuration = setupDuration;
    }

    public Loader(String name, Set<MineArea> mineAreas, LoaderType type) {
        this(name, mineAreas, type, l -> 0.0d);
    }

    public LoaderType type() {
        return type;
    }

    /**
     * The function's Double result is unboxed, so it must not return null.
     */
    public double setupDuration(Location location) {
        return setupDuration.apply(location);
    }

}
