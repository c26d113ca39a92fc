/*
 * Adds an open-pit haulage-ascent histogram to the core distribution statistics and exposes it
 * through a getter that returns the aggregator itself.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.utils.DynamicHistogramDataAggregator;
import com.quanotec.utils.HistogramDataAggregator;

import java.util.Collections;

public class DistributionsStats extends com.quanotec.minetwin.core.DistributionsStats {
    public enum OpepitIndicator {HAULAGE_ASCENT}

    /**
     * Created with a one-element key list that holds HAULAGE_ASCENT.
     */
    protected HistogramDataAggregator<OpepitIndicator, Double> haulageAscent =
            new DynamicHistogramDataAggregator<>(Collections.singletonList(OpepitIndicator.HAULAGE_ASCENT), 20);


    public HistogramDataAggregator<OpepitIndicator, Double> getHaulageAscent() {
        return haulageAscent;
    }
}
