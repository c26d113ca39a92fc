/*
 * Record describing an excavator by id, type, speed and shovel capacity. Loading-cycle and setup
 * durations are random distributions, while fill factor, mine areas, availability and base
 * coordinates may be absent.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate.records;

import java.util.Optional;

import org.apache.commons.math3.distribution.RealDistribution;

public record Excavator(
        String id,
        String type,
        double speed,
        double shovelCapacity,
        RealDistribution loadingCycleDuration,
        RealDistribution setupDuration,
        Optional<RealDistribution> fillFactor,
        Optional<String> mineAreas,
        Optional<Double> availability,
        Optional<Double> baseX,
        Optional<Double> baseY,
        Optional<Double> baseZ) {
}
