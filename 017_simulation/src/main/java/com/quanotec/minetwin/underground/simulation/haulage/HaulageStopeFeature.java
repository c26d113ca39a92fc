/*
 * Tracks haulage from a stope as a mining-front feature. The material present at construction or
 * activation is kept as initialMaterial, and hauled material is that snapshot minus what is still
 * in the bunker. Transporters loading at the front are held in a set. When the last one is gone,
 * interrupt completes the front if the bunker is empty, or returns it from STARTED to ACTIVE
 * otherwise. copy produces a HaulageStopeFeatureCopy carrying the state, stocks and snapshot.
 */
package com.quanotec.minetwin.underground.simulation.haulage;

import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.TransportationMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HaulageStopeFeature extends TransportationMiningFrontFeature {

    /**
     * LinkedHashSet keeps each loader once and in arrival order; getCurrentLoaders returns that
     * order as a new list.
     */
    protected Set<Transporter> currentLoaders = new LinkedHashSet<>();
    protected Accumulator<Material> initialMaterial = new Accumulator<>();

    public HaulageStopeFeature(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    public HaulageStopeFeature(MiningFront miningFront, double beginOffset, double endOffset, double initialVolume,
            FlowEnvironment<Material> flowEnvironment) {
        super(miningFront, beginOffset, endOffset, initialVolume, flowEnvironment);
    }

    /**
     * The base starts with zero initial volume; the material is then supplied through setMaterial.
     * The snapshot is a copy taken before that call, so later stock changes do not alter it.
     */
    public HaulageStopeFeature(Stope miningFront, double beginOffset, double endOffset, FlowEnvironment<Material> flowEnvironment,
            Accumulator<Material> initialMaterial) {
        super(miningFront, beginOffset, endOffset, 0, flowEnvironment);
        this.initialMaterial = initialMaterial.getCopy();
        this.setMaterial(initialMaterial);
    }

    /**
     * The snapshot is taken before base activation, so getHauledMaterial measures from the
     * material supplied to this activation.
     */
    @Override
    public void activate(double beginOffset, double endOffset, Accumulator<Material> material) {
        this.initialMaterial = material.getCopy();
        super.activate(beginOffset, endOffset, material);
    }

    @Override
    public void complete() {
        currentLoaders.clear();
        super.complete();
    }
    
    /**
     * If getDifference subtracts its argument, a snapshot of 100 with 30 left in the bunker gives
     * 70.
     */
    public Accumulator<Material> getHauledMaterial() {
        return initialMaterial.getDifference(getBunker().getContentsDescriptor());
    }

    /**
     * Activates first only from INACTIVE; start is called in every state.
     */
    public void tryStart() {
        if (currentState() == ActiveMiningFrontFeature.State.INACTIVE) {
            activate();
        }
        start();
    }

    public void addCurrentLoader(Transporter loader) {
        currentLoaders.add(loader);
    }

    public void removeCurrentLoader(Transporter loader) {
        currentLoaders.remove(loader);
    }

    /**
     * Does nothing while any loader remains registered. Once none remain, an empty bunker
     * completes the front. A non-empty one sends a STARTED front back to ACTIVE and leaves other
     * states as they are.
     */
    public void interrupt() {
        if (currentLoaders.isEmpty()) {
            if (getBunker().isEmpty()) {
                complete();
            } else {
                if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                    receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
                }
            }
        }
    }

    public List<Transporter> getCurrentLoaders() {
        return new ArrayList<>(currentLoaders);
    }

    public Accumulator<Material> getInitialMaterial() {
        return initialMaterial;
    }
    
    /**
     * The state is written straight into the copy's state machine. Stocks pass through the copy's
     * setStocks, whose material is still null at that point, so that call cannot trigger complete.
     * The snapshot is copied rather than shared.
     */
    public IFeature copy() {
        HaulageStopeFeature copy = new HaulageStopeFeatureCopy(this.getMiningFront(), getBeginOffset(), getEndOffset());
        copy.stateMachine().setCurrentState(currentState());
        copy.setStocks(this.getBunker().getContentsDescriptor());
        copy.initialMaterial = this.initialMaterial.getCopy();
        return copy;
    }
}
