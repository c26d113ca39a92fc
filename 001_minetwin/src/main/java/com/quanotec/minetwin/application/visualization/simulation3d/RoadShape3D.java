/*
 * Adds static road and conveyor overlays to the 3D view as polylines taken from the simulation
 * arcs. Roads are dark gray and conveyors red, both with 0.2 transparency, width 2 and no arrows.
 * A road gets per-vertex heights when a datamodel arc is supplied. Otherwise, as for conveyors,
 * only the two end heights are set.
 */
package com.quanotec.minetwin.application.visualization.simulation3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

public class RoadShape3D {

	/**
	 * Passes null so that only the arc's begin and end Z are used.
	 */
	public RoadShape3D(LWJGL3DSimulationView view, RoadGraphArc arc) {
		this(view, arc, null);
	}

	/**
	 * @param dmArcForHeight optional datamodel counterpart for per-vertex Z (matches {@link RoadGraphArc} orientation).
	 *                       When omitted, Z comes from the arc's begin and end only.
	 */
	public RoadShape3D(LWJGL3DSimulationView view, RoadGraphArc arc, MineArc dmArcForHeight) {
		PolylineShape3D polylineShape3D = createPolylineShape3D(arc::getPolyline,
				() -> Colors.addTransparency(Colors.DARK_GRAY, 0.2));
		if (dmArcForHeight != null) {
			// The Z list is rebuilt from the datamodel arc on each call and follows the arc's
			// direction so it lines up with the polyline points; forRoadArc returns null when the
			// two counts differ.
			polylineShape3D.withCoordinatesZ(() -> RoadShapeZCoordinates.forRoadArc(dmArcForHeight, arc.getPolyline(),
					arc.isForwardArc()));
		} else {
			polylineShape3D.withBeginZ(arc::getBeginZ);
			polylineShape3D.withEndZ(arc::getEndZ);
		}
		polylineShape3D.withHeight(() -> 0.25);
		polylineShape3D.asStatic(() -> true);

		view.addShape(polylineShape3D);
	}

	/**
	 * Conveyor arcs have one Z at each end.
	 */
	public RoadShape3D(LWJGL3DSimulationView view, Conveyor arc) {
		PolylineShape3D polylineShape3D = createPolylineShape3D(arc::getPolyline,
				() -> Colors.addTransparency(Colors.RED, 0.2));
		polylineShape3D.withBeginZ(arc::getBeginZ);
		polylineShape3D.withEndZ(arc::getEndZ);
		polylineShape3D.withHeight(() -> 0.25);
		polylineShape3D.asStatic(() -> true);

		view.addShape(polylineShape3D);
	}

	/**
	 * Shared by both overlays, so they differ only in polyline and color.
	 */
	private static PolylineShape3D createPolylineShape3D(Supplier<Polyline> polyline, Supplier<Color> color) {
		return new PolylineShape3D(new PolylineShape(() -> true, polyline, color, () -> 2d, () -> AbstractShape.ArrowPresence.NONE,
				() -> 0.));
	}

}
