/*
 * One row of the Stopes sheet, linked to an axis through axisId. Density, ore type and advancement
 * type are required. The geometry and drilling figures, mine area and sequence are Optional and
 * may be absent, and contents holds extra string pairs.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate.records;

import com.quanotec.minetwin.application.scenariotemplate.records.OreOrWaste;

import java.util.Map;
import java.util.Optional;

public record Stope(
	String id,
	String axisId,
	OreOrWaste oreOrWaste,
	Optional<String> mineArea,
	double density,
	String oreType,
	Optional<Double> fragmentationRate,
	String advancementType,
	Optional<Double> width,
	Optional<Double> height,
	Optional<Double> drillingDepth,
	Optional<Double> wellsPerM,
	Optional<Double> sectionArea,
	Optional<Double> drillingRingLength,
	Optional<Double> verticalWellDepth,
	Optional<Double> verticalWellsPerRing,
	Optional<Integer> sequence,
	Map<String, String> contents) {
}
