/*
 * Train statistics feature that reports trips at an ore-pass rail loading point against the ore
 * pass itself rather than the rail location. It does this for both the trip source and the trip
 * destination; every other location is resolved by the base class.
 */
package com.quanotec.minetwin.underground.simulation.rail;

import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.TrainStatsFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.OrePassRailLoadingPoint;

import java.util.function.Function;

public class UndergroundTrainStatsFeature extends TrainStatsFeature {

	public UndergroundTrainStatsFeature(MineTrain container, boolean storeDetailedSlots,
			Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
			Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
		super(container, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
	}

	
	@Override
	protected Source getSource(RailSource location) {
		// The same loading point can serve as a source or a destination, so both overrides apply
		// the same substitution.
		if (location instanceof OrePassRailLoadingPoint oprlp)
			return oprlp.getOrePass();
		// Locations of any other type keep the base mapping.
		return super.getSource(location);
	}

	@Override
	protected Destination getDest(RailDestination location) {
		if (location instanceof OrePassRailLoadingPoint oprlp)
			return oprlp.getOrePass();
		return super.getDest(location);
	}

	
}
