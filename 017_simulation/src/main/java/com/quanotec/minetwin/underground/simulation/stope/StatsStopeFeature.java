/*
 * Collects statistics for one stope as its features change state, feeding both its own counters
 * and the model's per-mining-type mass and equipment statistics. The slot hooks override the base
 * class's choice of time slots. afterFeatureEnteredStateHandler turns each transition into stage
 * entries. Finishing drilling, charging or blasting books rock material, and the first activation
 * of drilling or roof bolting after another feature books projected volume. Haulage and continuous
 * mining sessions are measured as the bunker outflow between activation and deactivation.
 * initialize reads the existing features, replays the state of one already running feature, seeds
 * the pre-haulage stages and registers the clearing listener; the other members are counters and
 * cumulative step curves read through getters.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.RoofBoltingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWorkStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitDependencyStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForShotcretingStatsSlot;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.container.Accumulator;

public class StatsStopeFeature extends StatsMiningFrontFeature {
    /**
     * Material from finished haulage and continuous mining sessions, summed per material; the
     * session still in progress is added only on request, in getHauledMaterial.
     */
    protected Accumulator<Material> extractedMaterial = new Accumulator<>();
    /**
     * Tonnage booked per stage by this stope: DRILLED, CHARGED and BLASTED when those features
     * finish, HAULAGE_STARTED once per finished extraction session.
     */
    protected Accumulator<StageStats.Stage> cumulativeMaterial = new Accumulator<>();
    /**
     * Bunker outflow snapshot taken when a haulage or continuous mining session goes ACTIVE; null
     * means no session is open. Both feature types share this one snapshot.
     */
    protected Accumulator<Material> lastHaulageExtractedMaterial = null;
    /**
     * Set by the first roof bolting activation, so the next counted drilling activation skips its
     * own STARTED_WAITING_FOR_ROOF_BOLTING entry; that drilling activation clears it again.
     */
    protected boolean roofBoltingCompletedBeforeDrilling = false;
    /**
     * Re-armed whenever any non-drilling feature enters ACTIVE.
     */
    protected boolean drillingActivatedFirstTimeAfterOtherFeature = true; // each feature's slot which enters ACTIVE state should be reported at first only
    /**
     * Re-armed whenever any feature other than roof bolting enters ACTIVE.
     */
    protected boolean roofBoltingActivatedFirstTimeAfterOtherFeature = true; // each feature's slot which enters ACTIVE state should be reported at first only
    protected Model model;
    /**
     * Counts are held as doubles per mining type and truncated to int by getTotalBlastsCount.
     */
    protected Accumulator<MiningType> totalBlastsCount = new Accumulator<>();
    protected Accumulator<MiningType> totalBlastedTons = new Accumulator<>();
    /**
     * Incremented once per completed blast, depending on which drilling feature the front has.
     */
    protected int verticalDrillingBlastsCount = 0;
    protected int horizontalDrillingBlastsCount = 0;
    /**
     * Start at 0 and change only through the add methods below.
     */
    protected double verticalDrilledMeters;
    protected double horizontalDrilledMeters;
    protected PiecewiseFunction blastedTonsCumulative;
    protected PiecewiseFunction blastsCountCumulative;
    protected PiecewiseFunction scoopsLoadedCumulative;
    protected PiecewiseFunction tonnesHauledFromStopesCumulative;
    protected PiecewiseFunction verticalDrillsCountCumulative;
    protected PiecewiseFunction horizontalDrillsCountCumulative;
    protected PiecewiseFunction roofBoltsInstalledCumulative;
    protected PiecewiseFunction auxWorksFinishedCumulative;
    protected PiecewiseFunction metersBoltedCumulative;
    protected PiecewiseFunction metersAdvancedCumulative;
    /**
     * NaN until the control feature reports CLEARED; after that, the model time of the latest such
     * change.
     */
    protected double clearingTime = Double.NaN;


    /**
     * The model supplies the clock and the shared mass and equipment statistics. Every cumulative
     * curve is created empty here, so later step changes never meet a null.
     */
    public StatsStopeFeature(Stope miningFront, Model model) {
        super(miningFront);
        this.model = model;
        blastedTonsCumulative = new PiecewiseFunction();
        blastsCountCumulative = new PiecewiseFunction();
        scoopsLoadedCumulative = new PiecewiseFunction();
        tonnesHauledFromStopesCumulative = new PiecewiseFunction();
        verticalDrillsCountCumulative = new PiecewiseFunction();
        horizontalDrillsCountCumulative = new PiecewiseFunction();
        roofBoltsInstalledCumulative = new PiecewiseFunction();
        auxWorksFinishedCumulative = new PiecewiseFunction();
        metersBoltedCumulative = new PiecewiseFunction();
        metersAdvancedCumulative = new PiecewiseFunction();
    }


    /**
     * Books one blast: the count grows by 1 and the tons by blastedTons for the mining type, and
     * both curves get a step at the blast time. For example, a 500 t blast at time 10 adds a step
     * of 1 to the count curve and a step of 500 to the tons curve, both at 10.
     */
    public void addBlastStats(MiningType miningType, double time, double blastedTons) {
        totalBlastsCount.add(miningType, 1.0);
        totalBlastedTons.add(miningType, blastedTons);
        blastsCountCumulative.addStepChange(time, 1.0);
        blastedTonsCumulative.addStepChange(time, blastedTons);
    }


    /**
     * Uses the base choice first. Only when that yields no slot are two states mapped onto the
     * started-active slots: a state equal to WaitDependencyFeature's WAITING and a state equal to
     * AuxWorkStopeFeature's ACTIVE. In both cases the feature's entry in that mapping is used.
     * States are compared by identity, so the enum constant itself must be passed.
     */
    @Override
    protected MiningFrontStatsSlot getNextStatsSlot(StatefulMiningFrontFeature<?> feature, Object state) {
        MiningFrontStatsSlot nextStatsSlot = super.getNextStatsSlot(feature, state);
        if (nextStatsSlot == null) {
            if (state == WaitDependencyFeature.State.WAITING) {
                nextStatsSlot = getFeatureStartedActiveMapping().apply(feature);
            }
            if (state == AuxWorkStopeFeature.State.ACTIVE) {
                nextStatsSlot = getFeatureStartedActiveMapping().apply(feature);
            }
        }
        return nextStatsSlot;
    }


    /**
     * For aux-work features, any open slot is closed first and its duration is booked under the
     * slot's class in timeInStates. currentSlot is then cleared, so the base method starts from no
     * slot. Other features go straight to the base logic.
     */
    @Override
    protected void tryAddStatsSlot(StatefulMiningFrontFeature<?> feature, Object state) {
        if (feature instanceof AuxWorkStopeFeature) {
            if (currentSlot != null) {
                currentSlot.close();
                timeInStates.add(currentSlot.getClass(), currentSlot.duration());
            }
            currentSlot = null;
        }
        super.tryAddStatsSlot(feature, state);
    }


    /**
     * Slots for the time a feature is activated but still waiting to work, keyed by feature class,
     * with a null entry for the general type. The aux-work slot takes the next aux work and the
     * dependency slot takes the prerequisites; both are read when the lambda runs, which is when
     * the slot is created.
     */
    protected Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureActivatedMapping() {
        return Mapping.of(StatefulMiningFrontFeature.class, null)
                      .map(DrillingStopeFeature.class, x -> new StopeWaitForDrillingStatsSlot(getMiningFront()))
                      .map(BlastStopeFeature.class, x -> new StopeWaitForBlastingStatsSlot(getMiningFront()))
                      .map(ChargingMiningFrontFeature.class, x -> new StopeWaitForChargingStatsSlot(getMiningFront()))
                      .map(HaulageStopeFeature.class, x -> new StopeWaitForHaulageStatsSlot(getMiningFront()))
                      .map(AuxWorkStopeFeature.class, x -> new StopeWaitForAuxWorkStatsSlot(getMiningFront(), x.getNextAuxWork()))
                      .map(RoofBoltingMiningFrontFeature.class, x -> new StopeWaitForRoofBoltingStatsSlot(getMiningFront()))
                      .map(ScalingStopeFeature.class, x -> new StopeWaitForScalingStatsSlot(getMiningFront()))
                      .map(ShotcretingStopeFeature.class, x -> new StopeWaitForShotcretingStatsSlot(getMiningFront()))
                      .map(ContinuousMiningStopeFeature.class, x -> new StopeWaitForContinuousMiningStatsSlot(getMiningFront()))
                      .map(WaitDependencyFeature.class, x -> new StopeWaitDependencyStatsSlot(getMiningFront(), x.getPrerequisites()));
    }


    /**
     * Slots for the time a feature actually works; getNextStatsSlot also uses this mapping for a
     * dependency that is waiting and for aux work that is active. The advancement delay slot takes
     * the delay record that is current when it is created.
     */
    protected Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureStartedActiveMapping() {
        return Mapping.of(StatefulMiningFrontFeature.class, null)
                      .map(DrillingStopeFeature.class, x -> new StopeDrillingStatsSlot(getMiningFront()))
                      .map(BlastStopeFeature.class, x -> new StopeBlastingStatsSlot(getMiningFront()))
                      .map(ChargingMiningFrontFeature.class, x -> new StopeChargingStatsSlot(getMiningFront()))
                      .map(HaulageStopeFeature.class, x -> new StopeHaulageStatsSlot(getMiningFront()))
                      .map(AuxWorkStopeFeature.class, x -> new StopeAuxWorkStatsSlot(getMiningFront()))
                      .map(RoofBoltingMiningFrontFeature.class, x -> new StopeRoofBoltingStatsSlot(getMiningFront()))
                      .map(ScalingStopeFeature.class, x -> new StopeScalingStatsSlot(getMiningFront()))
                      .map(ShotcretingStopeFeature.class, x -> new StopeShotcretingStatsSlot(getMiningFront()))
                      .map(ContinuousMiningStopeFeature.class, x -> new StopeContinuousMiningStatsSlot(getMiningFront()))
                      .map(WaitDependencyFeature.class, x -> new StopeWaitDependencyStatsSlot(getMiningFront(), x.getPrerequisites()))
                      .map(AdvancementDelayFeature.class, x -> new MiningFrontAdvancementDelayStatsSlot(getMiningFront(), x.getCurrentDelayRecord()));
    }


    /**
     * After the base setup, finds the first feature in the container's order that is active-type
     * or a dependency wait and not INACTIVE. It passes that feature's current state through
     * afterFeatureStateEntered, so a front that starts mid-cycle gets a matching slot at once. At
     * most one feature is replayed.
     */
    @Override
    public void initialize() {
        super.initialize();
        StatefulMiningFrontFeature<?> activeFeature = getFeatureContainer().features().stream()
                                                                           .filter(f -> f instanceof ActiveMiningFrontFeature || f instanceof WaitDependencyFeature)
                                                                           .map(f -> ((StatefulMiningFrontFeature<?>) f))
                                                                           .filter(f -> f.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                                                                           .findFirst().orElse(null);
        if (activeFeature != null) {
            afterFeatureStateEntered(activeFeature, activeFeature.currentState());
        }

        // staying stages should not be added in case of not starting with haulage
        for (StageStats.Stage stage : StageStats.Stage.values()) {
            // Each stage declared before HAULAGE_STARTED receives the haulage feature's initial
            // material at time 0, so material that starts out waiting for haulage is booked for
            // every earlier stage too. This relies on the enum's declaration order.
            if (stage.ordinal() < StageStats.Stage.HAULAGE_STARTED.ordinal() && hasFeature(HaulageStopeFeature.class)) {
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(stage, 0d,
                                                                                            getFeature(HaulageStopeFeature.class).getInitialMaterial());
            }
        }

        // The control feature is fetched without a presence check. The listener writes the model
        // time on every change to CLEARED, so a later clearing overwrites an earlier one.
        getFeatureContainer().<ControlFeature>getFeature(ControlFeature.class).addStateChangeListener(newState -> {
            if (newState == ControlFeature.State.CLEARED) {
                clearingTime = model.time();
            }
        });
    }


    /**
     * Handles each feature state change: first the slot logic reacts, then stage volumes and
     * counters are updated. The blocks below are separate checks, so one call can pass through
     * several, for example the drilling and roof-bolting flag updates and the became-available
     * check for a single ACTIVE entry.
     */
    public void afterFeatureEnteredStateHandler(StatefulMiningFrontFeature<?> feature, Object state) {
        tryAddStatsSlot(feature, state);
        // Completion: drilling, charging and blasting each book the rock material that
        // RockStopeFeature assigns to them, both to the model's stage at the current time and to
        // cumulativeMaterial.
        if (feature instanceof ActiveMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
            if (feature instanceof DrillingStopeFeature) {
                Accumulator<Material> accumulator = getFeatureContainer().<RockStopeFeature>getFeature(RockStopeFeature.class)
                                                                         .getRockMaterialForOtherFeature(getFeatureContainer().getFeature(DrillingStopeFeature.class));
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.DRILLED, getMiningFront().time(), accumulator);
                cumulativeMaterial.add(StageStats.Stage.DRILLED, accumulator.getSum());
            } else if (feature instanceof ChargingMiningFrontFeature) {
                // The match is on any charging front feature, but the material is requested for
                // the ChargingStopeFeature found in the container.
                Accumulator<Material> accumulator = getFeatureContainer().<RockStopeFeature>getFeature(RockStopeFeature.class)
                                                                         .getRockMaterialForOtherFeature(getFeatureContainer().getFeature(ChargingStopeFeature.class));
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.CHARGED, getMiningFront().time(), accumulator);
                cumulativeMaterial.add(StageStats.Stage.CHARGED, accumulator.getSum());
            } else if (feature instanceof BlastStopeFeature) {
                Accumulator<Material> accumulator = getFeatureContainer().<RockStopeFeature>getFeature(RockStopeFeature.class)
                                                                         .getRockMaterialForOtherFeature(getFeatureContainer().getFeature(BlastStopeFeature.class));
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.BLASTED, getMiningFront().time(), accumulator);
                cumulativeMaterial.add(StageStats.Stage.BLASTED, accumulator.getSum());
                // The blast is counted here on completion, using the tonnage just booked as
                // BLASTED.
                addBlastStats(getMiningFront().getOreType().getMiningType(), getMiningFront().time(), accumulator.getSum());
                // Horizontal is checked first, so a front with both drilling features counts as
                // horizontal. A front with neither is counted in neither.
                if (getMiningFront().hasFeature(HorizontalDrillingStopeFeature.class)) {
                    horizontalDrillingBlastsCount++;
                } else if (getMiningFront().hasFeature(VerticalDrillingStopeFeature.class)) {
                    verticalDrillingBlastsCount++;
                }
            }
        } else if (feature instanceof ActiveMiningFrontFeature && state == ActiveMiningFrontFeature.State.ACTIVE) {
            if (feature instanceof DrillingStopeFeature && drillingActivatedFirstTimeAfterOtherFeature) {
                drillingActivatedFirstTimeAfterOtherFeature = false;
                Accumulator<Material> volume = getFeatureContainer().getFeature(DrillingStopeFeature.class).getProjectedDrillingVolume();
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.STARTED_WAITING_FOR_DRILLING, getMiningFront().time(), volume);
                if (!roofBoltingCompletedBeforeDrilling) {
                    model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING, getMiningFront().time(), volume);
                }
                roofBoltingCompletedBeforeDrilling = false;
            }
            // Drilling entering INACTIVE does not re-arm this; only another feature entering
            // ACTIVE, roof bolting included, does.
            if (!(feature instanceof DrillingStopeFeature)) {
                drillingActivatedFirstTimeAfterOtherFeature = true;
            }
            if (feature instanceof RoofBoltingMiningFrontFeature && roofBoltingActivatedFirstTimeAfterOtherFeature) {
                roofBoltingCompletedBeforeDrilling = true;  // cancel stats entry of drilling
                roofBoltingActivatedFirstTimeAfterOtherFeature = false;
                // Books the volume that drilling is projected to cover, or an empty accumulator
                // when the front has no drilling feature.
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING, getMiningFront().time(),
                                                                                            getFeatureContainer()
                                                                                                    .calculateIfFeaturePresent(DrillingStopeFeature.class, f -> f.getProjectedDrillingVolume(), new Accumulator<>()));
            }
            if (!(feature instanceof RoofBoltingMiningFrontFeature)) {
                roofBoltingActivatedFirstTimeAfterOtherFeature = true;
            }
        }

        // Opens an extraction session by remembering the bunker's total outflow. A repeated ACTIVE
        // while a snapshot exists keeps the original start point.
        if (feature instanceof HaulageStopeFeature haulageStopeFeature && state == ActiveMiningFrontFeature.State.ACTIVE && lastHaulageExtractedMaterial == null) {
            lastHaulageExtractedMaterial = haulageStopeFeature.getBunker().getTotalOutflowDescriptor();
        } else if (feature instanceof ContinuousMiningStopeFeature continuousMiningStopeFeature && state == ActiveMiningFrontFeature.State.ACTIVE && lastHaulageExtractedMaterial == null) {
            lastHaulageExtractedMaterial = continuousMiningStopeFeature.getBunker().getTotalOutflowDescriptor();
        }

        // Closes the session: the difference between the current outflow and the snapshot is this
        // session's output. Example: with a snapshot of 1200 t and an outflow of 1500 t at
        // INACTIVE, 300 t go to extractedMaterial and to HAULAGE_STARTED, and the snapshot is
        // cleared for the next session.
        if (feature instanceof HaulageStopeFeature haulageStopeFeature && state == ActiveMiningFrontFeature.State.INACTIVE && lastHaulageExtractedMaterial != null) {
            Accumulator<Material> currentExtractedMaterial = haulageStopeFeature.getBunker().getTotalOutflowDescriptor().getDifference(lastHaulageExtractedMaterial);
            extractedMaterial.add(currentExtractedMaterial);
            cumulativeMaterial.add(StageStats.Stage.HAULAGE_STARTED, currentExtractedMaterial.getSum());
            lastHaulageExtractedMaterial = null;
        } else if (feature instanceof ContinuousMiningStopeFeature continuousMiningStopeFeature && state == ActiveMiningFrontFeature.State.INACTIVE && lastHaulageExtractedMaterial != null) {
            Accumulator<Material> currentExtractedMaterial = continuousMiningStopeFeature.getBunker().getTotalOutflowDescriptor().getDifference(lastHaulageExtractedMaterial);
            extractedMaterial.add(currentExtractedMaterial);
            cumulativeMaterial.add(StageStats.Stage.HAULAGE_STARTED, currentExtractedMaterial.getSum());
            lastHaulageExtractedMaterial = null;
        }

        // becameAvailableTime is set at most once: on the first call where an active-type feature
        // is currently ACTIVE and the state is neither the control feature's NONE nor its
        // UNAVAILABLE. At that moment the front's remaining rock is booked as REACHED, unless the
        // front has no ore type.
        if (Double.isNaN(becameAvailableTime)
            && feature instanceof ActiveMiningFrontFeature activeMiningFrontFeature
            && state != ControlFeature.State.NONE
            && state != ControlFeature.State.UNAVAILABLE
            && activeMiningFrontFeature.currentState() == ActiveMiningFrontFeature.State.ACTIVE
        ) {
            becameAvailableTime = getMiningFront().time();
            if (getMiningFront().getOreType() != null) {
                model.getMassStats(getMiningFront().getOreType().getMiningType()).addVolume(StageStats.Stage.REACHED, getMiningFront().time(), getMiningFront().getRemainingRockMaterial());
            }
        }

        // The model's blasts-count curve for the mining type steps by 1 when blasting starts,
        // separately from this stope's own count taken on completion.
        if (feature instanceof BlastStopeFeature && state == ActiveMiningFrontFeature.State.STARTED) {
            model.getEquipmentStats().getBlastsCountCumulative().get(getMiningFront().getOreType().getMiningType()).addStepChange(getMiningFront().time(), 1d);
        }
    }


    /**
     * Returns material extracted so far, including a session in progress: the active haulage
     * feature's hauled material, or the continuous miner's advanced material, is combined with the
     * finished sessions through extractedMaterial.getSum. With neither feature active or started,
     * the stored accumulator itself is returned.
     */
    public Accumulator<Material> getHauledMaterial() {
        var currentlyActiveOrStartedFeature = getMiningFront().<ControlFeature>getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature();
        if (currentlyActiveOrStartedFeature != null && currentlyActiveOrStartedFeature instanceof HaulageStopeFeature) {
            return extractedMaterial.getSum((((HaulageStopeFeature) currentlyActiveOrStartedFeature).getHauledMaterial()));
        } else if (currentlyActiveOrStartedFeature != null && currentlyActiveOrStartedFeature instanceof ContinuousMiningStopeFeature) {
            return extractedMaterial.getSum(((ContinuousMiningStopeFeature) currentlyActiveOrStartedFeature).getAdvancedMaterial());
        } else {
            return extractedMaterial;
        }
    }


    /**
     * Stays NaN if the front has not been cleared since initialize registered the listener.
     */
    public double getClearingTime() {
        return clearingTime;
    }


    /**
     * Tonnage of one stage as booked by this stope's handler. The model's mass stats also receive
     * initial and projected volumes, which this value does not include.
     */
    public double getCumulativeMaterial(StageStats.Stage stage) {
        return cumulativeMaterial.get(stage);
    }


    public int getVerticalDrillingBlastsCount() {
        return verticalDrillingBlastsCount;
    }


    public int getHorizontalDrillingBlastsCount() {
        return horizontalDrillingBlastsCount;
    }


    public double getTotalBlastedTons(MiningType miningType) {
        return totalBlastedTons.get(miningType);
    }


    /**
     * The stored double is truncated on return.
     */
    public int getTotalBlastsCount(MiningType miningType) {
        return (int) totalBlastsCount.get(miningType);
    }


    /**
     * Each curve getter returns the held instance, so step changes that callers add land in this
     * stope's curve.
     */
    public PiecewiseFunction getMetersAdvancedCumulative() {
        return metersAdvancedCumulative;
    }


    public PiecewiseFunction getMetersBoltedCumulative() {
        return metersBoltedCumulative;
    }


    public PiecewiseFunction getRoofBoltsInstalledCumulative() {
        return roofBoltsInstalledCumulative;
    }


    public PiecewiseFunction getAuxWorksFinishedCumulative() {
        return auxWorksFinishedCumulative;
    }


    public PiecewiseFunction getVerticalDrillsCountCumulative() {
        return verticalDrillsCountCumulative;
    }


    public PiecewiseFunction getHorizontalDrillsCountCumulative() {
        return horizontalDrillsCountCumulative;
    }


    /**
     * Meters are only summed; no cumulative curve is updated here.
     */
    public void addVerticalDrilledMeters(double delta) {
        this.verticalDrilledMeters += delta;
    }


    public double getVerticalDrilledMeters() {
        return verticalDrilledMeters;
    }


    public void addHorizontalDrilledMeters(double delta) {
        this.horizontalDrilledMeters += delta;
    }


    public double getHorizontalDrilledMeters() {
        return horizontalDrilledMeters;
    }


    public PiecewiseFunction getBlastedTonsCumulative() {
        return blastedTonsCumulative;
    }


    public PiecewiseFunction getBlastsCountCumulative() {
        return blastsCountCumulative;
    }


    public PiecewiseFunction getScoopsLoadedCumulative() {
        return scoopsLoadedCumulative;
    }


    /**
     * Steps the hauled-tonnes curve at the given time by the total of all materials in the load.
     */
    public void addTonnesHauledFromStopesCumulative(double time, Accumulator<Material> hauledMaterial) {
        tonnesHauledFromStopesCumulative.addStepChange(time, hauledMaterial.getSum());
    }


    public PiecewiseFunction getTonnesHauledFromStopesCumulative() {
        return tonnesHauledFromStopesCumulative;
    }
}
