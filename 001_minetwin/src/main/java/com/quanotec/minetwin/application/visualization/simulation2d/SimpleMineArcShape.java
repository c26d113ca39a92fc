/*
 * Draws a data-model mine arc as a black polyline from the source node through the bendpoints to
 * the destination node. The line is width 1 when moving overtaking is allowed and width 2
 * otherwise. A forward arrow appears only on arcs that are not bidirectional.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.utils.Colors;

import java.util.ArrayList;
import java.util.List;

public class SimpleMineArcShape extends SegmentShape {

	public SimpleMineArcShape(MineArc arc, double scenarioX, double scenarioY) {
		addShape(new PolylineShape(() -> true, () -> createPolyline(arc, scenarioX, scenarioY),
				() -> Colors.BLACK, () -> arc.isMovingOvertakingAllowed() ? 1d : 2d,
				() -> arc.isBidirectional() ?
						AbstractShape.ArrowPresence.NONE :
						AbstractShape.ArrowPresence.FORWARD,
				() -> 5d));
	}

	/**
	 * Each point is shifted by the scenario offset after its y is negated, so a node at (10, 20)
	 * with offset (5, 3) becomes (15, -23). The polyline is rebuilt each time the supplier runs.
	 */
	protected Polyline createPolyline(MineArc dmMineArc, double x, double y) {
		List<Point> points = new ArrayList<>();

		points.add(new Point(dmMineArc.getSourceNode().getX() + x, -dmMineArc.getSourceNode().getY() - y));
		dmMineArc.getBendpoints().forEach(bendpoint -> {
			points.add(new Point(bendpoint.getX() + x, -bendpoint.getY() - y));
		});
		points.add(new Point(dmMineArc.getDestNode().getX() + x, -dmMineArc.getDestNode().getY() - y));

		return new Polyline(points);
	}
};
