/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** A curve through its control points; only the linear (two point) form is evaluated exactly. */
public class BezierCurve implements IGeometry {

	private final Point[] points;

	public BezierCurve(Point... points) {
		this.points = points.clone();
	}

	public Point getP1() {
		return points[0].getCopy();
	}

	public Point getP2() {
		return points[points.length - 1].getCopy();
	}

	public Point[] getPoints() {
		return points.clone();
	}

	/** Distance from p to the chord between the first and the last control point. */
	public double distanceTo(Point p) {
		Point a = getP1(), b = getP2();
		double dx = b.x - a.x, dy = b.y - a.y, len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len));
		return Math.hypot(a.x + t * dx - p.x, a.y + t * dy - p.y);
	}

	@Override
	public Rectangle getBounds() {
		return new Polyline(points).getBounds();
	}

	@Override
	public boolean contains(Point p) {
		return distanceTo(p) < 1e-9;
	}
}
