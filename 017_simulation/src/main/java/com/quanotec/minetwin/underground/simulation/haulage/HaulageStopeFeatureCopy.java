/*
 * A bunker-less stand-alone copy of a haulage feature that keeps its stocks in a plain
 * accumulator; getBunker and getFlowEnvironment throw. Setting stocks from a positive sum to zero
 * completes the feature, and the front stops being impassable once its stocks are zero.
 */
package com.quanotec.minetwin.underground.simulation.haulage;

import com.quanotec.core.intervals.Interval;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

public class HaulageStopeFeatureCopy extends HaulageStopeFeature {

    protected Accumulator<Material> material;

    public HaulageStopeFeatureCopy(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    @Override
    public void activate(double beginOffset, double endOffset, Accumulator<Material> material) {
        this.material = material.getCopy();
        setOffsets(beginOffset, endOffset);
        super.activate();
    }

    public FlowEnvironment<Material> getFlowEnvironment() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Bunker<Material> getBunker() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Accumulator<Material> getStocks() {
        return material;
    }

    @Override
    public void setStocks(Accumulator<Material> stocks) {
        // Completion needs a previous positive sum and a new zero sum, both checked with Compare.
        // For example, a sum of 5 replaced by 0 completes the feature, while 0 replaced by 0, or
        // the first call with material still null, does not.
        boolean completed = material != null && Compare.moreThan(material.getSum(), 0.0) && Compare.equalTo(stocks.getSum(), 0.0);
        material = stocks.getCopy();
        if(completed) {
            complete();
        }
    }

    public Interval getImpassableInterval() {
        // The front's whole interval is impassable while any stock remains, and nothing is
        // impassable once the sum is zero.
        return Compare.equalTo(getStocks().getSum(), 0.0) ? Interval.EMPTY : getInterval();
    }
}
