/*
 * Draws a rail graph arc as one polyline in railWaysColor, with line width 1 and no arrows, shown
 * while the visibility supplier returns true.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.minetwin.core.graph.RailGraphArc;

import java.awt.Color;
import java.util.function.Supplier;

public class RailVeyorArcShape extends GroupShape implements IAdjustableShape {
	protected Color railWaysColor = new Color(153, 0, 102);

	public RailVeyorArcShape(RailGraphArc railArc, Supplier<Boolean> visibility) {
		super();

		// The arc's polyline is fetched again each time the supplier is called.
		addShape(new PolylineShape(visibility, () -> railArc.getPolyline(), () -> railWaysColor, () -> 1. , () -> AbstractShape.ArrowPresence.NONE, () -> 5.));

	}

}
