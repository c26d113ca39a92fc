/*
 * Describes one truck: capacity, volume, empty and loaded top speeds and a random dumping duration
 * distribution, with optional fill factor distribution, mine areas, availability and base
 * coordinates.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.util.Optional;

import org.apache.commons.math3.distribution.RealDistribution;

public record Truck(
        String id,
        String type,
        double capacity,
        double volume,
        RealDistribution dumpingDuration,
        double maxEmptySpeed,
        double maxLoadedSpeed,
        Optional<RealDistribution> fillFactor,
        Optional<String> mineAreas,
        Optional<Double> availability,
        Optional<Double> baseX,
        Optional<Double> baseY,
        Optional<Double> baseZ
) {
}
