// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;

import java.util.List;
import java.util.function.Supplier;

/** A cylinder along the axis of a polyline, from a begin z to an end z. */
public class Cylinder3DShape extends Shape3D<Cylinder3DShape> {
	private final Supplier<Polyline> axis;
	private final Supplier<Double> beginZ, endZ;
	private double diameter = 1;
	private Supplier<Boolean> visibilityInsidePart = () -> true;

	public Cylinder3DShape(Supplier<Boolean> visibility, Supplier<Polyline> axis, Supplier<Double> beginZ,
			Supplier<Double> endZ) {
		withVisibility(visibility);
		this.axis = axis;
		this.beginZ = beginZ;
		this.endZ = endZ;
	}

	public Cylinder3DShape withDiametr(double diameter) {
		this.diameter = diameter;
		return this;
	}

	public Cylinder3DShape withVisibilityInsidePart(Supplier<Boolean> visibility) {
		this.visibilityInsidePart = visibility;
		return this;
	}

	@Override
	protected List<Point> outline() {
		Polyline p = axis.get();
		return p == null ? List.of() : p.getPoints();
	}
}
