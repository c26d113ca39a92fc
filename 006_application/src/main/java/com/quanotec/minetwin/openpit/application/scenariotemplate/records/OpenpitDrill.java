/*
 * Record describing a drill by id, type, speed and drilling depth and performance limits. Its two
 * setup times are random distributions, while mine areas, availability and base coordinates may be
 * absent.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate.records;

import java.util.Optional;

import org.apache.commons.math3.distribution.RealDistribution;

public record OpenpitDrill(
        String id,
        String type,
        double speed,
        double maxDrillingDepth,
        double maxDrillingPerformance,
        RealDistribution setupTimePerDrill,
        RealDistribution setupTimeBeforeDrillingSession,
        Optional<String> mineAreas,
        Optional<Double> availability,
        Optional<Double> baseX,
        Optional<Double> baseY,
        Optional<Double> baseZ) {
}
