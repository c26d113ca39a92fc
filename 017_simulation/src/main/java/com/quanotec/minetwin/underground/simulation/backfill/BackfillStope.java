/*
 * A stope that is filled rather than mined: it reports no remaining material, and its constructor
 * attaches the features that the backfill control machine drives. The empty span starts with zero
 * length and the backfill span covers the whole path. A finished backfill reaches the control
 * feature only through the advancement delay. The stope counts as cleared at every offset except
 * while backfill is running.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.stope.DependencyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.container.Accumulator;

import org.apache.commons.math3.distribution.RealDistribution;

public class BackfillStope extends Stope {

    public BackfillStope(
            Model model,
            String name,
            int priority,
            boolean unminedPassageAllowed,
            OreType oreType,
            RoadGraphPath path,
            double oreQuantityCoeff,
            double fragmentationRate,
            MineArea mineArea,
            RealDistribution backfillTime,
            RealDistribution setupTime,
            RealDistribution solidificationTime
    ) {
        super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea);
        // The control feature's initialize and enter actions look up the backfill and empty-span
        // features in the container, so a stope built this way must keep both.
        addFeature (new BackfillStatsStopeFeature   (this, model));
        addFeature (new DependencyStopeFeature      (this));
        addFeature (new AdvancementDelayFeature     (this));
        addFeature (new EmptyStopeFeature           (this, 0, 0));
        addFeature (new BackfillStopeFeature        (this, 0, getPath().getLength(), backfillTime, setupTime, solidificationTime));
        addFeature(new LowLevelStatsMiningFrontFeature(this));
        addFeature (new BackfillControlStopeFeature (this));
    }


    /**
     * When BackfillStopeFeature's FINISHED is passed to a control feature, the runnable is
     * deferred through AdvancementDelayFeature.startIfNecessary, keyed by the finishing feature's
     * class. All other cases take the base behaviour. This gives the control machine its BACKFILL
     * to DELAY path before CLEARED.
     */
    @Override
    protected void doConsideringAdvancementDelay(IFeature feature, IFeature otherFeature, Object state, Runnable runnable) {
        if (hasFeature(AdvancementDelayFeature.class)
                && otherFeature instanceof ControlFeature
                && state == BackfillStopeFeature.State.FINISHED) {
            getFeature(AdvancementDelayFeature.class)
                    .startIfNecessary(feature.getClass(), runnable);
        } else {
            super.doConsideringAdvancementDelay(feature, otherFeature, state, runnable);
        }
    }

    /**
     * Both offsets are ignored: the stope blocks only while backfill is STARTED, and counts as
     * cleared before activation and after FINISHED.
     */
    public boolean isClearedOfMaterial(double mineSegmentBeginOffset, double mineSegmentEndOffset) {
        if (getFeature(BackfillStopeFeature.class).currentState()
                != ActiveMiningFrontFeature.State.STARTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new empty accumulator on each call, so the stope never reports any material to
     * extract.
     */
    public Accumulator<Material> getTotalRemainingMaterial() {
        return new Accumulator<>();
    }
}
