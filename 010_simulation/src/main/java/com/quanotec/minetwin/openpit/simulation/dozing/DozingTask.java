/*
 * A dozer task on one mining front, whose block state lives in the front's DozingBlockFeature. The
 * work still to do is the smaller of the parent's remaining amount, set up from maxDozedMass, and
 * the block's remaining material, so the task runs out when either one does. Workplaces count as
 * available whenever the block is not INACTIVE.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;

public class DozingTask extends EquipmentTask<Dozer> implements ActiveMiningFrontFeatureTask {

    protected MiningFront miningFront;

    public DozingTask(int id, double beginTime, double endTime, double maxDozedMass, Dozer dozer, MiningFront miningFront) {
        // maxDozedMass becomes the task's work amount, which DozingFeature raises by the mass of
        // each cycle through incrementWork.
        super(id, beginTime, endTime, maxDozedMass, dozer);
        this.miningFront = miningFront;
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        // The dozer works at the front's source position.
        return getMiningFront().getSourcePosition();
    }

    @Override
    public DozingBlockFeature getActiveMiningFrontFeature(){
        return getMiningFront().getFeature(DozingBlockFeature.class);
    }

    @Override
    public boolean hasRemainingWork() {
        if (getRemainingWorkAmount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public double getRemainingWorkAmount() {
        // If the parent reports 400 and the block holds 250, this returns 250; an empty block
        // gives 0 and so no remaining work.
        return Math.min(super.getRemainingWorkAmount(), getActiveMiningFrontFeature().getRemainingMaterial().getSum());
    }

    @Override
    public boolean areWorkplacesAvailable() {
        // Any state other than INACTIVE counts, including a STARTED block that other dozers are
        // already working.
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable((MobileEquipment) equipment(), workPosition());
    }
}
