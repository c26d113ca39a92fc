// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

/** A 2D polyline raised into 3D: z at its ends or at each point, a height (a wall) and its colour. */
public class PolylineShape3D extends Shape3D<PolylineShape3D> {
	protected final PolylineShape polylineShape;
	protected Supplier<Double> beginZ = () -> 0.0, endZ = () -> 0.0, height = () -> 0.0;
	protected Supplier<List<Double>> coordinatesZ;
	protected Supplier<Boolean> cullFace = () -> true;

	public PolylineShape3D(PolylineShape polylineShape) {
		this.polylineShape = polylineShape;
		this.visibility = polylineShape::isVisible;
		this.lineColor = () -> polylineShape.currentLineColor();
		this.lineWidth = () -> polylineShape.currentLineWidth();
	}

	public Polyline getPolyline() {
		return polylineShape.getPolyline();
	}

	public PolylineShape3D withBeginZ(Supplier<Double> z) {
		beginZ = z;
		return this;
	}

	public PolylineShape3D withEndZ(Supplier<Double> z) {
		endZ = z;
		return this;
	}

	public PolylineShape3D withHeight(Supplier<Double> height) {
		this.height = height;
		return this;
	}

	public PolylineShape3D withCoordinatesZ(Supplier<List<Double>> coordinatesZ) {
		this.coordinatesZ = coordinatesZ;
		return this;
	}

	public PolylineShape3D withCullFace(Supplier<Boolean> cullFace) {
		this.cullFace = cullFace;
		return this;
	}

	public PolylineShape3D withLineColor(Supplier<Color> color) {
		this.lineColor = color;
		return this;
	}

	@Override
	protected List<Point> outline() {
		Polyline p = getPolyline();
		return p == null ? List.of() : p.getPoints();
	}
}
