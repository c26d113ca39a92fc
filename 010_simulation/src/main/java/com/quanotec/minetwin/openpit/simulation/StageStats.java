/*
 * Defines the ordered stages of an open-pit block cycle and the per-stage flow statistics keyed by
 * them, sampled at the given granularity.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.minetwin.core.Material;

import java.util.function.Function;

public class StageStats extends com.quanotec.minetwin.core.StageStats<StageStats.Stage> {
	
	/**
	 * Declared in cycle order, from a free block through drilling, charging, blasting and haulage.
	 */
	public enum Stage {
		AVAILABLE_FOR_DRILLING,
		DRILLED,
		CHARGED,
		BLASTED,
		HAULAGE_STARTED,
		MINED,
		HAULAGE_COMPLETED
	}

	/**
	 * Gives every stage its own new, empty flow profile.
	 */
	public StageStats(double granularity) {
		super(s -> new FlowProfile<>(), granularity);
	}
	
	public StageStats(Function<Stage, FlowProfile<Material>> flowProfileExtractor, double granularity) {
		super(flowProfileExtractor, granularity);
	}

}
