/*
 * Stope is a mining front whose outbound position depends on haulage, and it is built with the
 * same arguments as MiningFront. Its outbound position comes from the haulage feature when one is
 * attached, and otherwise from the start of the stope's own path.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;

public abstract class Stope extends MiningFront {

  protected Stope(Model model, String name, int priority, boolean unminedPassageAllowed, OreType oreType,
      RoadGraphPath path, double oreQuantityCoeff, MineArea mineArea) {
    super(model, name, priority, unminedPassageAllowed, oreType, path,
        oreQuantityCoeff, mineArea);
  }

  @Override
  public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundPosition() {
    // The second argument is the fallback, which is offset 0.0 on the stope's path. Java evaluates
    // it eagerly, so it is computed even when the haulage feature exists and the lambda's
    // begin-offset position is used instead.
    return calculateIfFeaturePresent(HaulageStopeFeature.class, (f) -> f.getPath().getPositionAtOffset(f.getBeginOffset()),
        getPath().getPositionAtOffset(0.0));
  }
}
