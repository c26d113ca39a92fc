/*
 * A truck: named equipment with a set of mine areas and one TruckType, whose mass capacity
 * HaulageSlot uses to count runs.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

import com.quanotec.minetwin.core.MineArea;

import java.util.Set;

public class Truck extends Equipment implements TruckOrType {

    private TruckType type;

    public Truck(String name, Set<MineArea> mineAreas, TruckType type) {
        super(name, mineAreas);
        this.type = type;
    }

    public TruckType type() {
        return type;
    }

}
