// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.util;

import com.quanotec.geometry.Point;

/**
 * Where a shape is drawn: the canvas point of its origin, the scale (pixels per unit) and the
 * rotation. A child frame is this one moved to a local point, turned and rescaled.
 */
public class Frame {
	public final double x, y, scale, angle;
	/** The scale of the view itself (before fixed scales), which scale converters receive. */
	public final double viewScale;

	public Frame(double x, double y, double scale, double angle, double viewScale) {
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.angle = angle;
		this.viewScale = viewScale;
	}

	public double[] map(double px, double py) {
		double c = Math.cos(angle), s = Math.sin(angle);
		return new double[] { x + scale * (c * px - s * py), y + scale * (s * px + c * py) };
	}

	public double[] map(Point p) {
		return map(p.getX(), p.getY());
	}

	public Frame child(Point origin, double rotation, double newScale) {
		double[] o = map(origin == null ? new Point(0, 0) : origin);
		return new Frame(o[0], o[1], newScale, angle + rotation, viewScale);
	}
}
