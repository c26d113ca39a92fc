/*
 * Logs one record per feature state entry for later statistics, storing the time and the gap since
 * the previous entry.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.features.IFeature;

import java.util.ArrayList;
import java.util.List;

public class LowLevelStatsMiningFrontFeature extends MiningFrontFeature {

	protected double previousTime;
	
	protected List<MiningFrontLowLevelStatsRecord> records = new ArrayList<>();
	
	public LowLevelStatsMiningFrontFeature(MiningFront miningFront) {
		super(miningFront);
	}

	@Override
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
		// Features that are not ActiveMiningFrontFeature get -1 as both offsets. The last value is
		// the time since the previous record, so the first one is measured from 0.
		records.add(new MiningFrontLowLevelStatsRecord(
				engine().time(), 
				getMiningFront(), 			
				feature.featureClass().getSimpleName(),
				state,
				feature instanceof ActiveMiningFrontFeature activeMiningFrontFeature ? activeMiningFrontFeature.getBeginOffset() : -1d,
				feature instanceof ActiveMiningFrontFeature activeMiningFrontFeature ? activeMiningFrontFeature.getEndOffset() : -1d,
				feature.toString(),
			engine().time() - previousTime));
		previousTime = engine().time();

	}
	
	public List<MiningFrontLowLevelStatsRecord> getRecords() {
		// Returns a new list, so callers cannot add to or remove from the stored records.
		return new ArrayList<>(records);
	}

	@Override
	public IFeature copy() {
		return null;
	}
}
