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

/** A rectangle from its top left corner, with its width and height in model units. */
public class RectangleShape extends AbstractShape<RectangleShape> {
	protected Supplier<Point> topLeftCorner;
	protected Supplier<Double> width, height;

	public RectangleShape(Supplier<Point> topLeftCorner, Supplier<Double> width, Supplier<Double> height) {
		this.topLeftCorner = topLeftCorner;
		this.width = width;
		this.height = height;
	}

	public RectangleShape(Supplier<Point> topLeftCorner, Supplier<Double> width, Supplier<Double> height,
			Supplier<Double> lineWidth, Supplier<Color> lineColor, Supplier<Color> fillColor) {
		this(topLeftCorner, width, height);
		this.lineWidth = lineWidth;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
	}

	public RectangleShape(Supplier<Boolean> visibility, Supplier<Point> topLeftCorner, Supplier<Double> width,
			Supplier<Double> height, Supplier<Double> lineWidth, Supplier<Color> lineColor, Supplier<Color> fillColor) {
		this(topLeftCorner, width, height, lineWidth, lineColor, fillColor);
		withVisibility(visibility);
	}

	public RectangleShape withFillColor(Supplier<Color> color) {
		this.fillColor = color;
		return this;
	}

	public Point getTopLeftCorner() {
		return topLeftCorner.get();
	}

	public RectangleShape withTopLeftCorner(Supplier<Point> topLeftCorner) {
		this.topLeftCorner = topLeftCorner;
		return this;
	}

	public RectangleShape withTopLeftCorner(Point topLeftCorner) {
		return withTopLeftCorner(() -> topLeftCorner);
	}

	@Override
	public Bounds getBounds() {
		Point p = getTopLeftCorner();
		double w = value(width, 0), h = value(height, 0);
		return new Bounds(Math.min(p.getX(), p.getX() + w), Math.min(p.getY(), p.getY() + h),
				Math.max(p.getX(), p.getX() + w), Math.max(p.getY(), p.getY() + h));
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		Bounds b = getBounds();
		double[][] corners = { frame.map(b.minX, b.minY), frame.map(b.maxX, b.minY), frame.map(b.maxX, b.maxY),
				frame.map(b.minX, b.maxY) };
		for (double[] c : corners)
			markScreen(c, 0);
		drawBox(gc, corners, 0);
	}

	protected void drawBox(GC gc, double[][] corners, double radius) {
		int[] xy = ints(corners);
		boolean axisAligned = xy[1] == xy[3] && xy[2] == xy[4];
		int x = Math.min(xy[0], xy[4]), y = Math.min(xy[1], xy[5]), w = Math.abs(xy[4] - xy[0]),
				h = Math.abs(xy[5] - xy[1]), r = (int) (2 * radius);
		if (color(gc, fillColor.get(), true)) {
			if (axisAligned)
				gc.fillRoundRectangle(x, y, w, h, r, r);
			else
				gc.fillPolygon(xy);
		}
		double lw = value(lineWidth, 1);
		if (lw > 0 && color(gc, lineColor.get(), false)) {
			gc.setLineWidth((int) Math.max(1, Math.round(lw)));
			if (axisAligned)
				gc.drawRoundRectangle(x, y, w, h, r, r);
			else
				gc.drawPolygon(xy);
		}
	}
}
