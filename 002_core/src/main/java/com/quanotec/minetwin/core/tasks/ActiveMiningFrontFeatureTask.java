/*
 * Specializes the mining-front task contract for tasks bound to an active mining-front feature,
 * re-declaring equipment() and deriving the work position from that feature.
 */
package com.quanotec.minetwin.core.tasks;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;

public interface ActiveMiningFrontFeatureTask extends IMiningFrontTask {
	@Override
	Equipment equipment();

	ActiveMiningFrontFeature getActiveMiningFrontFeature();

	@Override
	default GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition()
	{
		// Implementers supply only the feature; the work position follows from its begin position.
		return getActiveMiningFrontFeature().getBeginPosition();
	}
}
