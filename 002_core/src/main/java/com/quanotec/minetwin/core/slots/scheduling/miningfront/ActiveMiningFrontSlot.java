/*
 * A base class for mining front slots tied to an active feature. The feature supplies the mining
 * front when the slot is built, and the slot's interval can be reset afterwards.
 */
package com.quanotec.minetwin.core.slots.scheduling.miningfront;

import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;

public abstract class ActiveMiningFrontSlot extends MiningFrontScheduleSlot {

    protected ActiveMiningFrontFeature activeFeature;

    public ActiveMiningFrontSlot(double beginTime, double endTime, ActiveMiningFrontFeature activeFeature) {
        // The mining front is read from the feature before the field is set, so a null feature
        // fails here.
        super(beginTime, endTime, activeFeature.getMiningFront());
        this.activeFeature = activeFeature;
    }

    public ActiveMiningFrontFeature activeFeature() {
        return activeFeature;
    }

    /**
     * Begin, end and minimum duration are set together so the minimum duration always equals the
     * new length; for example, 10 to 25 gives 15.
     */
    public void modifyInterval(double beginTime, double endTime) {
        this.min = beginTime;
        this.max = endTime;
        this.minDuration = endTime - beginTime;
    }
}
