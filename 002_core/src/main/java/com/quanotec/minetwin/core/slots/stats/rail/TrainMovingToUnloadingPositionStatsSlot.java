/*
 * Marks the time a train spends moving to an unloading position; it adds no state to
 * TrainStatsSlot, only its own slot type and a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;

public class TrainMovingToUnloadingPositionStatsSlot extends TrainStatsSlot {

    public TrainMovingToUnloadingPositionStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
        super(train, source, destination);
    }

    @Override
    public TrainMovingToUnloadingPositionStatsSlot copy() {
        // The copy takes its begin load from the bunker at call time.
        return new TrainMovingToUnloadingPositionStatsSlot(getEquipment(), source, destination);
    }


}
