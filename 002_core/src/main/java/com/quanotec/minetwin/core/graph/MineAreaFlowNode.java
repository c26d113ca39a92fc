/*
 * Flow source for a single mine area that aggregates the mining fronts registered on it. Stock
 * figures are summed across the fronts on each call rather than stored. The area closure is the
 * area alone.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MineAreaFlowNode implements Source {

    private MineArea mineArea;
    private List<MiningFront> miningFronts = new ArrayList<>();

    public MineAreaFlowNode(MineArea mineArea) {
        this.mineArea = mineArea;
    }

    public void addMiningFront(MiningFront miningFront) {
        miningFronts.add(miningFront);
    }

    @Override
    public String getName() {
        return mineArea.getName();
    }

    @Override
    public Set<MineArea> getMineAreasClosure() {
        return Set.of(mineArea);
    }

    @Override
    public Accumulator<Material> getStocks() {
        Accumulator<Material> stock = new Accumulator<>();
        // Stock is reassigned with each front's sum. With no fronts the result is an empty
        // accumulator.
        for (MiningFront miningFront : miningFronts) {
            stock = stock.getSum(miningFront.getStocks());
        }
        return stock;
    }

    @Override
    public Accumulator<Material> getAnimationContentsDescriptor() {
        Accumulator<Material> stock = new Accumulator<>();
        for (MiningFront miningFront : miningFronts) {
            // Fronts without a bunker are skipped, so this total can differ from getStocks().
            if (miningFront.getBunker() != null) {
                stock = stock.getSum(miningFront.getAnimationContentsDescriptor());
            }
        }
        return stock;
    }

    @Override
    public Accumulator<Material> getInitialStock() {
        // Always a fresh, empty accumulator, whatever the fronts hold.
        return new Accumulator<Material>();
    }

    public List<MiningFront> getMiningFronts() {
        // Read-only view; fronts are added only through addMiningFront.
        return Collections.unmodifiableList(miningFronts);
    }
}
