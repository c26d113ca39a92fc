/*
 * Draws a road arc as a polyline coloured by how long agents wait to pass it, relative to a
 * maximum supplied from outside, plus an optional label with the arc's length. The line is thinner
 * where overtaking is allowed, and only one-way arcs get a forward arrow. The label's group is
 * placed at the middle of a text segment built from the arc's polyline and is turned along that
 * segment.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.SegmentShape;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

public class MineArcShape extends SegmentShape {

	private RoadArc arc;
	private Supplier<Double> maxAgentPassbyWaitingTimeSupplier;

	/**
	 * Splits the relative waiting time into two colour ranges: below the threshold the colour runs
	 * from no congestion to average congestion, and from the threshold upward it runs from average
	 * to high.
	 */
	private static double AVERAGE_CONGESTION_THRESHOLD = 1.0 / 3.0;

	public MineArcShape(RoadArc arc, Supplier<Boolean> visibility, Supplier<Boolean> lengthVisibility, Supplier<Double> maxAgentPassbyWaitingTimeSupplier) {
		this.arc = arc;
		this.maxAgentPassbyWaitingTimeSupplier = maxAgentPassbyWaitingTimeSupplier;

		addShape(new PolylineShape(visibility, () -> arc.getPolyline(),
				() -> Colors.addTransparency(getCongestionColor(), 0.25),
				() -> arc.isMovingOvertakingAllowed() ? 0.5 : 2.0, () ->
				arc.isBidirectional() ? AbstractShape.ArrowPresence.NONE : AbstractShape.ArrowPresence.FORWARD, () -> 5.0));

		addShape(new GroupShape(lengthVisibility, () -> getTextSegment(arc.getPolyline(), 10.0, 5.0).getPointOnLineByRelativeOffset(0.5), () -> -getTextSegment(arc.getPolyline(), 10.0, 5.0).getHeading() - Math.PI / 2).
				withShape(new TextShape(() -> new Point(0, 0), () -> Formats.getDefaultFormats().twoDecimals(arc.getPolyline().getLength())).
						withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER).withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE).
						withFontSize(() -> 5).withFontColor(() -> Colors.darkGray))
		);
	}

	private Color getCongestionColor() {
		// Use relative waiting times to calculate colors
		double relativeAgentPassbyWaitingTime = Utils.zidz(arc.getPassbyWaitingTime(), maxAgentPassbyWaitingTimeSupplier.get());
		// Each range is rescaled to its own fraction. A relative value of 0.1 gives 0.1 / (1/3) =
		// 0.3 between no and average congestion, and 0.5 gives (0.5 − 1/3) / (2/3) = 0.25 between
		// average and high.
		if (relativeAgentPassbyWaitingTime < AVERAGE_CONGESTION_THRESHOLD)
			return Colors.interpolateColor(relativeAgentPassbyWaitingTime / AVERAGE_CONGESTION_THRESHOLD, ColorScheme.ROAD_HEATMAP_NO_CONGESTION, ColorScheme.ROAD_HEATMAP_AVERAGE_CONGESTION);
		else
			return Colors.interpolateColor((relativeAgentPassbyWaitingTime - AVERAGE_CONGESTION_THRESHOLD) / (1.0 - AVERAGE_CONGESTION_THRESHOLD), ColorScheme.ROAD_HEATMAP_AVERAGE_CONGESTION, ColorScheme.ROAD_HEATMAP_HIGH_CONGESTION);
	}

}
