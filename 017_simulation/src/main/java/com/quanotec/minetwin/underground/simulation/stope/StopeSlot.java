/*
 * A scheduling slot spanning a begin and end time for an active mining-front feature, typed so
 * that its mining front comes back as a Stope.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;

public abstract class StopeSlot extends ActiveMiningFrontSlot implements MiningFrontSlot {

  public StopeSlot(double beginTime, double endTime, ActiveMiningFrontFeature activeFeature) {
    super(beginTime, endTime, activeFeature);
  }

  @Override
  public Stope miningFront() {
    // The cast assumes the feature belongs to a Stope. Any other mining front throws
    // ClassCastException here.
    return (Stope) activeFeature().getMiningFront();
  }
}
