/*
 * Names an ore kind and ties it to production or development mining; materials carry it for their
 * ore-type totals.
 */
package com.quanotec.minetwin.core;

public class OreType {
    private String name;
    private MiningType miningType;

    public OreType(String name, MiningType miningType) {
        this.name = name;
        this.miningType = miningType;
    }

    public String getName() {
        return name;
    }

    public MiningType getMiningType() {
        return miningType;
    }
}
