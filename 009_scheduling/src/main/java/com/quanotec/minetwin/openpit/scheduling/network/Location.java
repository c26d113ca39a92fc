/*
 * A named place in the network with a set of mine areas, an initial material stock and a loader
 * cap. Fields are set once in the constructor and never reassigned, though the set and the
 * Accumulator are returned as the stored objects.
 */
package com.quanotec.minetwin.openpit.scheduling.network;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.utils.container.Accumulator;

import java.util.Set;

public class Location {

    private String name;
    private Set<MineArea> mineAreasClosure;
    private Accumulator<Material> initialStock;
    /**
     * Route.oreGettingMined reports true only for a trip from a location where this is false to
     * one where it is true.
     */
    private boolean oreConsideredMined;
    private int maxLoadersCount;

    public Location(
            String name,
            Set<MineArea> mineAreasClosure,
            Accumulator<Material> initialStock,
            boolean oreConsideredMined,
            int maxLoadersCount    ) {
        this.name = name;
        this.mineAreasClosure = mineAreasClosure;
        this.initialStock = initialStock;
        this.oreConsideredMined = oreConsideredMined;
        this.maxLoadersCount = maxLoadersCount;
    }

    public String name() {
        return name;
    }

    public Set<MineArea> mineAreasClosure() {
        return mineAreasClosure;
    }

    public Accumulator<Material> initialStock() {
        return initialStock;
    }

    public boolean oreConsideredMined() {
        return oreConsideredMined;
    }

    public int maxLoadersCount() {
        return maxLoadersCount;
    }

    @Override
    public String toString() {
        return name();
    }

}
