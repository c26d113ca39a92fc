/*
 * One row of the Drills sheet. Speed, maximum depth and maximum performance are plain numbers.
 * Both setup times are Commons Math RealDistribution values rather than fixed durations. Mine
 * areas, availability and base coordinates are optional.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate.records;

import java.util.Optional;

import org.apache.commons.math3.distribution.RealDistribution;

public record UndergroundDrill(String id, String type, Optional<String> drillType, double speed,
	double maxDrillingDepth,
	double maxDrillingPerformance, RealDistribution setupTimePerDrill,
	RealDistribution setupTimeBeforeDrillingSession, 
	Optional<String> mineAreas,
	Optional<Double> availability,
	Optional<Double> baseX,
	Optional<Double> baseY,
	Optional<Double> baseZ) {
}
