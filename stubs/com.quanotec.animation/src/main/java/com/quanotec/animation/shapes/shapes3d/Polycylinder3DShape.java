// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

/** A tube of a diameter along a polyline with a z per point. */
public class Polycylinder3DShape extends Shape3D<Polycylinder3DShape> {
	private final Supplier<Polyline> polyline;
	private final Supplier<List<Double>> coordinatesZ;

	public Polycylinder3DShape(Supplier<Boolean> visibility, Supplier<Polyline> polyline,
			Supplier<List<Double>> coordinatesZ, Supplier<Color> fillColor, Supplier<Color> lineColor,
			Supplier<Double> diameter) {
		withVisibility(visibility);
		this.polyline = polyline;
		this.coordinatesZ = coordinatesZ;
		this.fillColor = fillColor;
		this.lineColor = lineColor;
		this.lineWidth = diameter;
	}

	@Override
	protected List<Point> outline() {
		Polyline p = polyline.get();
		return p == null ? List.of() : p.getPoints();
	}
}
