/*
 * Keeps a mining front's material in a bunker within a flow environment and completes the feature
 * when that bunker empties. Activating or resetting the material first records, as a step on the
 * mining front's flow graph node, the difference between the new material and the bunker's current
 * contents. Only then are the contents replaced. The feature's interval is impassable while the
 * bunker holds material. Progress handlers fire on activation and whenever the bunker's out rate
 * changes while its stock is below the last recorded stock.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.core.intervals.Interval;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Consumer;

/**
 * An active feature of a mining front to make it transportable. The material of the feature is held in a bunker
 * and its changes are registered as steps of the mining front's node in the model's flow graph.
 */
public class TransportationMiningFrontFeature extends ActiveMiningFrontFeature {
    /**
     * The maximum flow rate of the bunker
     */
    public static final double BUNKER_MAX_FLOW_RATE = 1000.0;

    protected Bunker<Material> bunker;

     /**
      * The handler is held in a field so the very same reference added in activate can be removed
      * in complete. Two separately created method references need not be equal.
      */
     protected Consumer<Bunker<Material>> onBunkerEmpty = this::onBunkerEmpty;

    protected FlowEnvironment<Material> flowEnvironment;

    protected double lastBunkerStock;

    /**
     * Initial bunker stock
     */
    protected double initialBunkerStock;

    /**
     * Leaves bunker and flowEnvironment null. Methods that use the bunker need the five-argument
     * constructor, or a bunker assigned by a subclass.
     */
    public TransportationMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    public TransportationMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset, double initialVolume, FlowEnvironment<Material> flowEnvironment) {
        this(miningFront, beginOffset, endOffset);
        this.flowEnvironment = flowEnvironment;
        this.bunker = new Bunker<>(flowEnvironment, toString() + " " + container().getName(), BUNKER_MAX_FLOW_RATE, initialVolume, BUNKER_MAX_FLOW_RATE);
        bunker.addOutRateChangedHandler(this::onBunkerOutRateChanged);
    }

    @Override
    public Interval getImpassableInterval() {
        return bunker.isEmpty() ? Interval.EMPTY : getInterval();
    }

    public void activate(double beginOffset, double endOffset, Accumulator<Material> material) {
        // The difference is taken against the old contents, so it must be computed before
        // replaceContents overwrites them.
        miningFront.getModel().getFlowGraph().addFlowNodeStep(miningFront, material.getDifference(bunker.getContentsDescriptor()), miningFront.time());
        bunker.addEmptyHandler(onBunkerEmpty);
        // Capacity is lifted first so the replacement is not limited by the old capacity, then set
        // to the new total. For example, 100 units of material give a capacity of 100.
        bunker.setCapacity(Double.MAX_VALUE);
        bunker.replaceContents(material);
        bunker.setCapacity(material.getSum());
        lastBunkerStock = material.getSum();
        initialBunkerStock = material.getSum();
        setOffsets(beginOffset, endOffset);
        // Offsets are set before the state change, so activation applies to the new range.
        super.activate();
        callProgressChangedHandlers();
    }

    private void onBunkerOutRateChanged(Bunker<Material> bunker) {
        // lastBunkerStock is not updated here, so every later rate change fires again while the
        // stock stays below that level.
        if(bunker.getContentsAmount() < lastBunkerStock) {
            callProgressChangedHandlers();
        }

    }

    /**
     * Unlike activate, this registers no empty handler and changes neither the offsets nor the
     * state.
     */
    protected void setMaterial( Accumulator<Material> material) {
        miningFront.getModel().getFlowGraph().addFlowNodeStep(miningFront, material.getDifference(bunker.getContentsDescriptor()), miningFront.time());
        bunker.setCapacity(material.getSum());
        bunker.replaceContents(material);
        lastBunkerStock = material.getSum();
        initialBunkerStock = material.getSum();
    }

    protected void onBunkerEmpty(Bunker<Material> bunker) {
        complete();
    }

    public FlowEnvironment<Material> getFlowEnvironment() {
        return flowEnvironment;
    }

    @Override
    public void complete() {
        // bunker can be null when the three-argument constructor was used.
        if(bunker != null) {
            bunker.removeEmptyHandler(onBunkerEmpty);
        }
        super.complete();
    }

    public Bunker<Material> getBunker() {
        return bunker;
    }

    public Accumulator<Material> getStocks() {
        return bunker.getContentsDescriptor();
    }

    /**
     * @return the initial bunker stock
     */
    public double getInitialBunkerStock() {
        return initialBunkerStock;
    }

    /**
     * No flow-graph step is recorded, and neither capacity nor initialBunkerStock changes.
     */
    public void setStocks(Accumulator<Material> stocks) {
        bunker.replaceContents(stocks);
        lastBunkerStock = stocks.getSum();
    }

    public void setCapacity(double capacity) {
        bunker.setCapacity(capacity);
    }

}
