/*
 * Snapshot form of a haulage block, built by HaulageBlockFeature.copy. It keeps stocks and
 * capacity in its own fields, so reading or replacing stocks goes through those fields rather than
 * the inherited implementation.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.container.Accumulator;

public class HaulageBlockFeatureCopy  extends HaulageBlockFeature {

    protected Accumulator<Material> material;
    /**
     * Only stored by setCapacity and returned by getCapacity.
     */
    protected double capacity;

    public HaulageBlockFeatureCopy(MiningFront miningFront,
                                   double beginOffset,
                                   double endOffset,
                                   Accumulator<Material> initialMaterial,
                                   int runsCount) {
        super(miningFront, beginOffset, endOffset);
        this.runsCount = runsCount;
        // Run count and baseline are set after the short constructor, which leaves both at their
        // defaults.
        this.initialMaterial = initialMaterial.getCopy();
    }

    @Override
    public void activate(double beginOffset,
                         double endOffset,
                         Accumulator<Material> material) {
        this.material = material.getCopy();
        // Material and offsets are stored here, then the parameterless activate runs, so the
        // superclass override that resets the run count is bypassed.
        setOffsets(beginOffset, endOffset);
        super.activate();
    }

    @Override
    public Accumulator<Material> getStocks() {
        // Returns the field itself, so callers share this accumulator.
        return material;
    }

    @Override
    public void setStocks(Accumulator<Material> stocks) {
        material = stocks.getCopy();
    }

    @Override
    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public double getCapacity() {
        return capacity;
    }

    @Override
    public String toString() {
        return getMiningFront().getName();
    }
}
