// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

/** A box at a corner point with its sizes along z, x and y. */
public class Cube3DShape extends Shape3D<Cube3DShape> {
	private final Supplier<Point3D> point;
	private final Supplier<Double> dz, dx, dy;

	public Cube3DShape(Supplier<Boolean> visibility, Supplier<Point3D> point, Supplier<Double> dz,
			Supplier<Double> dx, Supplier<Double> dy, Supplier<Color> color) {
		withVisibility(visibility);
		this.point = point;
		this.dz = dz;
		this.dx = dx;
		this.dy = dy;
		this.fillColor = color;
		this.lineColor = color;
	}

	@Override
	protected List<Point> outline() {
		Point3D p = point.get();
		double x = p.getX(), y = p.getY(), w = value(dx, 0), h = value(dy, 0);
		return List.of(new Point(x, y), new Point(x + w, y), new Point(x + w, y + h), new Point(x, y + h),
				new Point(x, y));
	}
}
