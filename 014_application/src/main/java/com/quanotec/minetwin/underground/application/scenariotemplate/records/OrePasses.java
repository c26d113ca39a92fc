/*
 * One row of the OrePasses sheet: an input position, a capacity and allowed ore types, plus output
 * coordinates that may be absent.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate.records;

import java.util.Optional;

public record OrePasses(String id, double x, double y, double z, double capacity,
	Optional<Double> xOutput, Optional<Double> yOutput, Optional<Double> zOutput,
	String allowedOreTypes) {
}
