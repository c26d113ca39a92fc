/*
 * Points the core statistic functions at the underground stages and at the model's mass statistics
 * for each mining type.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.StatisticFunctions;

public class UndergroundStatisticFunctions<M extends Model> extends StatisticFunctions<M, StageStats.Stage> {
	
	public UndergroundStatisticFunctions(M model) {
		super(model);
	}
	
	protected com.quanotec.minetwin.core.StageStats<StageStats.Stage> getMassStats(MiningType miningType) {
		return model.getMassStats(miningType);
	}
	
	@Override
	protected StageStats.Stage getCycleFinishStage() {
		// A cycle counts as finished once the heading starts waiting for roof bolting.
		return StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING;
	}
	
	@Override
	protected StageStats.Stage getMinedStage() {
		return StageStats.Stage.MINED;
	}
}
