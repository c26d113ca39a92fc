/*
 * Builds an underground mine train that hands every parameter unchanged to the base train. It then
 * attaches an underground statistics feature. That feature reads the model's detailed-statistics
 * switch once, at construction, and keeps bound references to the model's slot-type lookups, so
 * each lookup is made against this model when the feature asks.
 */
package com.quanotec.minetwin.underground.simulation.rail;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.underground.simulation.Model;

public class UndergroundMineTrain extends MineTrain {
	
	public UndergroundMineTrain(Model model, String name, double railCarCapacity, double speed, int loadingBatchSize,
			double batchLoadingDuration, double batchLoadingSetupTime, int unloadingBatchSize, double batchUnloadingDuration,
			double batchUnloadingSetupTime, double carLength, int carsCount,
			GeometricGraphPosition<RailNode, RailGraphArc> basePosition) {
		super(model, name, railCarCapacity, speed, loadingBatchSize, batchLoadingDuration, batchLoadingSetupTime, unloadingBatchSize,
				batchUnloadingDuration, batchUnloadingSetupTime, carLength, carsCount, basePosition);
		// The lookups are passed as method references, so the slot type for a class is resolved on
		// each call rather than fixed here.
		addFeature(new UndergroundTrainStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
	}

}
