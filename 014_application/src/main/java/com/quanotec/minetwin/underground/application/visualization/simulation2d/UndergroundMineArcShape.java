/*
 * Underground road-arc shape that passes every argument unchanged to AbstractMineArcShape. It adds
 * no drawing logic of its own.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.minetwin.application.visualization.simulation2d.AbstractMineArcShape;
import com.quanotec.minetwin.core.graph.RoadArc;

import java.util.DoubleSummaryStatistics;
import java.util.function.Supplier;

public class UndergroundMineArcShape extends AbstractMineArcShape {

    /**
     * The boolean suppliers switch visibility, labels, congestion and haulage-volume views, and
     * the two statistics suppliers provide speed and mass summaries. Each is handed to the base
     * class in the same order.
     */
    public UndergroundMineArcShape(RoadArc arc, Supplier<Boolean> arcVisibility, Supplier<Boolean> textVisible,
                                   Supplier<Boolean> showCongestion,
                                   Supplier<Boolean> showHaulageVolumes,
                                   Supplier<DoubleSummaryStatistics> transporterSpeedStats,
                                   Supplier<DoubleSummaryStatistics> haulageMassStats) {
        super(arc, arcVisibility, textVisible, showCongestion, showHaulageVolumes, transporterSpeedStats, haulageMassStats);
    }
}
