/*
 * Holds, with no setters, one plan entry: a mining front, a begin and end time, and the mass
 * planned for that interval.
 */
package com.quanotec.minetwin.core;

import com.quanotec.minetwin.core.miningfront.MiningFront;

public class MiningFrontPlanRecord {
    private MiningFront miningFront;
    private double beginTime;
    private double endTime;
    private double mass;

    public MiningFrontPlanRecord(MiningFront miningFront, double beginTime, double endTime, double mass) {
        this.miningFront = miningFront;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.mass = mass;
    }


    public MiningFront getMiningFront() {
        return miningFront;
    }

    public double getBeginTime() {
        return beginTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getMass() {
        return mass;
    }
}
