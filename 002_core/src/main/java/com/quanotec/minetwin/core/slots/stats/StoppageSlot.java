/*
 * Interval that reports what kind of stoppage it records and what that stoppage costs.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.minetwin.core.Stoppage;

public interface StoppageSlot
    extends IntervalLike {

  public Stoppage getStoppageType();

  public double getStoppageCost();
}
