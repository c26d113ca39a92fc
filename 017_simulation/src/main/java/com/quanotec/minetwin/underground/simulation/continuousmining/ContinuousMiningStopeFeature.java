/*
 * Models one section of a mining front between a begin and end offset, holding the section's
 * unmined material in a bunker. activate loads the bunker with the material, records the initial
 * stock and registers an empty handler; once the bunker drains, complete clears the shuttle cars,
 * unregisters the handler and resets the run count. The advanced offset, progress and advanced
 * material are all derived from how much of the initial stock has left a bunker. The feature also
 * tracks the continuous miner and shuttle cars currently working the section, and installs a
 * conveyor when a conveyor-output miner is assigned.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.core.intervals.Interval;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.features.IFeature;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * This feature represents the model of a separate section of stope front.
 */
public class ContinuousMiningStopeFeature extends ProcessingMiningFrontFeature {

    /**
     * Reset to 0 by both activate and complete; it rises only through incrementRunsCount.
     */
    protected int runsCount;

    protected ContinuousMiner currentContinuousMiner;

    protected static final double BUNKER_MAX_FLOW_RATE = 1000;

    //Bunker
    protected Bunker<Material> bunker;
    /**
     * Kept in a field so that activate adds and complete removes the very same handler object; a
     * method reference evaluated again could yield a different object, and the removal would then
     * miss it.
     */
    protected Consumer<Bunker<Material>> onBunkerEmpty = this::onBunkerEmpty;
    protected FlowEnvironment<Material> flowEnvironment;
    /**
     * Set only by activate and setStocks, and used as the threshold in onBunkerOutRateChanged.
     */
    protected double lastBunkerStock;
    protected double initialBunkerStock;
    protected Accumulator<Material> initialMaterial = new Accumulator<>();

    protected Set<ShuttleCar> currentShuttleCars = new LinkedHashSet<>();

    protected double lastAdvancedMaterialCalculationTime = Double.NEGATIVE_INFINITY;
    protected Accumulator<Material> lastAdvancedMaterial;
    /**
     * Set by dispose so the next getAdvancedMaterial call rebuilds its cached value.
     */
    protected boolean advancedMaterialRecalcRequired = false;

    public ContinuousMiningStopeFeature(MiningFront miningFront, double beginOffset, double endOffset, FlowEnvironment<Material> flowEnvironment) {
        super(miningFront, beginOffset, endOffset);

        this.flowEnvironment = flowEnvironment;
        // The bunker is named after this feature's toString.
        bunker = new Bunker(flowEnvironment, toString(), BUNKER_MAX_FLOW_RATE, Double.MAX_VALUE, BUNKER_MAX_FLOW_RATE);
        bunker.addOutRateChangedHandler(this::onBunkerOutRateChanged);
    }

    /**
     * The bunker is emptied before its capacity is set to the material's sum and then refilled, so
     * contents left from an earlier activation are dropped before the capacity changes; with 500
     * units of material the capacity becomes 500 and the bunker starts full.
     */
    public void activate(double beginOffset, double endOffset, Accumulator<Material> material) {
        bunker.addEmptyHandler(onBunkerEmpty);
        runsCount = 0;
        bunker.replaceContents(new Accumulator<>());
        bunker.setCapacity(material.getSum());
        bunker.replaceContents(material);
        lastBunkerStock = material.getSum();
        initialBunkerStock = material.getSum();
        initialMaterial = material.getCopy();

        setOffsets(beginOffset, endOffset);

        super.activate();

        // Notify progress listeners and register the initial material in the flow graph
        callProgressChangedHandlers();
        // The section's whole material is registered as a flow step at the front's current time.
        miningFront.getModel().getFlowGraph().addFlowNodeStep(miningFront, material, miningFront.time());
    }

    public void incrementRunsCount() {
        runsCount += 1;
    }

    public int getRunsCount() {
        return runsCount;
    }

    public FlowEnvironment<Material> getFlowEnvironment() {
        return flowEnvironment;
    }

    /**
     * Handlers fire only while contents are below lastBunkerStock; that value changes only in
     * activate and setStocks, so once the stock falls below it, every later rate change fires
     * them.
     */
    private void onBunkerOutRateChanged(Bunker<Material> bunker) {
        // Stock dropped below the last recorded level
        if (bunker.getContentsAmount() < lastBunkerStock) {
            callProgressChangedHandlers();
        }
    }

    public void addCurrentShuttleCar(ShuttleCar shuttleCar) {
        currentShuttleCars.add(shuttleCar);
    }

    public void removeCurrentShuttleCar(ShuttleCar shuttleCar) {
        currentShuttleCars.remove(shuttleCar);
    }

    /**
     * An empty bunker completes the section.
     */
    private void onBunkerEmpty(Bunker<Material> bunker) {
        complete();
    }

    @Override
    public void complete() {
        // Shuttle cars are dropped and the handler removed before the base completion runs; the
        // null check covers a bunker that is not set.
        currentShuttleCars.clear();
        if (bunker != null)
            bunker.removeEmptyHandler(onBunkerEmpty);
        runsCount = 0;
        super.complete();
    }

    /**
     * Returns a new list in the set's insertion order, so callers can change it without touching
     * the tracked cars.
     */
    public List<ShuttleCar> getCurrentLoaders() {
        return new ArrayList<>(currentShuttleCars);
    }

    public Bunker<Material> getBunker() {
        return bunker;
    }

    public Accumulator<Material> getStocks() {
        return bunker.getContentsDescriptor();
    }

    public double getInitialBunkerStock() {
        return initialBunkerStock;
    }

    public void setStocks(Accumulator<Material> stocks) {
        bunker.replaceContents(stocks);
        lastBunkerStock = stocks.getSum();
    }

    /**
     * Assigning a miner whose output is CONVEYOR installs the front's conveyor if it has a
     * ConveyorStopeFeature without one; clearing the miner while STARTED completes the section
     * when the bunker is empty and otherwise sends it back to ACTIVE.
     */
    public void setCurrentContinuousMiner(ContinuousMiner continuousMiner) {

        this.currentContinuousMiner = continuousMiner;

        if (continuousMiner != null) {
            if (continuousMiner.getFeature(ContinuousMiningFeature.class).getContinuousMinerOutputType() == ContinuousMinerOutputType.CONVEYOR
                    && getMiningFront().hasFeature(ConveyorStopeFeature.class)
                    && getMiningFront().getFeature(ConveyorStopeFeature.class).getConveyor() == null) {
                getMiningFront().getFeature(ConveyorStopeFeature.class).installConveyor();
            }
        } else {
            if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                if (getBunker().isEmpty()) {
                    complete();
                } else {
                    receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
                }
            }
        }
    }

    public Accumulator<Material> getInitialMaterial() {
        return initialMaterial;
    }

    public ContinuousMiner getCurrentContinuousMiner() {
        return currentContinuousMiner;
    }

    /**
     * The offset moves from begin to end as the front's bunker drains relative to this section's
     * initial stock; with begin 10, end 30, 150 units left of 600 it gives 10 + 20 * (1 - 0.25) =
     * 25.
     */
    public double getCurrentAdvancedOffset() {
        double offset = getEndOffset() - getBeginOffset();
        return beginOffset + offset * (1 - Utils.zidz(miningFront.getBunker().getContentsAmount(), getInitialBunkerStock()));
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getCurrentAdvancedPosition() {
        return miningFront.getPositionAtOffset(getCurrentAdvancedOffset());
    }

    /**
     * The part of the section from the advanced offset up to the end offset is not yet mined.
     */
    public Interval getImpassableInterval() {
        return Interval.of(getCurrentAdvancedOffset(), getEndOffset());
    }

    /**
     * True only when the requested range starts at or after the begin offset and ends at or before
     * the advanced offset.
     */
    public boolean isCleared(double fromOffset, double toOffset) {
        if (
                Compare.lessEqualThan(getBeginOffset(), fromOffset)
                        && Compare.moreEqualThan(getCurrentAdvancedOffset(), toOffset)) return true;
        return false;
    }

    /**
     * Measured against initialMaterial, which dispose reduces; 150 units left of 600 gives a
     * progress of 0.75.
     */
    public double getProgress() {
        return 1.0 - Utils.zidz(bunker.getContentsAmount(), initialMaterial.getSum());
    }

    /**
     * The cached difference between initial material and current contents is rebuilt while the
     * section is STARTED, when nothing is cached, when front time exceeds the stored time, or
     * after dispose.
     */
    public synchronized Accumulator<Material> getAdvancedMaterial() {
        if (currentState() == ActiveMiningFrontFeature.State.STARTED ||
                lastAdvancedMaterial == null ||
                miningFront.time() > lastAdvancedMaterialCalculationTime ||
                advancedMaterialRecalcRequired) {
            lastAdvancedMaterial = initialMaterial.getDifference(getBunker().getContentsDescriptor());
            advancedMaterialRecalcRequired = false;
        }
        return lastAdvancedMaterial;
    }

    /**
     * Discarding the contents also removes them from initialMaterial, so they never count as
     * advanced material.
     */
    public synchronized void dispose() {
        Accumulator<Material> disposedQuantity = bunker.getContentsDescriptor();
        bunker.replaceContents(new Accumulator<>());
        initialMaterial.remove(disposedQuantity);
        advancedMaterialRecalcRequired = true;
    }

    /**
     * The copy shares the front, offsets and flow environment and takes over the state and current
     * stock; the run count, miner, shuttle cars and initial material start fresh.
     */
    public IFeature copy() {
        ContinuousMiningStopeFeature copy = new ContinuousMiningStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(), flowEnvironment);
        copy.stateMachine().setCurrentState(currentState());
        copy.setStocks(getBunker().getContentsDescriptor());
        return copy;
    }
}
