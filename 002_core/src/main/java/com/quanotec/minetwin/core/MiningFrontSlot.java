/*
 * An interval tied to the mining front that occupies it.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.minetwin.core.miningfront.MiningFront;

public interface MiningFrontSlot extends IntervalLike {
    MiningFront miningFront();
}
