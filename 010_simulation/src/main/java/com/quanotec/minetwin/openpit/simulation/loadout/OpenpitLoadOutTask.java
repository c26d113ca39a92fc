/*
 * Load-out task that ties its work to a mining front's haulage block when the loading location is
 * a MiningFront, and keeps the base behaviour elsewhere. Remaining work is capped by the block
 * bunker's contents. The work position follows the current excavated position, and workplaces
 * count as available unless the block is inactive. Completion can come early once work has started
 * and no transporters are outbound.
 */
package com.quanotec.minetwin.openpit.simulation.loadout;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;

public class OpenpitLoadOutTask extends LoadOutTask {
    public OpenpitLoadOutTask(int id, double beginTime, double endTime, int maxWorkingStepsCount,
                              MobileEquipment mobileEquipment, TransportationSource loadingLocation) {
        super(id, beginTime, endTime, maxWorkingStepsCount, mobileEquipment, loadingLocation);
    }

    @Override
    public double getRemainingWorkAmount() {
        // For example, 500 left in the task but 120 in the bunker gives 120.
        if (loadingLocation instanceof MiningFront miningFront) {
            return Math.min(super.getRemainingWorkAmount(),
                    miningFront.getFeature(HaulageBlockFeature.class).getBunker().getContentsAmount());
        }
        else return super.getRemainingWorkAmount();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        if (loadingLocation instanceof MiningFront miningFront) {
            // The work position moves with the excavation face as the offset advances.
            return miningFront.getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition();
        }
        else return super.workPosition();
    }

    @Override
    public boolean areWorkplacesAvailable() {
        // Any block state other than INACTIVE counts as available.
        if (loadingLocation instanceof MiningFront miningFront)
            return miningFront.getFeature(HaulageBlockFeature.class).currentState() != ActiveMiningFrontFeature.State.INACTIVE;
        else return super.areWorkplacesAvailable();
    }

    /**
     * True only for an Excavator.
     */
    protected boolean isBlockedByStoppage() {
        return equipment() instanceof Excavator;
    }

    @Override
    public boolean checkCompleted() {
        // The task ends once its begin time has passed, some work is done and the location has no
        // outbound transporters; otherwise the superclass decides.
        if (hasBeginTimeArrived() && getCompletedWorkAmount() > 0
                && getLoadingLocation().getOutboundTransporters().isEmpty()
        )
            return true;

        if (super.checkCompleted()) {
                return true;
        }

        return false;
    }

}
