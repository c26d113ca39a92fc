/*
 * Tracks one block of a mining front that trucks haul away. It keeps the material the block
 * started with and treats the difference from the bunker contents as the amount hauled. That
 * fraction becomes an excavated offset and a remaining polyline along the front's path. The
 * inherited state machine drives the lifecycle: tryStart and tryInterrupt move it between
 * INACTIVE, ACTIVE and STARTED or complete it. A linked ExcavationBlockFeature is activated on
 * entering ACTIVE and is completed together with this one. The handler that interrupts the block
 * when the front loses its last outbound transporter exists only after initialize has run.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.core.intervals.IntervalSet;
import static com.quanotec.utils.Utils.zidz;
import static java.lang.Math.max;
import static java.lang.Math.min;

import com.quanotec.core.intervals.Interval;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.TransportationMiningFrontFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.utils.container.Accumulator;

public class HaulageBlockFeature extends TransportationMiningFrontFeature {

    /**
     * Reset to zero by activate with material and raised only through incrementRunsCount.
     */
    protected int runsCount;
    /**
     * Baseline for both hauled and advanced material; whatever is left in the bunker is measured
     * against it.
     */
    protected Accumulator<Material> initialMaterial = new Accumulator<>();

    /**
     * Raw value from setCurrentExcavatedOffset; readers get it clamped to the block's offsets.
     */
    protected double currentExcavatedOffset = 0;

    /**
     * Together with lastAdvancedMaterial and the recalc flag, it decides in getAdvancedMaterial
     * whether the cached difference is rebuilt.
     */
    protected double lastAdvancedMaterialCalculationTime = Double.NEGATIVE_INFINITY;
    protected Accumulator<Material> lastAdvancedMaterial;

    /**
     * Forces a rebuild on the next getAdvancedMaterial call and is cleared once the rebuild is
     * done.
     */
    protected boolean advancedMaterialRecalcRequired = false;

    public HaulageBlockFeature(MiningFront container, double beginOffset, double endOffset) {
        super(container, beginOffset, endOffset);
    }

    /**
     * The same accumulator becomes both the baseline and the starting material given to
     * setMaterial.
     */
    public HaulageBlockFeature(MiningFront miningFront,
                               double beginOffset,
                               double endOffset,
                               FlowEnvironment<Material> flowEnvironment,
                               Accumulator<Material> initialMaterial) {
        super(miningFront, beginOffset, endOffset, 0, flowEnvironment);
        this.initialMaterial = initialMaterial;
        setMaterial(initialMaterial);
    }

    /* Lifecycle */

    @Override
    public void initialize() {
        super.initialize();
        // Registered after the base initialization. Once the front has no outbound transporters
        // left, tryInterrupt either completes an empty block or sends a started one back to
        // ACTIVE.
        getMiningFront().addOutboundTransportersChangedHandler(() -> {
            if (getMiningFront().getOutboundTransporters().isEmpty())
                tryInterrupt();
        });
    }

    @Override
    public void activate(double beginOffset,
                         double endOffset,
                         Accumulator<Material> material) {
        // The run counter and the baseline are reset from the given material before the base
        // activation runs.
        runsCount = 0;
        initialMaterial = material.getCopy();
        super.activate(beginOffset, endOffset, material);
    }

    public Accumulator<Material> getInitialMaterial() {
        return initialMaterial;
    }

    /* Advanced material */

    public synchronized Accumulator<Material> getAdvancedMaterial() {
        // In STARTED every call rebuilds, because the bunker may be draining. Otherwise a rebuild
        // happens when nothing is cached yet, when container time has passed the stored time, or
        // when the flag is set. The method is synchronized, so concurrent callers never interleave
        // cache updates.
        if (currentState() == ActiveMiningFrontFeature.State.STARTED
                || lastAdvancedMaterial == null
                || container().time() > lastAdvancedMaterialCalculationTime
                || advancedMaterialRecalcRequired)
        {
            lastAdvancedMaterial = initialMaterial.getDifference(getMiningFront().getBunker().getContentsDescriptor());
            advancedMaterialRecalcRequired = false;
        }
        return lastAdvancedMaterial;
    }

    /* Geometry */

    public void setCurrentExcavatedOffset(double offset) {
        currentExcavatedOffset = offset;
    }

    public double getCurrentExcavatedOffset() {
        // Clamps into the block. With begin 10 and end 50, a raw offset of 70 reads as 50 and 0
        // reads as 10.
        return max(getBeginOffset(), min(getEndOffset(), currentExcavatedOffset));
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getCurrentExcavatedPosition() {
        return getMiningFront().getPath().getPositionAtOffset(getCurrentExcavatedOffset());
    }

    public GeometricGraphPath<RoadNode, RoadGraphArc> getPassablePath() {
        // Only the first subpath over this block's interval is returned.
        return getMiningFront().getPath().getSubPaths(IntervalSet.of(getInterval())).getFirst();
    }

    public double getActualExcavatedOffset() {
        double offset = getEndOffset() - getBeginOffset();
        // Maps the hauled fraction onto the block length. With begin 200, end 300 and a zidz ratio
        // of 0.4, the result is 200 + 0.4*100 = 240. A negative ratio is clamped to 0, giving 200,
        // and a ratio above 1 is capped at 300.
        return min(getEndOffset(), getBeginOffset() + max(0, zidz(getAdvancedMaterial().getSum(), getInitialMaterial().getSum()))*offset);
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getActualExcavatedPosition() {
        return getMiningFront().getPath().getPositionAtOffset(getActualExcavatedOffset());
    }

    public Polyline getPolyline() {
        double beginOffset = getActualExcavatedOffset();
        double endOffset = getEndOffset();
        // The cache is keyed on both offsets by exact double equality, so any move of the
        // material-derived offset rebuilds the sub-polyline of the part not yet excavated.
        if (cachedPolyline == null
                || cachedBeginOffset != beginOffset
                || cachedEndOffset != endOffset) {
            cachedBeginOffset = beginOffset;
            cachedEndOffset = endOffset;
            cachedPolyline = getMiningFront().getPolyline().getSubPolylineByAbsoluteOffsets(beginOffset, endOffset);
        }
        return cachedPolyline;
    }

    public Interval getImpassableInterval() {
        // Uses the externally set offset, not the one derived from material, so the two can
        // disagree.
        return Interval.of(getCurrentExcavatedOffset(), getEndOffset());
    }

    @Override
    public void complete() {
        // The excavation feature is completed before this one.
        getFeatureContainer().doIfFeaturePresent(ExcavationBlockFeature.class, f -> f.complete());
        super.complete();
    }

    /**
     * Activates if not yet active, then tries to start.
     * Ignored if completed.
     */
    public void tryStart() {
        // Two separate ifs let a feature that activate moves into ACTIVE be started in the same
        // call, while any other state matches neither.
        if (currentState() == ActiveMiningFrontFeature.State.INACTIVE)
            activate();
        if (currentState() == ActiveMiningFrontFeature.State.ACTIVE)
            start();
    }

    public void tryInterrupt() {
        if (currentState() != State.INACTIVE) {
            // An empty bunker means nothing remains to haul, so the block completes. Otherwise a
            // started block is only paused when no transporter is left.
            if (getBunker().isEmpty()) {
                complete();
            } else {
                if (currentState() == State.STARTED && getMiningFront().getOutboundTransporters().isEmpty()) {
                    receiveMessage(State.ACTIVE);
                }
            }
        }
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Each entry into ACTIVE also activates the linked excavation block, but only if that
        // block is still INACTIVE.
        return super.createStateMachine()
                .addEnterAction(State.ACTIVE, msg -> {
                    getFeatureContainer().doIfFeaturePresent(ExcavationBlockFeature.class, f -> {
                        if (f.currentState() == State.INACTIVE)
                            f.activate();
                    });
                });
    }

    public void incrementRunsCount() {
        runsCount++;
    }

    public int getRunsCount() {
        return runsCount;
    }

    public Accumulator<Material> getHauledMaterial() {
        // Same difference as the advanced material but never cached, and it reads this feature's
        // own bunker instead of the front's bunker.
        return initialMaterial.getDifference(getBunker().getContentsDescriptor());
    }

    public IFeature copy() {
        // The snapshot carries the offsets, the baseline and the run count. It then takes over the
        // current state and the bunker contents as its stocks.
        HaulageBlockFeature copy = new HaulageBlockFeatureCopy(getMiningFront(), getBeginOffset(), getEndOffset(), initialMaterial, runsCount);
        copy.stateMachine().setCurrentState(currentState());
        copy.setStocks(getBunker().getContentsDescriptor());
        return copy;
    }

    @Override
    public String toString() {
        // A missing bunker prints as 0.
        return "Haulage block feature " + (getBunker() != null ? getBunker().getContentsAmount() : 0);
    }

}
