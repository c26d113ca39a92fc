package com.quanotec.minetwin.studies.scenariomodifications;

/**
 * Marker interface with no methods; implementing it only tags the class.
 */
public interface FleetSizingStep {

	/**
	 * This interface for a modification or study that affects directly the number of the equipment units and/or their types referenced by a scenario
	 */
}
