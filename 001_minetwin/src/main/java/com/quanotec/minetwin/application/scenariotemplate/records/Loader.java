/*
 * Describes one loader: capacity, empty and loaded top speeds, shovel volume and random
 * distributions for loading and unloading durations, with optional fill factor distribution, mine
 * areas, availability and base coordinates.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.util.Optional;

import org.apache.commons.math3.distribution.RealDistribution;

public record Loader(
        String id,
        String type,
        double capacity,
        double maxEmptySpeed,
        double maxLoadedSpeed,
        double shovelVolume,
        RealDistribution loadingDuration,
        RealDistribution unloadingDuration,
        Optional<RealDistribution> fillFactor,
        Optional<String> mineAreas,
        Optional<Double> availability,
        Optional<Double> baseX,
        Optional<Double> baseY,
        Optional<Double> baseZ
) {
}
