// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

/** A polyline of the model, with its colour, width (in pixels), arrows and dashes. */
public class PolylineShape extends AbstractShape<PolylineShape> {
	protected Supplier<Polyline> polyline;
	protected Supplier<ArrowPresence> arrows = () -> ArrowPresence.NONE;
	protected Supplier<Double> arrowSize = () -> 5.0;
	protected Supplier<Boolean> dashed = () -> false;

	public PolylineShape(Supplier<Polyline> polyline) {
		this.polyline = polyline;
	}

	public PolylineShape(Polyline polyline) {
		this(() -> polyline);
	}

	public PolylineShape(Polyline polyline, Color color, double width) {
		this(() -> polyline, () -> color, () -> width);
	}

	public PolylineShape(Polyline polyline, Supplier<Color> color, Supplier<Double> width) {
		this(() -> polyline, color, width);
	}

	public PolylineShape(Supplier<Polyline> polyline, Color color, double width) {
		this(polyline, () -> color, () -> width);
	}

	public PolylineShape(Supplier<Polyline> polyline, Supplier<Color> color, double width) {
		this(polyline, color, () -> width);
	}

	public PolylineShape(Supplier<Polyline> polyline, Supplier<Color> color, Supplier<Double> width) {
		this.polyline = polyline;
		this.lineColor = color;
		this.lineWidth = width;
	}

	public PolylineShape(Supplier<Boolean> visibility, Supplier<Polyline> polyline, Supplier<Color> color,
			Supplier<Double> width, Supplier<ArrowPresence> arrows, Supplier<Double> arrowSize) {
		this(polyline, color, width);
		withVisibility(visibility);
		this.arrows = arrows;
		this.arrowSize = arrowSize;
	}

	public Polyline getPolyline() {
		return polyline.get();
	}

	public PolylineShape withLineColor(Supplier<Color> color) {
		this.lineColor = color;
		return this;
	}

	public PolylineShape withArrows(ArrowPresence arrows) {
		this.arrows = () -> arrows;
		return this;
	}

	public PolylineShape withArrowSize(double size) {
		this.arrowSize = () -> size;
		return this;
	}

	public PolylineShape withDashed(boolean dashed) {
		this.dashed = () -> dashed;
		return this;
	}

	@Override
	public Bounds getBounds() {
		Bounds result = new Bounds().fillMax();
		Polyline p = getPolyline();
		if (p != null)
			for (Point point : p.getPoints())
				result.add(point.getX(), point.getY());
		return result;
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		Polyline p = getPolyline();
		if (p == null || p.getPoints().size() < 2 || !color(gc, lineColor.get(), false))
			return;
		List<Point> points = p.getPoints();
		double[][] mapped = new double[points.size()][];
		for (int i = 0; i < mapped.length; i++) {
			mapped[i] = frame.map(points.get(i));
			markScreen(mapped[i], 3);
		}
		gc.setLineWidth((int) Math.max(1, Math.round(value(lineWidth, 1))));
		gc.setLineStyle(Boolean.TRUE.equals(dashed.get()) ? SWT.LINE_DASH : SWT.LINE_SOLID);
		gc.drawPolyline(ints(mapped));
		gc.setLineStyle(SWT.LINE_SOLID);
		ArrowPresence a = arrows == null ? null : arrows.get();
		double size = value(arrowSize, 5);
		if (a == ArrowPresence.FORWARD || a == ArrowPresence.BOTH)
			arrow(gc, mapped[mapped.length - 2], mapped[mapped.length - 1], size);
		if (a == ArrowPresence.BACKWARD || a == ArrowPresence.BOTH)
			arrow(gc, mapped[1], mapped[0], size);
	}

	private static void arrow(GC gc, double[] from, double[] to, double size) {
		double angle = Math.atan2(to[1] - from[1], to[0] - from[0]);
		double[] left = { to[0] - size * Math.cos(angle - 0.4), to[1] - size * Math.sin(angle - 0.4) };
		double[] right = { to[0] - size * Math.cos(angle + 0.4), to[1] - size * Math.sin(angle + 0.4) };
		gc.drawPolyline(ints(left, to, right));
	}
}
