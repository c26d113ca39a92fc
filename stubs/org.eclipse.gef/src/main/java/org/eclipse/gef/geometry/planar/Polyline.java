/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** Points joined by straight segments, as interleaved x,y coordinates. */
public class Polyline implements IGeometry {

	protected final Point[] points;

	public Polyline(double... coordinates) {
		points = new Point[coordinates.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point(coordinates[2 * i], coordinates[2 * i + 1]);
		}
	}

	/**
	 * The array is cloned but its Point objects are shared with the caller, so changing a passed
	 * Point later moves this polyline; GEF copies each point.
	 */
	public Polyline(Point... points) {
		this.points = points.clone();
	}

	public Point[] getPoints() {
		Point[] copy = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			copy[i] = points[i].getCopy();
		}
		return copy;
	}

	public double[] toCoordinates() {
		double[] c = new double[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			c[2 * i] = points[i].x;
			c[2 * i + 1] = points[i].y;
		}
		return c;
	}

	/** One linear curve per segment. */
	public BezierCurve[] toBezier() {
		BezierCurve[] curves = new BezierCurve[Math.max(0, points.length - 1)];
		for (int i = 0; i < curves.length; i++) {
			curves[i] = new BezierCurve(points[i], points[i + 1]);
		}
		return curves;
	}

	@Override
	public Rectangle getBounds() {
		if (points.length == 0) {
			return new Rectangle();
		}
		Rectangle r = new Rectangle(points[0].x, points[0].y, 0, 0);
		for (Point p : points) {
			r.union(new Rectangle(p.x, p.y, 0, 0));
		}
		return r;
	}

	@Override
	public boolean contains(Point p) {
		for (BezierCurve c : toBezier()) {
			if (c.distanceTo(p) < 1e-9) {
				return true;
			}
		}
		return false;
	}
}
