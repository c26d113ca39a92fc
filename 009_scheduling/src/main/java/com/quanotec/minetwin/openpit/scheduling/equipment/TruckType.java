/*
 * Fixed per-type truck figures: volume capacity, mass capacity and unloading time, set once and
 * only read afterward.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

public class TruckType implements TruckOrType {

    private String name;
    private double volumeCapacity;
    private double massCapacity;
    private double unloadingTime;

    /**
     * Volume comes before mass here, the reverse of LoaderType's constructor;
     * HaulageSlot.runsCount reads massCapacity.
     */
    public TruckType(String name, double volumeCapacity, double massCapacity, double unloadingTime) {
        this.name = name;
        this.volumeCapacity = volumeCapacity;
        this.massCapacity = massCapacity;
        this.unloadingTime = unloadingTime;
    }

    @Override
    public String name() {
        return name;
    }

    public double volumeCapacity() {
        return volumeCapacity;
    }

    public double massCapacity() {
        return massCapacity;
    }

    public double unloadingTime() {
        return unloadingTime;
    }

    @Override
    public String toString() {
        return name();
    }

}
