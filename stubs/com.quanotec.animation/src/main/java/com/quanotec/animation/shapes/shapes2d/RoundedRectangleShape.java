// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/** A rectangle with rounded corners (the radius in model units). */
public class RoundedRectangleShape extends RectangleShape {
	private final Supplier<Double> roundingRadius;

	public RoundedRectangleShape(Supplier<Point> topLeftCorner, Supplier<Double> width, Supplier<Double> height,
			Supplier<Double> roundingRadius) {
		super(topLeftCorner, width, height);
		this.roundingRadius = roundingRadius;
	}

	public RoundedRectangleShape(Supplier<Point> topLeftCorner, Supplier<Double> width, Supplier<Double> height,
			Supplier<Double> lineWidth, Supplier<Color> lineColor, Supplier<Color> fillColor,
			Supplier<Double> roundingRadius) {
		super(topLeftCorner, width, height, lineWidth, lineColor, fillColor);
		this.roundingRadius = roundingRadius;
	}

	public RoundedRectangleShape(Supplier<Boolean> visibility, Supplier<Point> topLeftCorner, Supplier<Double> width,
			Supplier<Double> height, Supplier<Double> lineWidth, Supplier<Color> lineColor, Supplier<Color> fillColor,
			Supplier<Double> roundingRadius) {
		super(visibility, topLeftCorner, width, height, lineWidth, lineColor, fillColor);
		this.roundingRadius = roundingRadius;
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		Bounds b = getBounds();
		double[][] corners = { frame.map(b.minX, b.minY), frame.map(b.maxX, b.minY), frame.map(b.maxX, b.maxY),
				frame.map(b.minX, b.maxY) };
		for (double[] c : corners)
			markScreen(c, 0);
		drawBox(gc, corners, value(roundingRadius, 0) * frame.scale);
	}
}
