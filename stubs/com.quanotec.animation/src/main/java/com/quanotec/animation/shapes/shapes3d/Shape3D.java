// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;

/**
 * Base of the 3D shapes. There is no OpenGL here: a 3D shape keeps what its caller gave it and
 * is drawn from above (its x and y; z is kept but not drawn) as a polyline through its points.
 */
public abstract class Shape3D<S extends Shape3D<S>> extends AbstractShape<S> {
	protected Supplier<Boolean> isStatic = () -> false;

	public S asStatic(Supplier<Boolean> isStatic) {
		this.isStatic = isStatic;
		return self();
	}

	/** The points seen from above. */
	protected abstract List<Point> outline();

	@Override
	public Bounds getBounds() {
		Bounds result = new Bounds().fillMax();
		for (Point p : outline())
			result.add(p.getX(), p.getY());
		return result;
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		List<Point> points = outline();
		if (points.isEmpty())
			return;
		double[][] mapped = new double[points.size()][];
		for (int i = 0; i < mapped.length; i++) {
			mapped[i] = frame.map(points.get(i));
			markScreen(mapped[i], 2);
		}
		java.awt.Color fill = fillColor.get(), line = lineColor.get();
		if (mapped.length == 1) {
			if (color(gc, fill != null ? fill : line, true))
				gc.fillOval((int) mapped[0][0] - 3, (int) mapped[0][1] - 3, 6, 6);
			return;
		}
		if (color(gc, line != null ? line : fill, false)) {
			gc.setLineWidth((int) Math.max(1, value(lineWidth, 1)));
			gc.drawPolyline(ints(mapped));
		}
	}
}
