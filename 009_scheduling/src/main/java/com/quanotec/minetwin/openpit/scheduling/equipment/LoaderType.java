/*
 * Fixed per-type loading figures: scoop mass, scoop volume and cycle duration, from which a
 * loading rate is derived.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

import com.quanotec.utils.Utils;

public class LoaderType implements LoaderOrType {

    private String name;
    private double scoopVolume;
    private double scoopMass;
    private double loadingCycleDuration;

    /**
     * Mass comes before volume here, the reverse of TruckType's constructor.
     */
    public LoaderType(String name, double scoopMass, double scoopVolume, double loadingCycleDuration) {
        this.name = name;
        this.scoopMass = scoopMass;
        this.scoopVolume = scoopVolume;
        this.loadingCycleDuration = loadingCycleDuration;
    }

    @Override
    public String name() {
        return this.name;
    }

    public double scoopMass() {
        return scoopMass;
    }

    public double scoopVolume() {
        return scoopVolume;
    }

    public double loadingCycleDuration() {
        return loadingCycleDuration;
    }

    public double maxLoadingRate(double density) {
        // The per-scoop mass is capped by both limits: scoopMass 30 with scoopVolume 10 at density
        // 2.5 gives min(30, 25) = 25, which goes with loadingCycleDuration to Utils.zidz.
        return Utils.zidz(Math.min(scoopMass, scoopVolume * density), loadingCycleDuration);
    }

    @Override
    public String toString() {
        return name();
    }

}
