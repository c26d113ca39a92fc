// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/** A filled polygon through the given points. */
public class PolygonShape extends AbstractShape<PolygonShape> {
	protected Supplier<? extends List<Point>> points;

	public PolygonShape(List<Point> points) {
		this(() -> points);
	}

	public PolygonShape(Supplier<Boolean> visibility, Supplier<? extends List<Point>> points) {
		this(points);
		withVisibility(visibility);
	}

	private PolygonShape(Supplier<? extends List<Point>> points) {
		this.points = points;
	}

	public PolygonShape withFillColor(Supplier<Color> color) {
		this.fillColor = color;
		return this;
	}

	public PolygonShape withLineColor(Supplier<Color> color) {
		this.lineColor = color;
		return this;
	}

	@Override
	public Bounds getBounds() {
		Bounds result = new Bounds().fillMax();
		List<Point> list = points.get();
		if (list != null)
			for (Point point : list)
				result.add(point.getX(), point.getY());
		return result;
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		List<Point> list = points.get();
		if (list == null || list.isEmpty())
			return;
		double[][] mapped = new double[list.size()][];
		for (int i = 0; i < mapped.length; i++) {
			mapped[i] = frame.map(list.get(i));
			markScreen(mapped[i], 1);
		}
		int[] xy = ints(mapped);
		if (color(gc, fillColor.get(), true))
			gc.fillPolygon(xy);
		if (color(gc, lineColor.get(), false)) {
			gc.setLineWidth((int) Math.max(1, value(lineWidth, 1)));
			gc.drawPolygon(xy);
		}
	}
}
