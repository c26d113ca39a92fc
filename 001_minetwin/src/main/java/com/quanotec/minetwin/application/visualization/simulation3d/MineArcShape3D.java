/*
 * Draws one mine arc in the 3D view as a thin, static black polyline through its source node,
 * bendpoints and destination node. The polyline holds only X and Y. Its height comes from the Z of
 * the source and destination nodes at its two ends.
 */
package com.quanotec.minetwin.application.visualization.simulation3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;

import java.util.ArrayList;
import java.util.List;

public class MineArcShape3D {

	public MineArcShape3D(LWJGL3DSimulationView view, MineArc mineArc, double layoutDeltaX, double layoutDeltaY) {
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(() -> true, () -> createPolyline(mineArc,
				layoutDeltaX, layoutDeltaY), () -> Colors.BLACK, () -> 2d, () -> AbstractShape.ArrowPresence.NONE, () -> 0.));
		polylineShape3D.withBeginZ(() -> mineArc.getSourceNode().getZ());
		polylineShape3D.withEndZ(() -> mineArc.getDestNode().getZ());
		polylineShape3D.withHeight(() -> 0.25);
		polylineShape3D.asStatic(() -> true);

		view.addShape(polylineShape3D);
	}

	/**
	 * Each point's Y is negated before the layout deltas are applied, so a node at (10, 20) with
	 * deltas (5, 3) becomes (15, -23); points run source, bendpoints, destination.
	 */
	protected Polyline createPolyline(MineArc dmMineArc, double layoutDeltaX, double layoutDeltaY) {
		List<Point> points = new ArrayList<Point>();
		points.add(new Point(dmMineArc.getSourceNode().getX() + layoutDeltaX,
				-dmMineArc.getSourceNode().getY() - layoutDeltaY));
		dmMineArc.getBendpoints()
				.forEach(p -> points.add(new Point(p.getX() + layoutDeltaX, -p.getY() - layoutDeltaY)));
		points.add(new Point(dmMineArc.getDestNode().getX() + layoutDeltaX,
				-dmMineArc.getDestNode().getY() - layoutDeltaY));
		return new Polyline(points);
	}
}
