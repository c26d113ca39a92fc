/*
 * Names the underground cycle stages that are recorded in the core stage statistics, from reaching
 * a heading through drilling, charging, blasting and haulage, and supplies the flow profile for
 * each stage.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.minetwin.core.Material;

import java.util.function.Function;

public class StageStats extends com.quanotec.minetwin.core.StageStats<StageStats.Stage> {
	public enum Stage {
		REACHED,
		STARTED_WAITING_FOR_ROOF_BOLTING,
		STARTED_WAITING_FOR_DRILLING,
		DRILLED,
		CHARGED,
		ROOFBOLTED,
		BLASTED,
		SCALED,
		HAULAGE_STARTED,
		MINED,
		HAULAGE_COMPLETED
	}
	
	public StageStats(double granularity) {
		// Each stage asked for gets a new, empty FlowProfile, so no profile is shared between
		// stages.
		super(s->new FlowProfile<Material>(), granularity);
	}
	
	public StageStats(Function<Stage, FlowProfile<Material>> flowProfileExtractor, double granularity) {
		super(flowProfileExtractor, granularity);
	}
}
