/*
 * Describes one charger: id, type, speed, and random distributions for setup and well charging
 * durations, plus optional mine areas, availability and base coordinates.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.util.Optional;

import org.apache.commons.math3.distribution.RealDistribution;

public record Charger(
        String id,
        String type,
        double speed,
        RealDistribution setupDuration,
        String сhargingDurationSetupMode,
        RealDistribution wellChargingDuration,
        Optional<String> mineAreas,
        Optional<Double> availability,
        Optional<Double> baseX,
        Optional<Double> baseY,
        Optional<Double> baseZ
) {
}
