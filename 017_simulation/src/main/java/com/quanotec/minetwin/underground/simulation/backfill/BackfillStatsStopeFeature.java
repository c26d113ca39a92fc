/*
 * Tells the stope statistics which stats slot to build for each feature type of a backfill stope.
 * It does this through two mappings from feature class to slot factory, which override the hooks
 * of StatsStopeFeature. The activated mapping yields wait-for slots, and the started-active
 * mapping yields the matching working slots. Both cover backfill, drilling, blasting, charging,
 * haulage, roof bolting, scaling, shotcreting, continuous mining and dependency waits, so these
 * are recorded the same way on this stope as on others. Only the started mapping adds an
 * advancement-delay entry.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.minetwin.core.miningfront.ChargingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.RoofBoltingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBackfillStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitDependencyStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForBackfillStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;
import com.quanotec.utils.Mapping;

public class BackfillStatsStopeFeature extends StatsStopeFeature {

    public BackfillStatsStopeFeature(Stope miningFront, Model model) {
        super(miningFront, model);
    }

    /**
     * Each lambda builds a new slot bound to this stope every time it is called, and the chain is
     * seeded with StatefulMiningFrontFeature and null before the concrete classes are mapped. The
     * backfill entry casts the front to Stope because StopeWaitForBackfillStatsSlot takes a Stope;
     * the other slots take the front as it is. The WaitDependencyFeature entry also records the
     * prerequisites that feature reports at the moment the slot is built.
     */
    @Override
    protected Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureActivatedMapping() {
        return Mapping.<StatefulMiningFrontFeature, MiningFrontStatsSlot>of(StatefulMiningFrontFeature.class, null)
                .map(BackfillStopeFeature.class, x -> new StopeWaitForBackfillStatsSlot((Stope) getMiningFront()))
                .map(DrillingStopeFeature.class, x -> new StopeWaitForDrillingStatsSlot(getMiningFront()))
                .map(BlastStopeFeature.class, x -> new StopeWaitForBlastingStatsSlot(getMiningFront()))
                .map(ChargingMiningFrontFeature.class, x -> new StopeWaitForChargingStatsSlot(getMiningFront()))
                .map(HaulageStopeFeature.class, x -> new StopeWaitForHaulageStatsSlot(getMiningFront()))
                .map(RoofBoltingMiningFrontFeature.class, x -> new StopeWaitForRoofBoltingStatsSlot(getMiningFront()))
                .map(ScalingStopeFeature.class, x -> new StopeWaitForScalingStatsSlot(getMiningFront()))
                .map(ShotcretingStopeFeature.class, x -> new StopeWaitForShotcretingStatsSlot(getMiningFront()))
                .map(ContinuousMiningStopeFeature.class, x -> new StopeWaitForContinuousMiningStatsSlot(getMiningFront()))
                .map(WaitDependencyFeature.class, x -> new StopeWaitDependencyStatsSlot(getMiningFront(), x.getPrerequisites()));
    }

    /**
     * Gives the working counterpart of each wait-for slot in the activated mapping, keyed by the
     * same feature classes. The extra AdvancementDelayFeature entry has no wait-for counterpart.
     * Its slot captures the delay record that is current when the slot is built, and that delay is
     * what moves the control feature into DELAY after backfill finishes.
     */
    @Override
    protected Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureStartedActiveMapping() {
        return Mapping.<StatefulMiningFrontFeature, MiningFrontStatsSlot>of(StatefulMiningFrontFeature.class, null)
                .map(BackfillStopeFeature.class, x -> new StopeBackfillStatsSlot((Stope) getMiningFront()))
                .map(DrillingStopeFeature.class, x -> new StopeDrillingStatsSlot(getMiningFront()))
                .map(BlastStopeFeature.class, x -> new StopeBlastingStatsSlot(getMiningFront()))
                .map(ChargingMiningFrontFeature.class, x -> new StopeChargingStatsSlot(getMiningFront()))
                .map(HaulageStopeFeature.class, x -> new StopeHaulageStatsSlot(getMiningFront()))
                .map(RoofBoltingMiningFrontFeature.class, x -> new StopeRoofBoltingStatsSlot(getMiningFront()))
                .map(ScalingStopeFeature.class, x -> new StopeScalingStatsSlot(getMiningFront()))
                .map(ShotcretingStopeFeature.class, x -> new StopeShotcretingStatsSlot(getMiningFront()))
                .map(ContinuousMiningStopeFeature.class, x -> new StopeContinuousMiningStatsSlot(getMiningFront()))
                .map(WaitDependencyFeature.class, x -> new StopeWaitDependencyStatsSlot(getMiningFront(), x.getPrerequisites()))
                .map(AdvancementDelayFeature.class, x -> new MiningFrontAdvancementDelayStatsSlot(getMiningFront(), x.getCurrentDelayRecord()));
    }
}
