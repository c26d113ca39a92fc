// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/** A circle around a centre, the radius in model units. */
public class CircleShape extends AbstractShape<CircleShape> {
	protected Supplier<Point> center;
	protected Supplier<Double> radius;

	public CircleShape(Supplier<Point> center, Supplier<Double> radius) {
		this.center = center;
		this.radius = radius;
	}

	public CircleShape(Point center, double radius, Color lineColor) {
		this(() -> center, () -> radius);
		this.lineColor = () -> lineColor;
	}

	public CircleShape(Supplier<Point> center, Supplier<Double> radius, Supplier<Color> fillColor,
			Supplier<Double> lineWidth, Supplier<Color> lineColor) {
		this(center, radius);
		this.fillColor = fillColor;
		this.lineWidth = lineWidth;
		this.lineColor = lineColor;
	}

	public CircleShape(Supplier<Boolean> visibility, Supplier<Point> center, Supplier<Double> radius,
			Supplier<Color> fillColor, Supplier<Double> lineWidth, Supplier<Color> lineColor) {
		this(center, radius, fillColor, lineWidth, lineColor);
		withVisibility(visibility);
	}

	public CircleShape withFillColor(Supplier<Color> color) {
		this.fillColor = color;
		return this;
	}

	public CircleShape withLineColor(Supplier<Color> color) {
		this.lineColor = color;
		return this;
	}

	@Override
	public Bounds getBounds() {
		Point c = center.get();
		double r = value(radius, 0);
		return new Bounds(c.getX() - r, c.getY() - r, c.getX() + r, c.getY() + r);
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		double[] c = frame.map(center.get());
		double r = Math.max(1, value(radius, 0) * frame.scale);
		markScreen(c, r);
		int x = (int) Math.round(c[0] - r), y = (int) Math.round(c[1] - r), d = (int) Math.round(2 * r);
		if (color(gc, fillColor.get(), true))
			gc.fillOval(x, y, d, d);
		if (color(gc, lineColor.get(), false)) {
			gc.setLineWidth((int) Math.max(1, value(lineWidth, 1)));
			gc.drawOval(x, y, d, d);
		}
	}
}
