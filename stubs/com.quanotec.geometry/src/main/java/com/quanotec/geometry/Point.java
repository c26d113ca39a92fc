// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry;

/** An immutable point of the plane. */
public class Point {

	private final double x;
	private final double y;

	/** The origin. */
	public Point() {
		this(0, 0);
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double distanceTo(Point other) {
		return Math.hypot(other.x - x, other.y - y);
	}

	public Point plus(Point other) {
		return new Point(x + other.x, y + other.y);
	}

	public Point minus(Point other) {
		return new Point(x - other.x, y - other.y);
	}

	public Point getCopy() {
		return new Point(x, y);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point p && p.x == x && p.y == y;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
