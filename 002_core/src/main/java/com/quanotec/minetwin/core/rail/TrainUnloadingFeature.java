/*
 * Models unloading a mine train's bunker in batches of rail cars. Unloading starts only when the
 * train's own bunker holds material, and the destination bunker is recorded first. Unloading time
 * is one setup time plus a whole number of batch durations. The count of batches comes from volume
 * per car capacity per batch size, or from the full car count for the maximum. The rate handed to
 * the base feature is volume divided by that time.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.utils.Utils;

public class TrainUnloadingFeature extends UnloadingFeature<Material> {
    /**
     * Number of rail cars handled per batch; it is the second divisor in both duration formulas.
     */
    protected int unloadingBatchSize;
    protected double batchUnloadingDuration;
    protected double batchUnloadingSetupTime;
    /**
     * Set on each non-empty startUnloading call and returned by getDestBunker.
     */
    protected Bunker<Material> destBunker;

    public TrainUnloadingFeature(MineTrain train,
                                 int unloadingBatchSize, double batchUnloadingDuration, double batchUnloadingSetupTime) {
        super(train);
        this.unloadingBatchSize = unloadingBatchSize;
        this.batchUnloadingDuration = batchUnloadingDuration;
        this.batchUnloadingSetupTime = batchUnloadingSetupTime;
    }

    /**
     * With an empty source bunker the handler runs at once, super.start is never called and
     * destBunker keeps its previous value.
     */
    public void startUnloading(Bunker<Material> destBunker, Runnable completionHandler) {
        if (getSourceBunker().isEmpty()) {
            completionHandler.run();
            return;
        }

        // Stored before super.start so that any read of getDestBunker during start already sees
        // the new bunker.
        this.destBunker = destBunker;
        super.start(completionHandler);
    }

    @Override
    public Bunker<Material> getSourceBunker() {
        // The source is the train's own bunker, so this feature always drains the train it was
        // built with.
        return container().getBunker();
    }

    @Override
    public Bunker<Material> getDestBunker() {
        return this.destBunker;
    }

    public int getUnloadingBatchSize() {
        return unloadingBatchSize;
    }

    public double getBatchUnloadingDuration() {
        return batchUnloadingDuration;
    }

    public double getBatchUnloadingSetupTime() {
        return batchUnloadingSetupTime;
    }

    /**
     * Volume is taken through Utils.zidz against rail-car capacity and then against batch size.
     * Math.ceil makes any fractional result cost a full batchUnloadingDuration, and the setup time
     * is added once per unloading.
     */
    public double getUnloadingDuration(double volume) {
        return batchUnloadingSetupTime +
                Math.ceil(
                        Utils.zidz(
                                Utils.zidz(volume, container().getRailCarCapacity()),
                                unloadingBatchSize))
                        * batchUnloadingDuration;
    }

    @Override
    public double getEstimatedUnloadingDuration(double percentile) {
        // The percentile is ignored; the estimate is always the full-train worst case.
        return getMaxUnloadingDuration();
    }

    @Override
    protected double getUnloadingRate(double loadingVolume) {
        // The average rate over the whole unloading, setup time included, so it is lower than a
        // single batch's own rate.
        return loadingVolume / getUnloadingDuration(loadingVolume);
    }

    public double getMaxUnloadingDuration() {
        // Same formula as getUnloadingDuration, but counted from all cars of the train rather than
        // from a volume.
        return batchUnloadingSetupTime +
                Math.ceil(
                        Utils.zidz(
                                container().getCarsCount(),
                                unloadingBatchSize))
                        * batchUnloadingDuration;
    }

    @Override
    public MineTrain container() {
        // The cast holds because the constructor passes a MineTrain to super.
        return (MineTrain) super.container();
    }
}
