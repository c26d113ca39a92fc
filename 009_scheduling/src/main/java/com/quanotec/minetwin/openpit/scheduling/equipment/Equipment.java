/*
 * Base for loaders and trucks that holds a name and a set of mine areas, returns the set itself
 * rather than a copy, and prints as the bare name.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

import com.quanotec.minetwin.core.MineArea;

import java.util.Set;

public abstract class Equipment {

    private String name;
    private Set<MineArea> mineAreas;

    protected Equipment(String name, Set<MineArea> mineAreas) {
        this.name = name;
        this.mineAreas = mineAreas;
    }

    public Set<MineArea> mineAreas() {
        return mineAreas;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

}
