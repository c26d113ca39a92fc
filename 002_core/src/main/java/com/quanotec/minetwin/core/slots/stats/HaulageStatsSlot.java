/*
 * Exposes the material load held at a haulage slot's begin and end.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.container.Accumulator;

public interface HaulageStatsSlot {

  public Accumulator<Material> getBeginLoad();

  public Accumulator<Material> getEndLoad();

}
