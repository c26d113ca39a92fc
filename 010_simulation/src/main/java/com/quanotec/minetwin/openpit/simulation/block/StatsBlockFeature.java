/*
 * Records a block's progress into the model's per-mining-type mass stats and equipment counters as
 * its stage features change state. Rock mass is booked as AVAILABLE_FOR_DRILLING when drilling
 * becomes active, and as DRILLED, CHARGED or BLASTED when the matching feature goes inactive.
 * Haulage and dozing runs are bracketed between their ACTIVE and INACTIVE states: each finished
 * run adds its moved material to extractedMaterial, and haulage also changes a cumulative count of
 * blocks in haulage. The two mapping methods pair each block feature type with a wait slot and a
 * work slot for the base class.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.StageStats;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockHaulageStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForHaulageStatsSlot;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.container.Accumulator;

public class StatsBlockFeature extends StatsMiningFrontFeature {
    /**
     * Holds material from finished haulage or dozing runs only; the material of a run still in
     * progress is added by getExtractedMaterial.
     */
    protected Accumulator<Material> extractedMaterial = new Accumulator<>();
    /**
     * Non-null from the first ACTIVE entry of a haulage or dozing run until that run goes
     * INACTIVE, so being non-null marks an open run.
     */
    protected Accumulator<Material> lastHaulageStartedMaterial = null;
    protected Model model;
    protected int blastsCount;
    /**
     * The highest rock offset already booked as available for drilling. It starts at 0, so the
     * first booking covers rock from offset 0 upward.
     */
    protected double currentReachedOffset = 0;

    /**
     * Stops the cumulative haulage block count from rising twice when haulage enters ACTIVE again
     * before going INACTIVE.
     */
    protected boolean haulageIsActive = false;

    public StatsBlockFeature(Block miningFront, Model model) {
        super(miningFront);
        this.model = model;
    }

    public Accumulator<Material> getExtractedMaterial() {
        // Adds the open run's moved material to the finished total. Haulage is checked first, and
        // dozing only when haulage is absent or inactive; with no open run the field itself is
        // returned.
        if (getMiningFront().hasFeature(HaulageBlockFeature.class) && getMiningFront().getFeature(HaulageBlockFeature.class).currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return extractedMaterial.getSum(getMiningFront().getFeature(HaulageBlockFeature.class).getHauledMaterial());
        } else if (getMiningFront().hasFeature(DozingBlockFeature.class) && getMiningFront().getFeature(DozingBlockFeature.class).currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return extractedMaterial.getSum(getMiningFront().getFeature(DozingBlockFeature.class).getDozedMaterial());
        }
        return extractedMaterial;
    }

    public Accumulator<Material> getRemainingMaterial() {
        // Rock still in place, plus haulage stocks, plus dozing remainder; each absent feature
        // contributes an empty accumulator.
        return getMiningFront().calculateIfFeaturePresent(RockBlockFeature.class, f -> f.getRemainingMaterial(), new Accumulator<Material>())
                .getSum(getMiningFront().calculateIfFeaturePresent(HaulageBlockFeature.class, f -> f.getStocks(), new Accumulator<Material>()))
                .getSum(getMiningFront().calculateIfFeaturePresent(DozingBlockFeature.class, f -> f.getRemainingMaterial(), new Accumulator<Material>()));
    }

    @Override
    protected Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureActivatedMapping() {
        // Starts from a null entry keyed on StatefulMiningFrontFeature and adds one wait slot per
        // block feature type; AdvancementDelayFeature gets no wait entry.
        return Mapping.<StatefulMiningFrontFeature, MiningFrontStatsSlot>of(StatefulMiningFrontFeature.class, null)
                .map(DrillingBlockFeature.class, x -> new BlockWaitForDrillingStatsSlot(getMiningFront()))
                .map(BlastBlockFeature.class, x -> new BlockWaitForBlastingStatsSlot(getMiningFront()))
                .map(ChargingBlockFeature.class, x -> new BlockWaitForChargingStatsSlot(getMiningFront()))
                .map(HaulageBlockFeature.class, x -> new BlockWaitForHaulageStatsSlot(getMiningFront()))
                .map(DozingBlockFeature.class, x -> new BlockWaitForDozingStatsSlot(getMiningFront()));
    }

    @Override
    protected Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureStartedActiveMapping() {
        // Maps the same types to work slots, plus a delay slot that carries the delay feature's
        // current delay record.
        return Mapping.<StatefulMiningFrontFeature, MiningFrontStatsSlot>of(StatefulMiningFrontFeature.class, null)
                .map(DrillingBlockFeature.class, x -> new BlockDrillingStatsSlot(getMiningFront()))
                .map(BlastBlockFeature.class, x -> new BlockBlastingStatsSlot(getMiningFront()))
                .map(ChargingBlockFeature.class, x -> new BlockChargingStatsSlot(getMiningFront()))
                .map(HaulageBlockFeature.class, x -> new BlockHaulageStatsSlot(getMiningFront()))
                .map(DozingBlockFeature.class, x -> new BlockDozingStatsSlot(getMiningFront()))
                .map(AdvancementDelayFeature.class, x -> new MiningFrontAdvancementDelayStatsSlot(getMiningFront(), x.getCurrentDelayRecord()));
    }

    @Override
    public void initialize() {
        super.initialize();
        // Replays the state of the first non-inactive stage feature, excluding excavation, so a
        // block that starts mid-stage is handled as if that feature had just entered its state.
        ActiveMiningFrontFeature activeFeature = getFeatureContainer().features().stream()
                .filter(f -> f instanceof ActiveMiningFrontFeature)
                .map(f -> (ActiveMiningFrontFeature) f)
                .filter(f -> f.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                .filter(f -> !(f instanceof ExcavationBlockFeature))
                .findFirst()
                .orElse(null);
        if (activeFeature != null) {
            afterFeatureStateEntered((StatefulMiningFrontFeature)activeFeature, activeFeature.currentState());
        }

        // Stages before haulage start are pre-filled with the block's initial haulage material
        for (StageStats.Stage stage : StageStats.Stage.values()) {
            // Relies on the enum declaring its stages in process order; a block without haulage
            // adds nothing here.
            if (stage.ordinal() < StageStats.Stage.HAULAGE_STARTED.ordinal() && hasFeature(HaulageBlockFeature.class)) {
                model.getMassStats(getMiningFront().getOreType().getMiningType())
                        .addVolume(stage, 0, getFeature(HaulageBlockFeature.class).getInitialMaterial());
            }
        }
    }

    @Override
    protected void afterFeatureEnteredStateHandler(StatefulMiningFrontFeature<?> feature, Object state) {
        if (feature instanceof ActiveMiningFrontFeature && state == ActiveMiningFrontFeature.State.ACTIVE
                && feature instanceof DrillingBlockFeature) {
            // The reached offset is the drilling begin offset plus one pass limited by the
            // remaining rock length, matching the span set in
            // FrontControlBlockFeature.onDrillingStarted.
            double reachedOffset = getFeatureContainer().getFeature(DrillingBlockFeature.class).getBeginOffset()
                    + Math.min(
                            getFeatureContainer().getFeature(RockBlockFeature.class).getLength(),
                            getFeatureContainer().getFeature(DrillingBlockFeature.class).getOffsetDelta());
            // Only rock beyond the previous mark is booked. With 0 booked, begin 0, rock length 4
            // and delta 10, material for 0 to 4 is added and 4 becomes the mark; an ACTIVE entry
            // that reaches no further adds nothing.
            if (currentReachedOffset < reachedOffset) {
                model.getMassStats(getMiningFront().getOreType().getMiningType())
                        .addVolume(StageStats.Stage.AVAILABLE_FOR_DRILLING,
                                getMiningFront().time(),
                                getFeatureContainer().getFeature(RockBlockFeature.class)
                                        .getRockMaterialForOffsets(currentReachedOffset, reachedOffset));
                currentReachedOffset = reachedOffset;
            }
        }

        // Each finished stage books, at the current time, the rock material that RockBlockFeature
        // gives for that stage's feature.
        if (feature instanceof ActiveMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
            if (feature instanceof DrillingBlockFeature) {
                model.getMassStats(getMiningFront().getOreType().getMiningType())
                        .addVolume(StageStats.Stage.DRILLED,
                                time(),
                                getFeatureContainer().getFeature(RockBlockFeature.class)
                                .getRockMaterialForOtherFeature((ActiveMiningFrontFeature) getFeatureContainer().getFeature(DrillingBlockFeature.class)));
            } else if (feature instanceof ChargingBlockFeature) {
                model.getMassStats(getMiningFront().getOreType().getMiningType())
                        .addVolume(StageStats.Stage.CHARGED,
                                time(),
                                getFeatureContainer().getFeature(RockBlockFeature.class)
                                .getRockMaterialForOtherFeature((ActiveMiningFrontFeature) getFeatureContainer().getFeature(ChargingBlockFeature.class)));
            } else if (feature instanceof BlastBlockFeature) {
                model.getMassStats(getMiningFront().getOreType().getMiningType())
                        .addVolume(StageStats.Stage.BLASTED,
                                time(),
                                getFeatureContainer().getFeature(RockBlockFeature.class)
                                .getRockMaterialForOtherFeature((ActiveMiningFrontFeature) getFeatureContainer().getFeature(BlastBlockFeature.class)));
            }
        }

        if (feature instanceof HaulageBlockFeature) {
            // The count rises only on the first ACTIVE entry of a run; every INACTIVE entry lowers
            // it by one and clears the flag again.
            if (state == ActiveMiningFrontFeature.State.ACTIVE && !haulageIsActive) {
                haulageIsActive = true;
                model.getEquipmentStats().getHaulageBlocksCountCumulative().get(getMiningFront().getOreType().getMiningType())
                        .addStepChange(time(), 1);
            } else if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                haulageIsActive = false;
                model.getEquipmentStats().getHaulageBlocksCountCumulative().get(getMiningFront().getOreType().getMiningType())
                        .addStepChange(time(), -1);
            }
        }

        // A snapshot is taken only while none is held, so repeated ACTIVE entries keep the first
        // one; haulage and dozing share this field.
        if (feature instanceof HaulageBlockFeature && state == ActiveMiningFrontFeature.State.ACTIVE && lastHaulageStartedMaterial == null) {
            lastHaulageStartedMaterial = ((HaulageBlockFeature) feature).getStocks().getCopy();
        } else if (feature instanceof DozingBlockFeature && state == ActiveMiningFrontFeature.State.ACTIVE && lastHaulageStartedMaterial == null) {
            lastHaulageStartedMaterial = ((DozingBlockFeature) feature).getRemainingMaterial().getCopy();
        }

        // The material moved in the run is added to the extracted total when the run ends, then
        // the snapshot is cleared so the next run takes a fresh one.
        if (feature instanceof HaulageBlockFeature && state == ActiveMiningFrontFeature.State.INACTIVE && lastHaulageStartedMaterial != null) {
            // Uses the hauled amount reported by the feature, not a difference from the snapshot.
            extractedMaterial.add(((HaulageBlockFeature) feature).getHauledMaterial());
            lastHaulageStartedMaterial = null;
        } else if (feature instanceof DozingBlockFeature && state == ActiveMiningFrontFeature.State.INACTIVE && lastHaulageStartedMaterial != null) {
            extractedMaterial.add(((DozingBlockFeature) feature).getDozedMaterial());
            lastHaulageStartedMaterial = null;
        }

        // Only the STARTED state counts a blast, once in blastsCount and once as a step in the
        // model's cumulative blast count.
        if (feature instanceof BlastBlockFeature && state == ActiveMiningFrontFeature.State.STARTED) {
            blastsCount++;
            model.getEquipmentStats().getBlastsCountCumulative().get(getMiningFront().getOreType().getMiningType())
                    .addStepChange(getMiningFront().time(), 1);
        }
    }

    /**
     * Shorthand for the mining front's simulation time, used as the timestamp for the stat entries
     * above.
     */
    protected double time() {
        return this.getMiningFront().time();
    }

    public int getBlastsCount() {
        return blastsCount;
    }
}
