/*
 * Binds the generic mine arc shape to a road arc, forwarding the arc and all six visibility and
 * statistics suppliers to AbstractMineArcShape unchanged.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.minetwin.application.visualization.simulation2d.AbstractMineArcShape;
import com.quanotec.minetwin.core.graph.RoadArc;

import java.util.DoubleSummaryStatistics;
import java.util.function.Supplier;

public class OpenpitMineArcShape extends AbstractMineArcShape {
	/**
	 * Swapping two of the four Boolean suppliers still compiles, because they share one type, so
	 * the argument order must match the base constructor.
	 */
	public OpenpitMineArcShape(RoadArc arc, Supplier<Boolean> arcVisibility, Supplier<Boolean> textVisible, Supplier<Boolean> showCongestion, Supplier<Boolean> showHaulageVolumes, Supplier<DoubleSummaryStatistics> transporterSpeedStats, Supplier<DoubleSummaryStatistics> haulageMassStats) {
		super(arc, arcVisibility, textVisible, showCongestion, showHaulageVolumes, transporterSpeedStats, haulageMassStats);
	}


}
