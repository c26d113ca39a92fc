/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** A mutable point; translate changes this point, getTranslated makes a copy. */
public class Point {

	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public Point getCopy() {
		return new Point(x, y);
	}

	public Point getNegated() {
		return new Point(-x, -y);
	}

	public Point translate(double dx, double dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Point translate(Point p) {
		return translate(p.x, p.y);
	}

	public Point translate(Dimension d) {
		return translate(d.width, d.height);
	}

	public Point getTranslated(double dx, double dy) {
		return getCopy().translate(dx, dy);
	}

	public Point getTranslated(Point p) {
		return getTranslated(p.x, p.y);
	}

	public Point getTranslated(Dimension d) {
		return getTranslated(d.width, d.height);
	}

	public Point getScaled(double factor) {
		return new Point(x * factor, y * factor);
	}

	public double getDistance(Point p) {
		return Math.hypot(p.x - x, p.y - y);
	}

	@Override
	public boolean equals(Object o) {
		// This stub compares the coordinates exactly, whereas GEF's Point counts them as equal
		// within a small precision tolerance.
		return o instanceof Point p && p.x == x && p.y == y;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}
