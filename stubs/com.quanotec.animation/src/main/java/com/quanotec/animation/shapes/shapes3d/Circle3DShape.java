// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A flat disc (a short cylinder) of a radius around a centre at a z. */
public class Circle3DShape extends Shape3D<Circle3DShape> {
	private final Supplier<Point> center;
	private final Supplier<Double> radius, height, z;
	private Supplier<Double> insideHeight = () -> 0.0;

	public Circle3DShape(Supplier<Boolean> visibility, Supplier<Point> center, Supplier<Double> radius,
			Supplier<Color> fillColor, Supplier<Double> lineWidth, Supplier<Color> lineColor, Supplier<Double> height,
			Supplier<Double> z) {
		withVisibility(visibility);
		this.center = center;
		this.radius = radius;
		this.fillColor = fillColor;
		this.lineWidth = lineWidth;
		this.lineColor = lineColor;
		this.height = height;
		this.z = z;
	}

	/** The height of the part of the disc that is filled. */
	public Circle3DShape withInsideHeight(Supplier<Double> insideHeight) {
		this.insideHeight = insideHeight;
		return this;
	}

	@Override
	protected List<Point> outline() {
		Point c = center.get();
		double r = value(radius, 0);
		List<Point> result = new ArrayList<>();
		for (int i = 0; i <= 16; i++)
			result.add(new Point(c.getX() + r * Math.cos(i * Math.PI / 8), c.getY() + r * Math.sin(i * Math.PI / 8)));
		return result;
	}
}
